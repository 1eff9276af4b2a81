/*
 * Rebuilds BuoyCircleInfo through its Parcel constructor.
 */
package com.huawei.appmarket.component.buoycircle.info;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the buoy SDK's creator of BuoyCircleInfo. */
final class BuoyCircleInfoCreator implements Parcelable.Creator<BuoyCircleInfo> {
    @Override
    public BuoyCircleInfo createFromParcel(Parcel parcel) {
        return new BuoyCircleInfo(parcel);
    }

    @Override
    public BuoyCircleInfo[] newArray(int size) {
        return new BuoyCircleInfo[size];
    }
}
