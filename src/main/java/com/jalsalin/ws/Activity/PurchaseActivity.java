/*
 * Presents two in-app products and a restore button, runs Google Play billing through a
 * BillingProcessor, and hides the banner ad once a purchase sets the remove-ads flag in the
 * SessionData singleton. BaseActivity's setContentView override runs initView and initEvent, so
 * views and listeners are wired inside the setContentView call in onCreate, before the processor
 * exists. Purchase results arrive through onActivityResult, which must hand them to the processor
 * so it can report back through onProductPurchased or onBillingError. The processor is released in
 * onDestroy.
 */
package com.jalsalin.ws.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalsalin.ws.Base.BaseActivity;
import com.jalsalin.ws.R;
import com.jalsalin.ws.SessionData;
import com.jalsalin.ws.Ultils.SoundPlayerUtils;

public class PurchaseActivity extends BaseActivity implements View.OnClickListener,BillingProcessor.IBillingHandler {
    /**
     * Product IDs sent to purchase and compared case-insensitively in onProductPurchased, so both
     * places must use the same values.
     */
    public static String PRODUCT_ID_ITEM1 = "com.jalsalin.ws.pro1";
    public static String PRODUCT_ID_ITEM2 = "com.jalsalin.ws.pro2";
    public static String LICENSE_KEY_FROM_GOOGLE_PLAY = "abc";
    BillingProcessor bp;

    LinearLayout purchase_item1;
    LinearLayout purchase_item2;
    LinearLayout purchase_item3;
    ImageView back_btn;

    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // Built after setContentView, so bp is still null while initView and initEvent run; it is
        // first used only when a click arrives.
        bp = new BillingProcessor(this, LICENSE_KEY_FROM_GOOGLE_PLAY, this);
    }

    @Override
    protected void initView() {
        super.initView();
        purchase_item1 = findViewById(R.id.purchase_item1);
        purchase_item2 = findViewById(R.id.purchase_item2);
        purchase_item3 = findViewById(R.id.purchase_item3);
        back_btn = findViewById(R.id.back_btn);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // The ad is requested in every case, but it is made visible only while ads are not
        // removed; otherwise it keeps the visibility the layout gives it.
        if(!SessionData.getInstance().isRemoveAds) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        purchase_item1.setOnClickListener(this);
        purchase_item2.setOnClickListener(this);
        purchase_item3.setOnClickListener(this);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that MainActivity receives this code when the
                // screen closes.
                setResult(MainActivity.RESULT_CODE_TO_PURCHASE_ACTIVITY);
                finish();
                // finish does not end this method, so the touch sound still plays with this
                // activity as context.
                SoundPlayerUtils.playEffectSoundFromRaw(PurchaseActivity.this, R.raw.touch);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Checked on every click; when the billing service is unavailable, a tap only plays the
        // touch sound.
        boolean isServiceAvailable = BillingProcessor.isIabServiceAvailable(this);
        switch (v.getId()){
            case R.id.purchase_item1:
                if (isServiceAvailable) {
                    bp.purchase(this, PRODUCT_ID_ITEM1);
                }
                SoundPlayerUtils.playEffectSoundFromRaw(this, R.raw.touch);
                break;
            case R.id.purchase_item2:
                if (isServiceAvailable) {
                    bp.purchase(this, PRODUCT_ID_ITEM2);
                }
                SoundPlayerUtils.playEffectSoundFromRaw(this, R.raw.touch);
                break;
            case R.id.purchase_item3:
                //restore lai so tu mua lai
                if (isServiceAvailable) {
                    // Restore reloads owned purchases from Google, but onPurchaseHistoryRestored
                    // is empty, so this class does not update the session after a restore.
                    bp.loadOwnedPurchasesFromGoogle();
                }
                SoundPlayerUtils.playEffectSoundFromRaw(this, R.raw.touch);
                break;
            default:

        }
    }
    /////Purchase in app
    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
        // Both products also set the remove-ads flag, so reading it back right after setting it
        // hides the banner. An ID that matches neither product is ignored.
        if (s.equalsIgnoreCase(PRODUCT_ID_ITEM1)) {
            SessionData.getInstance().setPurchaseItem1(this);
            SessionData.getInstance().setRemoveAds(this);
            if(!SessionData.getInstance().isRemoveAds) {
                adView.setVisibility(View.VISIBLE);
            }
            else {
                adView.setVisibility(View.GONE);
            }
            Toast.makeText(PurchaseActivity.this,"Purchase successfully", Toast.LENGTH_LONG).show();
        }
        else if (s.equalsIgnoreCase(PRODUCT_ID_ITEM2)) {
            SessionData.getInstance().setPurchaseItem2(this);
            SessionData.getInstance().setRemoveAds(this);
            if(!SessionData.getInstance().isRemoveAds) {
                adView.setVisibility(View.VISIBLE);
            }
            else {
                adView.setVisibility(View.GONE);
            }
            Toast.makeText(PurchaseActivity.this,"Purchase successfully", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
        try {
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of passing null to makeText.
            Toast toast = Toast.makeText(this, ""+throwable.getMessage(), Toast.LENGTH_LONG);
            toast.show();
        }
        catch (Exception exx){
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onDestroy() {
        if (bp != null)
            bp.release();

        super.onDestroy();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to a billing request, so only
        // other results reach super.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Left empty without calling super, so the system back key does nothing here; the screen
     * closes only through back_btn, which also sets the result code.
     */
    @Override
    public void onBackPressed() {

    }
}
