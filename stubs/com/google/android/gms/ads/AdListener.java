// Stand-in for the ads SDK's AdListener, which no registry here serves: the screens subclass it
// and override the callbacks they need.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
