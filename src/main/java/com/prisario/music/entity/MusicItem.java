/*
 * Plain serializable record of one song, passed between screens through Bundle.putSerializable.
 * Equality and hashing use the id alone. Lists and sets therefore treat two instances with the
 * same id as the same song, whatever their other fields hold.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/** One song of the store; date added is in milliseconds, duration in milliseconds. */
public class MusicItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String artist;
	private String album;
	private String genre;
	private int year;
	private int duration;
	private String path;
	private long dateAdded;
	private long size;
	private String folderPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	/**
	 * Two items with id 7 are equal even if one holds a stale title; contains and remove on song
	 * collections depend on this.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof MusicItem && ((MusicItem) o).id == id;
	}

	@Override
	public int hashCode() {
		// Matches equals, since equal ids give equal hashes.
		return id;
	}
}
