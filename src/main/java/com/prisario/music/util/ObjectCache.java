package com.prisario.music.util;

import java.util.HashMap;
import java.util.Map;

/** Hands objects across a recreation: get removes what it returns. */
public final class ObjectCache {
	private static final Map<String, Object> CACHE = new HashMap<String, Object>();

	public static synchronized void put(String key, Object value) {
		CACHE.put(key, value);
	}

	public static synchronized Object get(String key) {
		return CACHE.remove(key);
	}
}
