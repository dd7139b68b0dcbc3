/*
 * A Runnable tied to one RewardVideoLoader; run() passes this task, and with it the loader field,
 * to Vmp.call1 under index 127.
 */
package org.garlebex.topon.media;

import org.garlebex.vmp.Vmp;

/**
 * @description: 激励视频加载器超时任务类
 */
class RewardVideoLoaderTimeoutTask implements Runnable {

    final RewardVideoLoader rewardVideoLoader;

    RewardVideoLoaderTimeoutTask(RewardVideoLoader rewardVideoLoader) {
        this.rewardVideoLoader = rewardVideoLoader;
    }

    @Override
    public void run() {
        Vmp.call1(127, new Object[]{this});
    }
}
