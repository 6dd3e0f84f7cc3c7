// Stand-in for AdMob's AdListener (not rebuilt here).
package com.google.android.gms.ads;

/**
 * Has only onAdLoaded; AdMob's listener also reports failures.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
