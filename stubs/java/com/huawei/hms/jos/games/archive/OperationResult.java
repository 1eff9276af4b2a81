package com.huawei.hms.jos.games.archive;

/** Stand-in for the games SDK's result of opening or updating an archive (one device: never a conflict). */
public class OperationResult {
    private final Archive archive;

    OperationResult(Archive archive) {
        this.archive = archive;
    }

    public Archive getArchive() {
        return archive;
    }
}
