/*
 * Offers the app's extra menu. Each row opens another activity, starts a share chooser, shows the
 * exit dialog or toggles desktop lyrics. The sleep row starts ActivitySleep for a result.
 * onActivityResult stores the chosen end time and minutes in Settings, tells MusicPlayService, and
 * prompts SleepTimerHandler, which reads that end time and keeps sleepTimeText counting down.
 * Message 0 is sent from onCreateView and when a timer is set, and removed in onDestroy.
 */
package com.prisario.music.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.prisario.dialog.ExitDialogs;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Settings;
import com.lb.library.ToastUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Writes the countdown into sleepTimeText, so its messages must run only after onCreateView
     * has set that view.
     */
    private Handler handler = new SleepTimerHandler(this);
    private View deskLrcToggle;
    /**
     * Package-visible so SleepTimerHandler can write the countdown into it.
     */
    TextView sleepTimeText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, null);
        view.findViewById(R.id.menu_equalizer).setOnClickListener(this);
        view.findViewById(R.id.menu_skin).setOnClickListener(this);
        view.findViewById(R.id.menu_scan).setOnClickListener(this);
        view.findViewById(R.id.menu_sleep).setOnClickListener(this);
        view.findViewById(R.id.menu_share).setOnClickListener(this);
        view.findViewById(R.id.menu_setting).setOnClickListener(this);
        view.findViewById(R.id.menu_exit).setOnClickListener(this);
        this.deskLrcToggle = view.findViewById(R.id.menu_desk_lrc_image);
        this.deskLrcToggle.setOnClickListener(this);
        this.sleepTimeText = (TextView)view.findViewById(R.id.menu_sleep_time);
        // Starts the countdown display at once; with no timer running, the first tick just shows
        // the close text.
        this.handler.sendEmptyMessage(0);
        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. "time" is in minutes,
        // and 0 turns the timer off.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The default of 0 means a result without the extra also turns the timer off.
            int minutes = data.getIntExtra("time", 0);
            String message;
            if (minutes == 0) {
                message = this.getString(R.string.sleep_close);
                Settings.getInstance().setSleepMinutes(0);
                Settings.getInstance().setSleepEndTime(0L);
            } else {
                // The end time is stored before the handler is prompted, so the first tick reads
                // it. For example, 30 minutes gives now plus 1,800,000 ms.
                Settings.getInstance().setSleepEndTime(System.currentTimeMillis() + minutes * 60 * 1000);
                this.handler.sendEmptyMessage(0);
                Settings.getInstance().setSleepMinutes(minutes);
                message = this.getString(R.string.sleep_mode_tips, minutes);
            }

            ToastUtil.show(this.activity, message);
            // The service gets the minutes in both cases, including 0.
            MusicPlayService.sendActionWithValue(this.activity, "opraton_action_sleep", minutes);
        }

    }

    @Override
    public final void onDestroy() {
        // Stops further ticks, so the handler no longer writes to this fragment's view after it is
        // destroyed.
        this.handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Log.d("_MyLog:", "item_click");
        // Runs for every click before the row is dispatched.
        Events.loadAndShowAds("one_click", activity);

        switch (v.getId()) {
            case R.id.menu_sleep:
                // Launched through the host activity with request code 20, so the result reaches
                // the activity first.
                this.activity.startActivityForResult(new Intent(this.activity, ActivitySleep.class), 20);
                break;
            case R.id.menu_scan:
                this.activity.startActivity(new Intent(this.activity, ScanMusicActivity.class));
                break;
            case R.id.menu_setting:
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                break;
            case R.id.menu_skin:
                this.activity.startActivity(new Intent(this.activity, ActivityTheme.class));
                break;
            case R.id.menu_equalizer:
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                break;
            case R.id.menu_exit:
                ExitDialogs.show(this.activity, new ExitCallback(this));
                break;
            case R.id.menu_share:
                String subject = this.activity.getString(R.string.slidingmenu_share);
                // The share text is the share message followed by a store details address built
                // from this app's package name.
                String text =
                        this.activity.getString(R.string.share_message) + "http://market.android.com/details?id=" + this.activity
                                .getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(Intent.createChooser(intent, subject));
                break;
            case R.id.menu_desk_lrc_image:
                // Flips the toggle and stores the new state in Settings, then refreshes
                // DeskLrcService after the setting is saved.
                boolean selected = !this.deskLrcToggle.isSelected();
                this.deskLrcToggle.setSelected(selected);
                ToastUtil.show(this.activity, selected ? R.string.desk_lrc_show_tip : R.string.desk_lrc_dismiss_tip);
                Settings.getInstance().setDeskLrcEnabled(selected);
                DeskLrcService.refresh(this.activity);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resyncs the toggle from Settings each time the fragment resumes.
        this.deskLrcToggle.setSelected(Settings.getInstance().isDeskLrcEnabled());
    }
}
