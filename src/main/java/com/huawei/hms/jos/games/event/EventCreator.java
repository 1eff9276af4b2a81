/*
 * Creator behind Event.CREATOR: Android calls createFromParcel and newArray, which forward to
 * typed helpers that build an Event from a Parcel or an empty Event array.
 */
package com.huawei.hms.jos.games.event;

import android.os.Parcel;
import android.os.Parcelable;

final class EventCreator
	implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		return parseEvent(parcel);
	}


	@Override
	public final Object[] newArray(int size)
	{
		return createEventArray(size);
	}


	public final Event parseEvent(Parcel parcel)
	{
		return new Event(parcel);
	}


	public final Event[] createEventArray(int size)
	{
		return new Event[size];
	}
}
