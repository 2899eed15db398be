package com.prisario.music.view.recycle;

public interface ItemMoveListener {

	/** Adapter positions of the dragged row and the row it moves over. */
	void onItemMove(int fromPosition, int toPosition);
}
