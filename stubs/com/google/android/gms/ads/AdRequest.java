// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): an ad request, with no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
