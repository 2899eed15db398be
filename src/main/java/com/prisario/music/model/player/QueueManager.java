package com.prisario.music.model.player;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.util.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * The play queue: its songs, the current index, the set it came from (null when none) and the play
 * mode. MusicPlayService changes it on the main thread; save() keeps it in Settings.
 */
public final class QueueManager {
	private static final MusicItem NO_MUSIC = new MusicItem();
	private final ArrayList<MusicItem> musicList = new ArrayList<MusicItem>();
	private final Random random = new Random();
	private int currentIndex;
	private MusicItem currentMusic = NO_MUSIC;
	private MusicSet musicSet;
	private PlayMode playMode = PlayMode.get(0);

	/** Reads what save() stored; songs that left the store are dropped. */
	public void restore() {
		Settings settings = Settings.getInstance();
		playMode = PlayMode.get(settings.getPlayMode());
		musicSet = settings.getQueueSet();
		String ids = settings.getQueueIds();
		if (ids.length() == 0)
			return;
		HashMap<Integer, MusicItem> all = new HashMap<Integer, MusicItem>();
		for (MusicItem music : EqualizerPresetStore.getInstance().getAllMusics())
			all.put(music.getId(), music);
		int index = settings.getQueueIndex();
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			MusicItem music = all.get(Integer.valueOf(parts[i]));
			if (music != null) {
				if (i == index)
					currentIndex = musicList.size();
				musicList.add(music);
			}
		}
		setCurrentIndex(currentIndex);
	}

	public void save() {
		StringBuilder ids = new StringBuilder();
		for (MusicItem music : musicList) {
			if (ids.length() > 0)
				ids.append(',');
			ids.append(music.getId());
		}
		Settings settings = Settings.getInstance();
		settings.setQueueIds(ids.toString());
		settings.setQueueIndex(currentIndex);
		settings.setQueueSet(musicSet);
		settings.setPlayMode(playMode.getId());
	}

	/** The live list (the queue screens show it as it is). */
	public ArrayList<MusicItem> getMusicList() {
		return musicList;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/** Never null: a song with id 0 when the queue is empty. Kept apart from the index, as the queue screen swaps entries before onSwapped. */
	public MusicItem getCurrentMusic() {
		return currentMusic;
	}

	public MusicSet getMusicSet() {
		return musicSet;
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	public void changePlayMode() {
		playMode = playMode.next();
	}

	/** The queue indexes of the songs that are favourites (set 1). */
	public ArrayList<Integer> getFavouriteIndexes() {
		HashSet<Integer> ids = getFavouriteIds();
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		for (int i = 0; i < musicList.size(); i++) {
			if (ids.contains(musicList.get(i).getId()))
				indexes.add(i);
		}
		return indexes;
	}

	private HashSet<Integer> getFavouriteIds() {
		HashSet<Integer> ids = new HashSet<Integer>();
		for (MusicItem music : EqualizerPresetStore.getInstance().getMusicList(new MusicSet(1)))
			ids.add(music.getId());
		return ids;
	}

	public void setQueue(MusicSet set, List<MusicItem> musics, int index) {
		musicSet = set;
		musicList.clear();
		musicList.addAll(musics);
		setCurrentIndex(index);
	}

	public void setCurrentIndex(int index) {
		currentIndex = index >= 0 && index < musicList.size() ? index : 0;
		currentMusic = currentIndex < musicList.size() ? musicList.get(currentIndex) : NO_MUSIC;
	}

	public void add(List<MusicItem> musics) {
		musicList.addAll(musics);
		setCurrentIndex(currentIndex);
	}

	/** Takes every entry of the song out; true when it was the current one. */
	public boolean remove(MusicItem music) {
		boolean current = music.equals(getCurrentMusic());
		for (int i = musicList.size() - 1; i >= 0; i--) {
			if (musicList.get(i).equals(music)) {
				musicList.remove(i);
				if (i < currentIndex)
					currentIndex--;
			}
		}
		setCurrentIndex(currentIndex);
		return current;
	}

	/** The queue screen swaps the two entries in this shared list itself; the current index follows. */
	public void onSwapped(int from, int to) {
		if (currentIndex == from)
			currentIndex = to;
		else if (currentIndex == to)
			currentIndex = from;
	}

	public void clear() {
		musicList.clear();
		setCurrentIndex(0);
		musicSet = null;
	}

	/** The index to play next by the mode; single loop repeats only when the song ends by itself. */
	public int getNextIndex(boolean fromUser) {
		return step(1, fromUser);
	}

	public int getPreviousIndex() {
		return step(-1, true);
	}

	/** A random index other than the current one (when there is another). */
	public int getRandomIndex() {
		int size = musicList.size();
		if (size < 2)
			return 0;
		int index = random.nextInt(size - 1);
		return index >= currentIndex ? index + 1 : index;
	}

	private int step(int delta, boolean fromUser) {
		int size = musicList.size();
		if (size == 0)
			return 0;
		if (playMode.getId() == 1 && !fromUser)
			return currentIndex;
		if (playMode.getId() == 2)
			return getRandomIndex();
		if (playMode.isFavouriteMode()) {
			// The nearest favourite in that direction; with none the list order holds.
			HashSet<Integer> ids = getFavouriteIds();
			for (int i = 1; i <= size; i++) {
				int index = ((currentIndex + delta * i) % size + size) % size;
				if (ids.contains(musicList.get(index).getId()))
					return index;
			}
		}
		return ((currentIndex + delta) % size + size) % size;
	}
}
