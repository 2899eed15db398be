/*
 * Runs a song search as the user types. afterTextChanged stores the trimmed text in query and
 * calls refreshUi, which clears the list for an empty query or otherwise starts
 * ThreadUtils.loadAsync. loadData searches EqualizerPresetStore off the main thread and returns
 * the query it used together with the result, so setData can discard answers to text that has
 * since changed. The back button leaves through goBack.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThreadUtils;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.List;

/**
 * Lists the songs whose title, artist or album contains the typed text. An empty text lists
 * nothing.
 */
public final class SearchFragment extends BaseFragment implements OnClickListener, TextWatcher {

	SkinConfig skin = MyApplication.instance.skin;
	private View titleLayout;
	private View emptyView;
	private SearchAdapter adapter;
	/**
	 * Starts empty, so nothing is searched until text is typed; it always holds already-trimmed
	 * text.
	 */
	private String query = "";

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, null);

		emptyView = view.findViewById(R.id.layout_list_empty);
		MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		// The empty view shows while the adapter has no rows, including before the first search.
		recyclerView.setEmptyView(emptyView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new SearchAdapter(this, inflater);
		recyclerView.setAdapter(adapter);

		titleLayout = view.findViewById(R.id.main_title_layout);
		titleLayout.findViewById(R.id.search_back).setOnClickListener(this);
		((EditText) titleLayout.findViewById(R.id.search_edit)).addTextChangedListener(this);
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		applySkin();
		return view;
	}

	@Override
	protected final Object loadData() {
		// Read once, so the returned tag matches the text actually searched even if query changes
		// during the search.
		String text = query;
		return new Object[] { text, EqualizerPresetStore.getInstance().searchMusics(text) };
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void setData(Object data) {
		// Example: typing "ab" and then "abc" starts two loads; if the "ab" result arrives after
		// query has become "abc", it fails the equals check.
		Object[] result = (Object[]) data;
		// A result for text that has changed since is dropped; the newer search follows.
		if (adapter != null && query.equals(result[0])) {
			adapter.setItems((List<MusicItem>) result[1]);
		}
	}

	@Override
	public final void refreshUi() {
		// Whitespace-only text trims to empty, so it clears the list without searching.
		if (query.length() == 0) {
			adapter.setItems(null);
		} else {
			ThreadUtils.loadAsync(this);
		}
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		applySkinToEmptyView(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getTitleBarColor());
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void afterTextChanged(Editable s) {
		query = s.toString().trim();
		refreshUi();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void onClick(View view) {
		// The back button is the only view given this listener, so every click goes back.
		goBack();
	}
}
