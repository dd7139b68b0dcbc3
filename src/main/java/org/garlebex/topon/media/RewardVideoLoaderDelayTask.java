/*
 * A Runnable tied to one RewardVideoLoader; run() passes this task, and with it the loader field,
 * to Vmp.call1 under index 170.
 */
package org.garlebex.topon.media;

import org.garlebex.vmp.Vmp;

/**
 * @description: 激励视频加载器延迟任务类
 */
class RewardVideoLoaderDelayTask implements Runnable {

    final RewardVideoLoader rewardVideoLoader;

    RewardVideoLoaderDelayTask(RewardVideoLoader rewardVideoLoader) {
        this.rewardVideoLoader = rewardVideoLoader;
    }

    @Override
    public void run() {
        Vmp.call1(170, new Object[]{this});
    }
}
