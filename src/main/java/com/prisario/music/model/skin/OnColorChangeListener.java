/*
 * Receives user-driven changes from a ColorSeekBar.
 */
package com.prisario.music.model.skin;

public interface OnColorChangeListener {
	void onColorChanged(ColorSeekBar seekBar);
}
