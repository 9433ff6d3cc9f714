/*
 * Base for the app's screens: it builds a non-cancelable progress dialog, hooks view setup into
 * every setContentView variant, logs app activate and deactivate events on resume and pause, and
 * manages one interstitial ad. Subclasses override initView and initEvent, which run inside
 * setContentView, so anything a subclass creates after that call is not yet set when they run.
 * Each setContentView also creates and loads a fresh interstitial. showAds displays it only when
 * it is loaded and ads are not removed, and it loads the next one after it closes.
 */
package com.jalsalin.ws.Base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalsalin.ws.R;
import com.jalsalin.ws.SessionData;

public abstract class BaseActivity extends AppCompatActivity {
    private SweetAlertDialog pDialog;
    private InterstitialAd minterstitialAds;
    /**
     * Empty hooks that subclasses override; they are called only from initViewAndEvent.
     */
    protected void initView(){

    }
    protected void initEvent(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitleText("");
        // The dialog cannot be cancelled by the user, so every showProgress needs a matching
        // dismisProgress.
        pDialog.setCancelable(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViewAndEvent();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViewAndEvent();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViewAndEvent();
    }

    private void initViewAndEvent(){
        // Views are looked up before events are bound, because initEvent attaches listeners to the
        // views that initView found.
        initView();
        initEvent();

        //interstitialAds
        minterstitialAds = new InterstitialAd(this);
        minterstitialAds.setAdUnitId(""+getString(R.string.interstitial_ad_unit_id));
        // Create ad request.
        loadAds();

    }

    public void showProgress(final String message) {
        // Posted to the UI thread so showProgress can be called from background threads;
        // dismisProgress dismisses directly without posting.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    pDialog.setTitleText(""+message);
                    pDialog.show();
                }catch (Exception ex){

                }
            }
        });

    }

    public void dismisProgress() {
        try {
            pDialog.dismiss();
        }catch (Exception ex){

        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logs 'app activate' App Event.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
    }
    public void loadAds(){
        AdRequest adRequest = new AdRequest.Builder().build();
        minterstitialAds.loadAd(adRequest);
    }
    public boolean isLoaded(){
        return minterstitialAds.isLoaded();
    }
    public void showAds(final OnAdsLoadedAndCloseListener onAdsLoadedAndCloseListener){
        // If the ad is not loaded or ads are removed, nothing is shown and the listener is never
        // called, so callers must not wait on the callback to continue.
        if(minterstitialAds.isLoaded() && !SessionData.getInstance().isRemoveAds) {
            minterstitialAds.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if(onAdsLoadedAndCloseListener != null){
                        onAdsLoadedAndCloseListener.OnAdsLoadedAndCloseCallback();
                    }
                    // Reloading after close prepares an ad for the next showAds call.
                    loadAds();
                }
            });
            minterstitialAds.show();
        }
    }
    public interface OnAdsLoadedAndCloseListener {
        void OnAdsLoadedAndCloseCallback();
    }
}
