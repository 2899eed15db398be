package com.prisario.music.model.artwork;

import java.io.Serializable;

/** What ArtworkDialog sets a picture for: a song (type 0) or a set (type 1). */
public final class MusicArtwork implements Serializable {
    public int type;
    public int id;
    public String name;
    public String album;
    public String artist;

    public MusicArtwork(int type, int id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }
}
