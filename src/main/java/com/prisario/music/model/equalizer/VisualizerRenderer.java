/*
 * Turns live FFT captures of one audio session into 32 bar heights between 0 and 1 and hands them
 * to the VisualizerView wired in by VisualizerView.setRenderer. setEnabled creates the platform
 * Visualizer lazily on the first enable and reuses it after that. release frees it. If the
 * Visualizer cannot be created or configured, it is released again and no levels are produced.
 */
package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;

/**
 * Captures the FFT of an audio session and hands bar levels to its VisualizerView. When the
 * session cannot be captured, nothing is drawn.
 */
public class VisualizerRenderer implements Visualizer.OnDataCaptureListener {
	private static final int BARS = 32;
	private final int audioSessionId;
	private Visualizer visualizer;
	VisualizerView view;

	public VisualizerRenderer(int audioSessionId) {
		this.audioSessionId = audioSessionId;
	}

	public void setEnabled(boolean enabled) {
		try {
			if (enabled && visualizer == null) {
				visualizer = new Visualizer(audioSessionId);
				visualizer.setCaptureSize(256);
				// Asks for FFT data only, not waveform data, at half the platform's maximum
				// capture rate.
				visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
			}
			if (visualizer != null) {
				visualizer.setEnabled(enabled);
			}
		} catch (RuntimeException e) {
			// A failing constructor or setter leaves the renderer with no Visualizer, so a later
			// enable tries again from scratch.
			release();
		}
		if (!enabled && view != null) {
			// Null levels make the view draw nothing, so the bars vanish when capture stops.
			view.setLevels(null);
		}
	}

	public void release() {
		if (visualizer != null) {
			visualizer.release();
			visualizer = null;
		}
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
		if (view == null || fft == null || fft.length < 4) {
			return;
		}
		int bins = fft.length / 2;
		float[] levels = new float[BARS];
		for (int i = 0; i < BARS; i++) {
			// The bars sample the bins evenly, starting at bin 1 so bytes 0 and 1 are skipped.
			// With a capture size of 256 there are 128 bins: i=0 gives k=1 and i=31 gives
			// k=1+31*127/32=124.
			int k = 1 + i * (bins - 1) / BARS;
			double magnitude = Math.hypot(fft[2 * k], fft[2 * k + 1]);
			// The log scale compresses the magnitude, and the cap keeps the largest values at 1.
			// For example, hypot(128,128)≈181 gives log10(182)/2.2≈1.03, which is clamped to 1.
			levels[i] = (float) Math.min(1, Math.log10(1 + magnitude) / 2.2);
		}
		view.setLevels(levels);
	}
}
