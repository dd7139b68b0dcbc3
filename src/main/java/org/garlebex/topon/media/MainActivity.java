/*
 * Lays a full-screen FrameLayout over the Unity view and forwards each lifecycle step to
 * TopOnMediaManager, which places banner and native ads in that layout.
 */
package org.garlebex.topon.media;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayerActivity;

/**
 * @description: 游戏主页面，生命周期交给广告管理器
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // addContentView keeps Unity's content and stacks this layout above it, so ads draw over
        // the game.
        addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TopOnMediaManager.onActivityCreate(this, container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TopOnMediaManager.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TopOnMediaManager.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        // The manager clears its host, container and cached video loaders only while this activity
        // is still its current host.
        TopOnMediaManager.onActivityDestroy(this);
        super.onDestroy();
    }
}
