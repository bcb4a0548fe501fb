/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls; no ad is ever served. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
