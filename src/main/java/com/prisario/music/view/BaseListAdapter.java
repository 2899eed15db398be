package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses count and bind data rows only. With a header view set, MusicRecyclerView shows the
 * adapter through a wrapper that puts the header at adapter position 0 and passes data indexes on.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	public static final int TYPE_HEADER = 1;
	private View headerView;

	public void setHeaderView(View view) {
		headerView = view;
	}

	public View getHeaderView() {
		return headerView;
	}

	public abstract BaseViewHolder onCreateViewHolder();

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return viewType == TYPE_HEADER ? new BaseViewHolder(headerView) : onCreateViewHolder();
	}

	/** Takes adapter positions: 0 is the header when there is one. */
	@Override
	public int getItemViewType(int position) {
		return headerView != null && position == 0 ? TYPE_HEADER : 0;
	}
}
