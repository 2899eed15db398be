package com.prisario.music.model.lrc;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.widget.ThreadUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Finds a song's lyrics: the file linked in the store, else the .lrc beside the song. */
public final class LrcLoader {

	private LrcLoader() {
	}

	/** Loads off the main thread; the view's tag holds the song path, so a late load for another song is dropped. */
	public static void load(final MusicItem music, final LrcView view) {
		final String key = String.valueOf(music.getPath());
		view.setTag(key);
		view.setLyric(null);
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				final LrcData data = read(music);
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(view.getTag())) {
							view.setLyric(data);
						}
					}
				});
			}
		});
	}

	/** The song's lyrics, or null when it has none. */
	public static LrcData read(MusicItem music) {
		String linked = EqualizerPresetStore.getInstance().getLyricPath(music.getId());
		File file = linked == null ? null : new File(linked);
		String path = music.getPath();
		if ((file == null || !file.isFile()) && path != null) {
			int dot = path.lastIndexOf('.');
			file = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
		}
		if (file == null || !file.isFile()) {
			return null;
		}
		byte[] bytes = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(bytes);
		} catch (IOException e) {
			return null;
		}
		String text = new String(bytes, StandardCharsets.UTF_8);
		LrcData data = new LrcData(text.startsWith("\uFEFF") ? text.substring(1) : text);
		return data.size() > 0 ? data : null;
	}
}
