/*
 * Parses LRC text into timestamped lines and sorts them by time. Callers then map a playback
 * position to a line index with indexAt and read its text with getText. A line carrying several
 * stamps becomes several entries with the same text.
 */
package com.prisario.music.model.lrc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The timed lines of an .lrc text, sorted by time; a line with several stamps shows at each. */
public final class LrcData {
	/**
	 * Matches stamps like [mm:ss] or [mm:ss.fraction], with the fraction taken as part of the
	 * seconds.
	 */
	private static final Pattern STAMP = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");
	private final List<Line> lines = new ArrayList<Line>();

	private static final class Line {
		final long time;
		final String text;

		Line(long time, String text) {
			this.time = time;
			this.text = text;
		}
	}

	public LrcData(String text) {
		// Splits on \r\n, \n or a lone \r.
		for (String row : text.split("\r?\n|\r")) {
			Matcher matcher = STAMP.matcher(row);
			List<Long> times = new ArrayList<Long>();
			int end = 0;
			// Only stamps that follow each other from the start of the row count.
			// "[01:02.50][00:10]Hi" gives 62500 ms and 10000 ms with the text "Hi"; a row with no
			// leading stamp adds nothing.
			while (matcher.find() && matcher.start() == end) {
				times.add(Long.parseLong(matcher.group(1)) * 60000 + Math.round(Double.parseDouble(matcher.group(2)) * 1000));
				end = matcher.end();
			}
			String lyric = row.substring(end).trim();
			for (Long time : times) {
				lines.add(new Line(time, lyric));
			}
		}
		// Collections.sort is stable, so lines with equal times keep their file order.
		Collections.sort(lines, new Comparator<Line>() {
			@Override
			public int compare(Line a, Line b) {
				return Long.compare(a.time, b.time);
			}
		});
	}

	public int size() {
		return lines.size();
	}

	public String getText(int index) {
		return lines.get(index).text;
	}

	/** The last line that starts at or before the time, or -1. */
	public int indexAt(long time) {
		int index = -1;
		// This is a linear scan from the start; a time before the first line gives -1.
		while (index + 1 < lines.size() && lines.get(index + 1).time <= time) {
			index++;
		}
		return index;
	}
}
