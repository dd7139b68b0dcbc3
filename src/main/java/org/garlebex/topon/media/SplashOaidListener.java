/*
 * The identifier callback for the splash screen: OnSupport passes the support flag and IdSupplier,
 * with this listener and its SplashActivity field, to Vmp.call1 under index 110.
 */
package org.garlebex.topon.media;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import org.garlebex.vmp.Vmp;

/**
 * @description: 用于开屏广告获取oaid回调函数
 */
class SplashOaidListener implements IIdentifierListener {

    final SplashActivity splashActivity;

    SplashOaidListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        Vmp.call1(110, new Object[]{this, isSupport, supplier});
    }
}
