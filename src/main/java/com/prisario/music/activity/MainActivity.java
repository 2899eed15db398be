/*
 * Hosts the home screen: MainFragment fills the content area and MainControlFragment the bar,
 * added only on a fresh start. Other pages are stacked into the content area with showFragment and
 * leave with back or closeFragment. With nothing stacked, back sends the task to the background
 * instead of finishing. The first launch also adds GuideFragment over the whole layout on the back
 * stack.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.GuideFragment;
import com.prisario.music.activity.fragment.MainControlFragment;
import com.prisario.music.activity.fragment.MainFragment;
import com.prisario.music.activity.fragment.MoreFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.Settings;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** Home: MainFragment above the MainControlFragment bar; other screens open over it with back. */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DeskLrcService.refresh(this);
		// After recreation the fragment manager has already restored the fragments and back stack;
		// adding them again would duplicate them.
		if (savedInstanceState != null)
			return;
		getSupportFragmentManager().beginTransaction().add(R.id.main_content, new MainFragment())
				.add(R.id.main_control, new MainControlFragment()).commit();
		if (Settings.getInstance().isFirstStart()) {
			// Cleared before the guide shows, so it appears on one launch only, even if left
			// early.
			Settings.getInstance().setFirstStart(false);
			// On the back stack, so back removes the guide first.
			getSupportFragmentManager().beginTransaction().add(R.id.main_layout, new GuideFragment()).addToBackStack(null).commit();
		}
	}

	/** Shows the fragment over the current one (hidden until back). */
	public void showFragment(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The current page is hidden, not removed; popping the back stack undoes both the hide and
		// the add, so that page shows again.
		Fragment top = manager.findFragmentById(R.id.main_content);
		if (top != null)
			transaction.hide(top);
		transaction.add(R.id.main_content, fragment).addToBackStack(null).commit();
	}

	public void closeFragment() {
		getSupportFragmentManager().popBackStack();
	}

	public void openMenu() {
		showFragment(new MoreFragment());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MoreFragment starts the sleep screen from the activity (request 20), so its answer lands here.
		if (requestCode == 20) {
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				if (fragment instanceof MoreFragment)
					fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first unwinds stacked pages; at the root it keeps the activity alive in the
		// background.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			getSupportFragmentManager().popBackStack();
		else
			moveTaskToBack(true);
	}
}
