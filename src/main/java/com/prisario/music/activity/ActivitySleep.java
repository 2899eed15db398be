/*
 * Lists fixed sleep-timer choices and returns the chosen minutes to the caller. The back button
 * just closes without setting a result.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** Lists the sleep times; a choice returns its minutes as "time" (0 turns the timer off). */
public class ActivitySleep extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * The order fixes both the rows and the value returned: row 3 returns 30.
	 */
	private static final int[] MINUTES = { 0, 10, 20, 30, 60, 90 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);
		View titleLayout = findViewById(R.id.sleep_title_layout);
		setActionBarHeight(titleLayout);
		titleLayout.setBackgroundColor(MyApplication.instance.skin.getTitleBarColor());
		findViewById(R.id.sleep_back).setOnClickListener(this);
		String[] texts = new String[MINUTES.length];
		for (int i = 0; i < MINUTES.length; i++)
			texts[i] = MINUTES[i] == 0 ? getString(R.string.close) : getString(R.string.sleep_minutes, MINUTES[i]);
		ListView listView = (ListView) findViewById(R.id.sleep_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the stock row, so only its colour changes; the skin is read on each bind.
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(MyApplication.instance.skin.getPrimaryTextColor());
				return view;
			}
		});
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes MINUTES directly, which holds because texts was built from it in the
		// same order.
		setResult(RESULT_OK, new Intent().putExtra("time", MINUTES[position]));
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
