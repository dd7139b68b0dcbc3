/*
 * A splash-screen activity that acts as its own ATSplashAdListener and ends by opening the main
 * activity. Lifecycle hooks and every ad callback pass this instance to Vmp.call1 under separate
 * indexes. Only startEntertain runs plain Java: it cancels the countdown timer, starts the class
 * named by Constants.MAIN_ACTIVITY and finishes this activity. The splashAd, timer, OAID and
 * hasHandleJump fields are the state those forwarded calls share.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

import org.garlebex.vmp.Vmp;

/**
 * @description: 开屏广告
 */
public class SplashActivity extends Activity implements ATSplashAdListener {

    ATSplashAd splashAd;
    private CountDownTimer timer;
    private String OAID = "";

    boolean hasHandleJump = false; //控制只执行一次跳转
    private void DataUploadBySplash() {
        Vmp.call1(111, new Object[]{this});
    }

    private void fetchAD() {
        Vmp.call1(114, new Object[]{this});
    }

    private int getResourceId(String name, String type) {
        // Unboxes the result, so a null from Vmp.call1 throws NullPointerException.
        return (Integer) Vmp.call1(115, new Object[]{this, name, type});
    }

    private void skipSetting() {
        Vmp.call1(116, new Object[]{this});
    }

    private void skipViewSetting() {
        Vmp.call1(117, new Object[]{this});
    }

    private void startEntertain() {
        Log.d(TopOnMediaManager.TAG, "SplashActivity -> startEntertain");
        // Cancelling stops any further onTick and onFinish callbacks after leaving; this is
        // skipped when no timer exists.
        if (timer != null) timer.cancel();

        try {
            // 进主页面
            Intent intent = new Intent(this, Class.forName(Constants.MAIN_ACTIVITY));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            // A missing main class is only logged; finally still closes the splash, so no activity
            // is started.
            e.printStackTrace();
        } finally {
            // 一定要让SplashActivity销毁掉 ！
            finish();
        }
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Vmp.call1(119, new Object[]{this, atAdInfo});
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        Vmp.call1(120, new Object[]{this, atAdInfo});
    }

    @Override
    public void onAdLoaded() {
        Vmp.call1(121, new Object[]{this});
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        Vmp.call1(122, new Object[]{this, atAdInfo});
    }

    @Override
    public void onAdTick(long l) {
        Vmp.call1(123, new Object[]{this, l});
    }

    @Override
    public void onNoAdError(AdError adError) {
        Vmp.call1(126, new Object[]{this, adError});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before the forwarded setup, as Activity requires.
        super.onCreate(savedInstanceState);
        Vmp.call1(124, new Object[]{this, savedInstanceState});
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, and the forwarded teardown follows it.
        super.onDestroy();
        Vmp.call1(125, new Object[]{this});
    }

}
