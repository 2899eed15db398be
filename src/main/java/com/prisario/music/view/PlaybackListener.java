/*
 * Callback for seek progress, with a flag for whether the user set it.
 */
package com.prisario.music.view;

public interface PlaybackListener {

	void onSeekChanged(int progress, boolean fromUser);
}
