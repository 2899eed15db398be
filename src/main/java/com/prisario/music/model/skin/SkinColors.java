package com.prisario.music.model.skin;

/** A picture skin: type 0 a file under assets (path relative to it), 1 a gallery file. */
public class SkinColors {
	public int type;
	public String path;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SkinColors))
			return false;
		SkinColors other = (SkinColors) o;
		return type == other.type && (path == null ? other.path == null : path.equals(other.path));
	}

	@Override
	public int hashCode() {
		return type * 31 + (path == null ? 0 : path.hashCode());
	}
}
