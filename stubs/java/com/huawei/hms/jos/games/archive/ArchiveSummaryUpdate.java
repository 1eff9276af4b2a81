package com.huawei.hms.jos.games.archive;

import android.graphics.Bitmap;

/** Stand-in for the games SDK's change to an archive's summary, made by its Builder. */
public class ArchiveSummaryUpdate {
    private final Bitmap thumbnail;
    private final String thumbnailMimeType;
    private final String descInfo;
    private final long currentProgress;
    private final long activeTime;

    private ArchiveSummaryUpdate(Builder builder) {
        thumbnail = builder.thumbnail;
        thumbnailMimeType = builder.thumbnailMimeType;
        descInfo = builder.descInfo;
        currentProgress = builder.currentProgress;
        activeTime = builder.activeTime;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailMimeType() {
        return thumbnailMimeType;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public static final class Builder {
        private Bitmap thumbnail;
        private String thumbnailMimeType;
        private String descInfo;
        private long currentProgress;
        private long activeTime;

        public Builder setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setThumbnailMimeType(String mimeType) {
            this.thumbnailMimeType = mimeType;
            return this;
        }

        public Builder setDescInfo(String descInfo) {
            this.descInfo = descInfo;
            return this;
        }

        public Builder setCurrentProgress(long currentProgress) {
            this.currentProgress = currentProgress;
            return this;
        }

        public Builder setActiveTime(long activeTime) {
            this.activeTime = activeTime;
            return this;
        }

        public ArchiveSummaryUpdate build() {
            return new ArchiveSummaryUpdate(this);
        }
    }
}
