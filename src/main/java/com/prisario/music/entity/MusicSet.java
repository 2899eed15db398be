/*
 * Identifies a list of songs by a type id, plus a name that matters only for the named types.
 * Equality and hashing follow the same split. Sets are therefore found in collections by id alone,
 * and for the named types by id and name together.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/**
 * A list of songs: -1 all, -2 recently played, -3 recently added, -4 an artist, -5 an album,
 * -6 a folder (name = folder path), -8 a genre, 1 favourites, above 1 a user playlist.
 */
public class MusicSet implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int id;
	private String name;
	private int musicCount;
	private int sort;

	public MusicSet(int id) {
		this.id = id;
	}

	public MusicSet(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A folder set stores its path in name, so this returns the same string as getName.
	 */
	public String getPath() {
		return name;
	}

	public int getMusicCount() {
		return musicCount;
	}

	public void setMusicCount(int musicCount) {
		this.musicCount = musicCount;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * Artist, album, folder and genre sets share one id per type and differ only by name.
	 */
	private boolean isNamed() {
		return id == -4 || id == -5 || id == -6 || id == -8;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicSet))
			return false;
		MusicSet set = (MusicSet) o;
		// If this set is named, an equal id makes the other set named too, so both sides apply the
		// same rule. For example, two albums with id -5 named A and B are not equal, while any two
		// sets with id 1 always are.
		return set.id == id && (!isNamed() || (name == null ? set.name == null : name.equals(set.name)));
	}

	@Override
	public int hashCode() {
		// For example, id -5 named "A" gives 31 * -5 + 65 = -90; a named set with a null name
		// hashes to its id alone, like the unnamed types.
		return isNamed() && name != null ? 31 * id + name.hashCode() : id;
	}
}
