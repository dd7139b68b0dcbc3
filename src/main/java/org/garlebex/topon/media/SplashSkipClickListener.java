/*
 * A click listener tied to a SplashActivity; each click passes this listener and the clicked View
 * to Vmp.call1 under index 129.
 */
package org.garlebex.topon.media;

import android.view.View;

import org.garlebex.vmp.Vmp;

/**
 * @description: 用于开屏广告跳过按钮点击监听
 */
class SplashSkipClickListener implements View.OnClickListener {

    final SplashActivity splashActivity;

    SplashSkipClickListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }
    @Override
    public void onClick(View v) {
        Vmp.call1(129, new Object[]{this, v});
    }

}
