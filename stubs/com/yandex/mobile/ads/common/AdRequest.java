// Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): an ad request, with no targeting.
package com.yandex.mobile.ads.common;

public class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
