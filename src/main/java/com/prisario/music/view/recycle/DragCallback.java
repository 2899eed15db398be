/*
 * Turns ItemTouchHelper drag gestures on a RecyclerView into calls on an ItemMoveListener and on
 * view holders that implement DragStateListener. Each step of a drag first hands the listener the
 * two adapter positions, then notifies the view's adapter so the rows animate into place.
 * Selection changes bracket the drag: a holder gets onDragStart when it is picked up and onDragEnd
 * once it is let go.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Vertical drags, no swipes. Only rows of view type 0 move: the header and rows an adapter gives
 * a type of their own (MainListAdapter's first set) stay in place.
 */
public class DragCallback extends ItemTouchHelper.Callback {
	private final ItemMoveListener listener;
	/**
	 * Starts true and can only be turned off. While it is off, a long press starts no drag, so a
	 * drag has to be started through ItemTouchHelper.startDrag.
	 */
	private boolean longPressDrag = true;

	public DragCallback(ItemMoveListener listener) {
		this.listener = listener;
	}

	public void disableLongPressDrag() {
		longPressDrag = false;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return longPressDrag;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Swipe flags are always 0. A holder whose view type is not 0 also gets no drag flags, so
		// it cannot be picked up at all.
		return makeMovementFlags(viewHolder.getItemViewType() == 0 ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
	}

	@Override
	public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
		// Covers the other side of the rule: a movable row is never swapped into the slot of a
		// fixed row such as the header.
		return target.getItemViewType() == 0;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		int from = viewHolder.getAdapterPosition();
		int to = target.getAdapterPosition();
		// The listener's data moves before the adapter is notified. Returning true tells
		// ItemTouchHelper the move happened, so it keeps tracking the row at its new position.
		listener.onItemMove(from, to);
		recyclerView.getAdapter().notifyItemMoved(from, to);
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
		// On release this is called with ACTION_STATE_IDLE and a null holder. instanceof is false
		// for null, so the cast cannot fail.
		if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof DragStateListener) {
			((DragStateListener) viewHolder).onDragStart();
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Called once the interaction with the row is over and its animation has finished, which
		// pairs onDragEnd with the earlier onDragStart.
		super.clearView(recyclerView, viewHolder);
		if (viewHolder instanceof DragStateListener) {
			((DragStateListener) viewHolder).onDragEnd();
		}
	}
}
