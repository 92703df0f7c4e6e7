/*
 * Shows a six-page picture guide with one drawable per page, next and back arrows, a banner ad,
 * and interstitial ads on some page turns. The current page number is kept as text in tvkode, "0"
 * to "5", and both arrow listeners read it to choose the next image, so that label is the only
 * page state. Going forward 0→1, 2→3 and 4→5, and back 4→3 and 1→0, loads an interstitial and
 * changes the page inside the ad callbacks rather than on the tap itself. On page 5 the next arrow
 * is replaced by a rate button that opens the app's store listing.
 */
package com.selsalin.tipsmonopolyplus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GuideActivity extends AppCompatActivity {

    /**
     * Single interstitial reused for every page turn that carries an ad; each such tap calls
     * loadAd on it again and sets a new listener, which replaces the one left by the previous tap.
     */
    private InterstitialAd interstitial;
    /**
     * Banner is loaded once in onCreate, then paused, resumed and destroyed along with the
     * activity.
     */
    private AdView mAdView;

    /**
     * imgAsset carries the page image as its background; btnRate is visible only on page 5, where
     * imgNext is hidden.
     */
    ImageView btnPlay,imgBack,imgNext,btnRate,imgAsset;
    // holds the index of the guide page currently shown
    TextView tvkode;
    /**
     * Lint's NewApi warning is silenced because Context.getDrawable(int) needs API 21.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the framework throws; with the
        // fullscreen flag it removes both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        btnRate = findViewById(R.id.btnRate);
        imgAsset = findViewById(R.id.imgAsset);

        imgBack = findViewById(R.id.btnBack);
        imgNext = findViewById(R.id.btnNext);

        tvkode = findViewById(R.id.textView);
        // The first drawable is page 0's image; the arrows only react while tvkode holds "0" to
        // "5", and any other text matches no branch.
        imgAsset.setBackground(getDrawable(R.drawable.atlas1));
        btnRate.setVisibility(View.INVISIBLE);

        interstitial = new InterstitialAd(this);
        // The ad unit id has to be set before the first loadAd call in the listeners below.
        interstitial.setAdUnitId(getString(R.string.id_interstial));

        imgNext.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Pages are compared as strings. For example, on "2" a tap only loads an ad, and
                // the move to "3" with atlas4 happens later in the close or failure callback.
                if(tvkode.getText().toString().equals("0")){
                    try {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial.loadAd(adRequest);
                        // On page 0 the page turns to "1" as soon as the ad loads, before it is
                        // shown, and is set again on close. If the load fails, onAdFailedToLoad
                        // makes the same change, so a failed ad still reaches page 1 and reveals
                        // the back arrow.
                        interstitial.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                imgAsset.setBackground(getDrawable(R.drawable.atlas2));
                                tvkode.setText("1");
                                imgBack.setVisibility(View.VISIBLE);
                                displayInterstitial();
                            }

                            @Override
                            public void onAdClosed() {
                                imgAsset.setBackground(getDrawable(R.drawable.atlas2));
                                tvkode.setText("1");
                                imgBack.setVisibility(View.VISIBLE);
                                super.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                imgAsset.setBackground(getDrawable(R.drawable.atlas2));
                                tvkode.setText("1");
                                imgBack.setVisibility(View.VISIBLE);
                                super.onAdFailedToLoad(i);
                            }
                        });
                    }catch (Exception e){
                    }
                }else if(tvkode.getText().toString().equals("1")){
                    // Moves from "1" and from "3" turn the page at once with no ad.
                    imgAsset.setBackground(getDrawable(R.drawable.atlas3));
                    tvkode.setText("2");
                }else if(tvkode.getText().toString().equals("2")){
                    // Until this ad closes or fails, the tap changes nothing visible and tvkode
                    // stays "2". A second tap in that time starts another load and replaces this
                    // listener.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            displayInterstitial();
                        }

                        @Override
                        public void onAdClosed() {
                            imgAsset.setBackground(getDrawable(R.drawable.atlas4));
                            tvkode.setText("3");
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            imgAsset.setBackground(getDrawable(R.drawable.atlas4));
                            tvkode.setText("3");
                            super.onAdFailedToLoad(i);
                        }
                    });
                }else if(tvkode.getText().toString().equals("3")){
                    imgAsset.setBackground(getDrawable(R.drawable.atlas5));
                    tvkode.setText("4");
                }else if(tvkode.getText().toString().equals("4")){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    // Reaching page 5 hides the next arrow and shows the rate button; the back
                    // listener's "5" branch reverses both.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            displayInterstitial();
                        }

                        @Override
                        public void onAdClosed() {
                            imgAsset.setBackground(getDrawable(R.drawable.atlas6));
                            tvkode.setText("5");
                            imgNext.setVisibility(View.INVISIBLE);
                            btnRate.setVisibility(View.VISIBLE);
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            imgAsset.setBackground(getDrawable(R.drawable.atlas6));
                            tvkode.setText("5");
                            imgNext.setVisibility(View.INVISIBLE);
                            btnRate.setVisibility(View.VISIBLE);
                            super.onAdFailedToLoad(i);
                        }
                    });
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Leaving the last page needs no ad; it restores the next arrow and hides the rate
                // button.
                if(tvkode.getText().toString().equals("5")){
                    imgAsset.setBackground(getDrawable(R.drawable.atlas5));
                    tvkode.setText("4");
                    imgNext.setVisibility(View.VISIBLE);
                    btnRate.setVisibility(View.INVISIBLE);
                }else if(tvkode.getText().toString().equals("4")){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    // This onAdLoaded also moves to page "3" right after calling
                    // displayInterstitial, so the page changes while the ad is on screen. Close
                    // and failure then set the same values again.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            displayInterstitial();

                            imgAsset.setBackground(getDrawable(R.drawable.atlas4));
                            tvkode.setText("3");
                        }

                        @Override
                        public void onAdClosed() {
                            imgAsset.setBackground(getDrawable(R.drawable.atlas4));
                            tvkode.setText("3");
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            imgAsset.setBackground(getDrawable(R.drawable.atlas4));
                            tvkode.setText("3");
                            super.onAdFailedToLoad(i);
                        }
                    });

                }else if(tvkode.getText().toString().equals("3")){
                    imgAsset.setBackground(getDrawable(R.drawable.atlas3));
                    tvkode.setText("2");
                }else if(tvkode.getText().toString().equals("2")){
                    // Going back from "2" changes the page immediately. The ad here is only for
                    // display, so its close and failure callbacks just call the defaults.
                    imgAsset.setBackground(getDrawable(R.drawable.atlas2));
                    tvkode.setText("1");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            displayInterstitial();

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                        }
                    });
                }else if(tvkode.getText().toString().equals("1")){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    // Returning to page 0 waits for the ad to close or fail, then hides the back
                    // arrow because no earlier page exists.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            displayInterstitial();
                        }

                        @Override
                        public void onAdClosed() {
                            imgAsset.setBackground(getDrawable(R.drawable.atlas1));
                            tvkode.setText("0");
                            imgBack.setVisibility(View.INVISIBLE);
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            imgAsset.setBackground(getDrawable(R.drawable.atlas1));
                            tvkode.setText("0");
                            imgBack.setVisibility(View.INVISIBLE);
                            super.onAdFailedToLoad(i);
                        }
                    });
                }
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for this app's own package through a market: URI; if no
                // installed app handles that scheme, startActivity throws
                // ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            }
        });
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call here, resumed after it in onResume, and
        // destroyed before it in onDestroy.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the interstitial only once it has finished loading and does nothing otherwise, which
     * is why every caller is an onAdLoaded callback.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
