/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls; no ad is ever served. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
