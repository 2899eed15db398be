package com.prisario.music.model.lock;

/** Told when LockRightLayout's container has been slid open. */
public interface LockListener {
	void onLocked();
}
