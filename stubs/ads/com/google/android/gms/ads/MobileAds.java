/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls; no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
