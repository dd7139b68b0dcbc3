package org.garlebex.topon.media;

import android.os.CountDownTimer;

import org.garlebex.vmp.Vmp;

/**
 * @description: 开屏类CountDownTimer实例
 */
class SplashCountDownTimer extends CountDownTimer {

    final SplashActivity splashActivity;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    SplashCountDownTimer(SplashActivity splashActivity, long millisInFuture, long countDownInterval) {
        // The countdown does not run until start() is called. With millisInFuture 5000 and
        // interval 1000, it ticks roughly once a second before onFinish.
        super(millisInFuture, countDownInterval);
        this.splashActivity = splashActivity;
    }

    @Override
    public void onFinish() {
        // Called once, after millisInFuture has elapsed from start().
        Vmp.call1(108, new Object[]{this});
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // millisUntilFinished is the remaining time in milliseconds.
        Vmp.call1(109, new Object[]{this, millisUntilFinished});
    }
}
