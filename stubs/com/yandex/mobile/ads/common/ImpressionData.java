// Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): data of one impression.
package com.yandex.mobile.ads.common;

/**
 * Carries no raw data, unlike the SDK's impression data.
 */
public class ImpressionData {
}
