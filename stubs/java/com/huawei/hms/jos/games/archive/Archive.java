package com.huawei.hms.jos.games.archive;

/** Stand-in for the games SDK's archive: its summary and its saved bytes. */
public class Archive {
    private final ArchiveSummary summary;
    private final ArchiveDetails details;

    public Archive(ArchiveSummary summary, ArchiveDetails details) {
        this.summary = summary;
        this.details = details;
    }

    public ArchiveSummary getSummary() {
        return summary;
    }

    public ArchiveDetails getDetails() {
        return details;
    }
}
