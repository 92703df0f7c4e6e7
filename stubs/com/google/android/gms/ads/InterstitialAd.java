// Stand-in for the ads SDK's InterstitialAd, which no registry here serves. There is no ad to
// serve, so, like the real SDK without a fill, each load is answered later on the main thread
// with onAdFailedToLoad and the no-fill code, delivered to the listener set at that time.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static final int ERROR_CODE_NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Always false here, unlike the real SDK, where it turns true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing, so onAdClosed never fires.
     */
    public void show() {
    }
}
