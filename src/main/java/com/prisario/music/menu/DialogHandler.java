package com.prisario.music.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialogs;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * Ends a ConfirmDialog delete on the main thread. The dialog is already dismissed by then, so the
 * delete thread passes its context as the message's obj.
 */
final class DialogHandler extends Handler {
    DialogHandler(ConfirmDialog dialog) {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        Context context = (Context) msg.obj;
        ProgressDialogs.dismiss(context);
        ToastUtil.show(context, R.string.equize_edit_delete_success);
        MusicPlayService.notifyDataChanged(context);
    }
}
