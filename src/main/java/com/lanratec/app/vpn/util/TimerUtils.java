package com.lanratec.app.vpn.util;

import java.util.Locale;

/**
 * Ticks the time elapsed since startTime to the listener once a second, as "00 : 00 : 00".
 */
public class TimerUtils {

    public interface TimerListener {
        void onTimerTick(String time);
    }

    private final long startTime;
    private final TimerListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onTimerTick(format(System.currentTimeMillis() - startTime));
            UIUtils.postDelayed(this, 1000);
        }
    };

    public TimerUtils(long startTime, TimerListener listener) {
        this.startTime = startTime;
        this.listener = listener;
    }

    /**
     * Shows the elapsed time at once, then every second until stopTimer.
     */
    public void setTime() {
        UIUtils.removeCallbacks(tick);
        tick.run();
    }

    public void stopTimer() {
        UIUtils.removeCallbacks(tick);
    }

    public static String format(long elapsedMillis) {
        long seconds = Math.max(0, elapsedMillis / 1000);
        return String.format(Locale.US, "%02d : %02d : %02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
