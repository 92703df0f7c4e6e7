/*
 * Runs a six-page picture walkthrough with one drawable per page, next and back arrows, a banner
 * ad, and interstitial ads on some page turns. The page number is stored as text in tvkode, "0" to
 * "5", and both arrow listeners read it to choose the next image, so that label is the only page
 * state. Forward 0→1, 2→3, 4→5 and back 4→3, 1→0 load an interstitial and change the page inside
 * its load, close or failure callback instead of on the tap. On page 5 the next arrow is replaced
 * by a rate button that opens the store listing.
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

public class WalActivity extends AppCompatActivity {

    /**
     * Banner is loaded once in onCreate, then paused, resumed and destroyed with the activity
     * lifecycle.
     */
    private AdView mAdView;
    /**
     * One interstitial serves every ad-bearing page turn; each such tap reloads it and sets a new
     * listener, which replaces the earlier one.
     */
    private InterstitialAd interstitial;
    /**
     * imgAsset shows the current page's drawable as its background; btnRate appears only on page
     * 5, where imgNext is hidden.
     */
    ImageView btnPlay,imgBack,imgNext,btnRate,imgAsset;
    // holds the index of the page currently shown
    TextView tvkode;
    /**
     * NewApi lint is suppressed because Context.getDrawable(int) requires API 21.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView or it throws; with the fullscreen
        // flag it hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wal);
        mAdView = findViewById(R.id.adView);
        final AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);

        btnRate= findViewById(R.id.btnRate);
        imgAsset = findViewById(R.id.imgAsset);

        imgBack = findViewById(R.id.btnBack);
        imgNext = findViewById(R.id.btnNext);

        tvkode = findViewById(R.id.textView);
        // atlas1 is page 0's image; the arrows respond only while tvkode holds "0" to "5", and any
        // other text matches no branch.
        imgAsset.setBackground(getDrawable(R.drawable.atlas1));
        btnRate.setVisibility(View.INVISIBLE);

        interstitial = new InterstitialAd(this);
        // The unit id must be set before any loadAd call made from the arrow listeners.
        interstitial.setAdUnitId(getString(R.string.id_interstial));

        imgNext.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The page is matched by string. For example, on "4" a tap just loads an ad, and
                // only its close or failure callback moves to "5" with atlas6.
                if(tvkode.getText().toString().equals("0")){
                    try {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial.loadAd(adRequest);
                        // From page 0 the page turns to "1" as soon as the ad loads, before
                        // showing it, and again on close. A failed load makes the same change, so
                        // page 1 and the back arrow are reached either way.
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
                    // Turns from "1" and from "3" happen at once and carry no ad.
                    imgAsset.setBackground(getDrawable(R.drawable.atlas3));
                    tvkode.setText("2");
                }else if(tvkode.getText().toString().equals("2")){
                    // While this ad is pending, tvkode stays "2" and nothing visible changes.
                    // Another tap meanwhile reloads the ad and replaces this listener.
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
                    // Arriving at page 5 hides the next arrow and shows the rate button; the back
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
                // Back from the last page needs no ad; it brings back the next arrow and hides the
                // rate button.
                if(tvkode.getText().toString().equals("5")){
                    imgAsset.setBackground(getDrawable(R.drawable.atlas5));
                    tvkode.setText("4");
                    imgNext.setVisibility(View.VISIBLE);
                    btnRate.setVisibility(View.INVISIBLE);



                }else if(tvkode.getText().toString().equals("4")){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    // Here the page moves to "3" inside onAdLoaded right after
                    // displayInterstitial, so it changes under the visible ad. Close and failure
                    // write the same values again.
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
                    // Back from "2" turns the page immediately. The ad that follows is
                    // display-only, and its close and failure callbacks only call the defaults.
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
                    // Going back to page 0 waits for the ad to close or fail, then hides the back
                    // arrow since no earlier page exists.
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
                // Opens this package's store listing through a market: URI; startActivity throws
                // ActivityNotFoundException when no app handles that scheme.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            }
        });
    }


    @Override
    public void onPause() {
        // The banner is paused before super.onPause, resumed after super.onResume, and destroyed
        // before super.onDestroy.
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
     * Shows the interstitial only if loading has finished and does nothing otherwise, so it is
     * called only from onAdLoaded callbacks.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
