/*
 * Acts as the Parcelable.Creator that Android's Parcel machinery calls for GameSummary. Reads are
 * delegated to GameSummary's package-private Parcel constructor, and newArray returns an array of
 * the requested size.
 */
package com.huawei.hms.jos.games.gamesummary;

import android.os.Parcel;
import android.os.Parcelable;

final class GameSummaryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return createArray(size);
    }

    public final GameSummary readFromParcel(Parcel parcel) {
        return new GameSummary(parcel);
    }

    public final GameSummary[] createArray(int size) {
        return new GameSummary[size];
    }
}
