/*
 * Drives the sleep countdown in MoreFragment: each message recomputes the time left from the end
 * time in Settings, shows it and schedules the next tick.
 */
package com.prisario.music.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.util.Settings;
import com.lb.library.TimeUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

final class SleepTimerHandler extends Handler {
    final MoreFragment owner;

    SleepTimerHandler(MoreFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        long remaining = Settings.getInstance().getSleepEndTime() - System.currentTimeMillis();
        // At or after the end time it shows the close text and stops rescheduling.
        if (remaining > 0L) {
            this.owner.sleepTimeText.setText(TimeUtil.formatTime(remaining));
            this.sendEmptyMessageDelayed(0, 1000L);
        } else {
            this.owner.sleepTimeText.setText(R.string.close);
        }

    }
}
