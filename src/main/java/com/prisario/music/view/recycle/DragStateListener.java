/*
 * Callbacks that DragCallback sends to a view holder when its row is picked up and when it is let
 * go.
 */
package com.prisario.music.view.recycle;

public interface DragStateListener {

	void onDragStart();

	void onDragEnd();
}
