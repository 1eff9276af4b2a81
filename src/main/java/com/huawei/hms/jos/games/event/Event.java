/*
 * Holds one game event (id, name, description, icon Uri, numeric and formatted value, visibility)
 * together with the Player it belongs to. GetEventListTaskApiCall builds instances from the JSON
 * text of each array element. Android parceling moves them between processes through writeToParcel
 * and the Event(Parcel) constructor, driven by CREATOR, so those two methods must keep the same
 * field order. Fields are set only by the constructors.
 */
package com.huawei.hms.jos.games.event;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONObject;

/**
 * A game event with its value and the player it belongs to.
 */
public class Event implements Parcelable {

    /**
     * id.
     */
    private String eventId;

    /** 
     * name
     */
    private String name;

    /**
     * description
     */
    private String description;

    /** 
     * thumbnailUri
     */
    private Uri thumbnailUri;

    /**
     * value
     */
    private long value;

    /**
     * formattedValue
     */
    private String formattedValue;

    /**
     * visible
     */
    private boolean visible;

    /**
     * gamePlayer
     */
    private Player gamePlayer;

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<Event> CREATOR = new EventCreator();

    /**
     * Creates an event from its JSON form.
     *
     * @param data JSON of the event.
     * @param currentPlayer player the event belongs to.
     */
    Event(String data, Player currentPlayer) {
        // Set before parsing, so the player is kept even when data is not valid JSON and the try
        // block stops early.
        this.gamePlayer = currentPlayer;
        try {
            // Missing keys do not throw: optString yields an empty string and optLong/optInt yield
            // 0, so a sparse object still builds an event. Only malformed JSON reaches the catch,
            // which leaves the remaining fields null, 0 or false.
            JSONObject jsonObj = new JSONObject(data);
            eventId = jsonObj.optString("eventId");
            name = jsonObj.optString("name");
            description = jsonObj.optString("description");
            thumbnailUri = Uri.parse(jsonObj.optString("iconImageUrl"));
            value = jsonObj.optLong("value");
            formattedValue = jsonObj.optString("formattedValue");
            // Visibility is true only for state 2; for example state 1, or a missing state read as
            // 0, gives false.
            visible = jsonObj.optInt("state") == 2;
        } catch (Exception e) {
            // The failure is logged, not rethrown, so the caller always gets an object back.
            HMSLog.e("Event", "new Event meet exception");
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: value and formattedValue come
     * before the flag, and the Uri and Player come last, which differs from the declaration order.
     */
    Event(Parcel in) {
        try {
            eventId = in.readString();
            name = in.readString();
            description = in.readString();
            value = in.readLong();
            formattedValue = in.readString();
            // The flag travels as one byte, and any nonzero byte reads as true.
            visible = in.readByte() != 0;
            thumbnailUri = in.readParcelable(this.getClass().getClassLoader());
            gamePlayer = in.readParcelable(this.getClass().getClassLoader());
        } catch (Exception e) {
            // A read error is logged, and the fields not yet read keep their defaults.
            HMSLog.e("Event", "parcel meet exception");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeLong(this.value);
        dest.writeString(this.formattedValue);
        // 1 for visible and 0 otherwise, matching the != 0 test on read.
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeParcelable(this.thumbnailUri, flags);
        // always written, also when null, so reading stays aligned
        dest.writeParcelable(this.gamePlayer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get GameEvent Description.
     *
     * @return Description Description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Get GameEvent Id.
     *
     * @return EventId EventId.
     */
    public String getEventId() {
        return this.eventId;
    }

    /**
     * Get the GameEvent Uri.
     *
     * @return The GameEvent Uri.
     */
    public Uri getThumbnailUri() {
        return this.thumbnailUri;
    }

    /**
     * Get GameEvent Name.
     *
     * @return Name The GameEvent Name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Get player.
     *
     * @return player
     */
    public Player getGamePlayer() {
        return gamePlayer;
    }

    /**
     * Get value
     *
     * @return value.
     */
    public long getValue() {
        return value;
    }

    /**
     * Get FormattedValue
     *
     * @return FormattedValue
     */
    public String getLocaleValue() {
        return formattedValue;
    }

    /**
     * Get visible
     *
     * @return visible.
     */
    public boolean isVisible() {
        return visible;
    }
}
