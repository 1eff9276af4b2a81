package com.huawei.hms.jos.games.archive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the games SDK's hand-over of archive bytes to HMS Core: the bytes wait under a
 * read URI until HMS Core takes them (at most 16 wait; the oldest go first).
 */
public final class ArchiveRemoteAccessSupport {
    private static final ArchiveRemoteAccessSupport INSTANCE = new ArchiveRemoteAccessSupport();
    private static final String SCHEME = "hmsarchive:";

    private final Map<String, byte[]> waiting = new LinkedHashMap<String, byte[]>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > 16;
        }
    };

    public static ArchiveRemoteAccessSupport get() {
        return INSTANCE;
    }

    public synchronized void saveArchiveContent(byte[] content, String key) {
        waiting.put(key, content.clone());
    }

    public String generateRemoteReadUri(String key) {
        return SCHEME + key;
    }

    /** HMS Core's side: takes the bytes behind a read URI, or null. */
    public synchronized byte[] take(String readUri) {
        return readUri == null || !readUri.startsWith(SCHEME) ? null : waiting.remove(readUri.substring(SCHEME.length()));
    }
}
