/*
 * A RecyclerView that shows an optional empty view in its own place while the adapter has no
 * items, and that puts a BaseListAdapter's header view in front of its rows. setAdapter registers
 * an observer on the caller's adapter. If that adapter has a header, the RecyclerView is given a
 * HeaderAdapter that adds one row at position 0 and shifts every change notification by one.
 * Emptiness is judged on the caller's adapter, so the header row alone never counts as content.
 * The grid span lookup is installed only if a GridLayoutManager is already set when setAdapter
 * runs.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;

public class MusicRecyclerView extends RecyclerView {
	private View emptyView;
	/**
	 * Holds the adapter as passed in, never the header wrapper, so the observer is removed from
	 * the same object it was added to.
	 */
	private Adapter dataAdapter;
	/**
	 * Moves and in-place changes keep the item count the same, so only these three events can flip
	 * the empty state.
	 */
	private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyView();
		}
	};

	public MusicRecyclerView(Context context) {
		super(context);
	}

	public MusicRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MusicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setEmptyView(View view) {
		emptyView = view;
		// Checked at once, so an empty view set after the adapter still matches the current count.
		updateEmptyView();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (dataAdapter != null) {
			// Without this, a replaced adapter would keep toggling this view's visibility.
			dataAdapter.unregisterAdapterDataObserver(emptyObserver);
		}
		dataAdapter = adapter;
		if (adapter != null) {
			adapter.registerAdapterDataObserver(emptyObserver);
		}
		// The header is looked at only here. A null header means the adapter is used as it is,
		// with no extra row.
		if (adapter instanceof BaseListAdapter && ((BaseListAdapter) adapter).getHeaderView() != null) {
			final HeaderAdapter wrapper = new HeaderAdapter((BaseListAdapter) adapter);
			if (getLayoutManager() instanceof GridLayoutManager) {
				final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
				grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						// With 3 spans, the header row takes all 3 and every other row takes 1.
						return wrapper.getItemViewType(position) == BaseListAdapter.TYPE_HEADER ? grid.getSpanCount() : 1;
					}
				});
			}
			adapter = wrapper;
		}
		// The RecyclerView receives the wrapper, while dataAdapter keeps the inner adapter.
		super.setAdapter(adapter);
		updateEmptyView();
	}

	/** Rows inflated without a parent fill the list's width. */
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		ViewGroup.LayoutParams params = super.generateDefaultLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		return params;
	}

	private void updateEmptyView() {
		if (emptyView == null) {
			return;
		}
		// A null adapter counts as empty, so after setAdapter(null) the empty view shows.
		boolean empty = dataAdapter == null || dataAdapter.getItemCount() == 0;
		emptyView.setVisibility(empty ? VISIBLE : GONE);
		// The list hides itself while empty, so only one of the two views is visible at a time.
		setVisibility(empty ? GONE : VISIBLE);
	}

	/**
	 * The header at position 0, then the data rows of the wrapped adapter. Moves reach the
	 * wrapped adapter in adapter positions (it counts the header itself).
	 */
	private static final class HeaderAdapter extends Adapter<BaseViewHolder> implements ItemMoveListener {
		private final BaseListAdapter adapter;

		HeaderAdapter(BaseListAdapter adapter) {
			this.adapter = adapter;
			// Re-sends the inner adapter's notifications shifted by one for the header. For
			// example, an insert of 2 rows at inner position 0 becomes rows 1 and 2 here.
			adapter.registerAdapterDataObserver(new AdapterDataObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount) {
					notifyItemRangeChanged(positionStart + 1, itemCount);
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
					notifyItemRangeChanged(positionStart + 1, itemCount, payload);
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					notifyItemRangeInserted(positionStart + 1, itemCount);
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					notifyItemRangeRemoved(positionStart + 1, itemCount);
				}

				@Override
				public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
					// Both ends shift by one, so an inner move from 0 to 2 becomes 1 to 3.
					notifyItemMoved(fromPosition + 1, toPosition + 1);
				}
			});
		}

		@Override
		public int getItemCount() {
			// One more than the inner count for the header, so an empty inner adapter still yields
			// one row.
			return adapter.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Positions pass through unshifted because the inner adapter counts the header itself.
			// The span lookup relies on it returning TYPE_HEADER for the header row.
			return adapter.getItemViewType(position);
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return adapter.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(BaseViewHolder holder, int position) {
			// Nothing is bound at position 0, the header. Row 1 binds inner item 0.
			if (position > 0) {
				adapter.onBindViewHolder(holder, position - 1);
			}
		}

		/**
		 * Positions go through unshifted, since the inner adapter counts the header. The inner
		 * adapter must implement ItemMoveListener, or the cast throws ClassCastException.
		 */
		@Override
		public void onItemMove(int fromPosition, int toPosition) {
			((ItemMoveListener) adapter).onItemMove(fromPosition, toPosition);
		}
	}
}
