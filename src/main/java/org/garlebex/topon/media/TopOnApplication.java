/*
 * Initializes the ad manager when the app process starts, before any activity is created.
 */
package org.garlebex.topon.media;

import android.app.Application;

/**
 * @description: 应用入口：初始化广告
 */
public class TopOnApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TopOnMediaManager.onApplicationCreate(this);
    }
}
