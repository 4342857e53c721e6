// Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): why a load failed.
package com.yandex.mobile.ads.common;

/**
 * Carries no code or description, unlike the Yandex SDK's error.
 */
public class AdRequestError {
}
