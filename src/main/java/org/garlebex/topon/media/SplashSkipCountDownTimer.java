package org.garlebex.topon.media;

import android.os.CountDownTimer;
import android.widget.TextView;

import org.garlebex.vmp.Vmp;

/**
 * @description: 开屏类 - 跳过CountDownTimer实例
 */
class SplashSkipCountDownTimer extends CountDownTimer {

    final SplashActivity splashActivity;
    /**
     * The skip TextView and the activity are fixed at construction and kept for this timer's whole
     * life.
     */
    final TextView skipView;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    SplashSkipCountDownTimer(SplashActivity splashActivity, long millisInFuture, long countDownInterval, TextView skipView) {
        super(millisInFuture, countDownInterval);
        this.splashActivity = splashActivity;
        this.skipView = skipView;
    }

    @Override
    public void onFinish() {
        // Called once, after the full skip countdown has elapsed.
        Vmp.call1(168, new Object[]{this});
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Receives the remaining milliseconds on each interval.
        Vmp.call1(169, new Object[]{this, millisUntilFinished});
    }
}
