/*
 * Acts as the Parcelable.Creator for Player. createFromParcel delegates to Player's
 * package-private Parcel constructor, and newArray allocates a Player array of the requested size
 * with null entries.
 */
package com.huawei.hms.jos.games.player;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayerCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return createArray(size);
    }

    public final Player readFromParcel(Parcel parcel) {
        return new Player(parcel);
    }

    public final Player[] createArray(int size) {
        return new Player[size];
    }
}
