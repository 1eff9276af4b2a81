package com.huawei.hms.jos.games.archive;

import java.io.IOException;

/** Stand-in for the games SDK's archive contents: the saved bytes. */
public class ArchiveDetails {
    private final byte[] content;

    public ArchiveDetails(byte[] content) {
        this.content = content.clone();
    }

    public byte[] get() throws IOException {
        return content.clone();
    }
}
