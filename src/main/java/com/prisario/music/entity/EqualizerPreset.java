package com.prisario.music.entity;

import java.io.Serializable;

/** An equalizer preset: band levels in millibels; id 0 until stored. */
public class EqualizerPreset implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public int[] levels;
	public boolean custom;
}
