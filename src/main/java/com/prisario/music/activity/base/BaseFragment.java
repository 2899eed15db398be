package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.skin.SkinConfig;

/**
 * Base of the screens' fragments. BaseActivity hands them the player callbacks while their view
 * exists; ThreadUtils.loadAsync runs loadData() off and setData() back on the main thread.
 */
public class BaseFragment extends Fragment {
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	/** Pops this fragment's back stack, or finishes the activity when it is empty. */
	public void goBack() {
		if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0)
			getFragmentManager().popBackStack();
		else
			activity.finish();
	}

	/** Colours the texts and icons of an empty-list view for the skin. */
	protected void applySkinToEmptyView(View view, SkinConfig skin) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				applySkinToEmptyView(group.getChildAt(i), skin);
		} else if (view instanceof TextView && !(view instanceof Button)) {
			((TextView) view).setTextColor(skin.getSecondaryTextColor());
		} else if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(skin.getIconColor());
		}
	}

	protected Object loadData() {
		return null;
	}

	protected void setData(Object data) {
	}

	public final Object fetchData() {
		return loadData();
	}

	public final void deliverData(Object data) {
		if (getView() != null)
			setData(data);
	}

	public void onMusicChanged(MusicItem music) {
	}

	public void updateProgress(int progress) {
	}

	public void updatePlayState(boolean playing) {
	}

	public void onPlayModeChanged() {
	}

	public void refreshUi() {
	}

	public void applySkin() {
	}

	public void onLyricChanged() {
	}
}
