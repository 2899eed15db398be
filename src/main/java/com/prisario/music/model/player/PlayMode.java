/*
 * Maps ids 0 to 3 to the four shared play-mode instances and their icon and name resources; next()
 * cycles through them in id order.
 */
package com.prisario.music.model.player;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** The four play modes: 0 list loop, 1 single loop, 2 shuffle, 3 favourites only. */
public final class PlayMode {
	private static final PlayMode[] MODES = {
			new PlayMode(0, R.drawable.ic_mode_list, R.string.mode_list),
			new PlayMode(1, R.drawable.ic_mode_single, R.string.mode_single),
			new PlayMode(2, R.drawable.ic_mode_shuffle, R.string.mode_shuffle),
			new PlayMode(3, R.drawable.ic_mode_favourite, R.string.mode_favourite) };

	private final int id;
	private final int iconRes;
	private final int nameRes;

	private PlayMode(int id, int iconRes, int nameRes) {
		this.id = id;
		this.iconRes = iconRes;
		this.nameRes = nameRes;
	}

	/** The mode of an id; unknown ids give list loop. */
	public static PlayMode get(int id) {
		// Out-of-range ids, such as a stored value that is no longer valid, fall back to list
		// loop.
		return id >= 0 && id < MODES.length ? MODES[id] : MODES[0];
	}

	public PlayMode next() {
		// Wraps from 3 back to 0.
		return MODES[(id + 1) % MODES.length];
	}

	public int getId() {
		return id;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getNameRes() {
		return nameRes;
	}

	public boolean isFavouriteMode() {
		return id == 3;
	}
}
