/*
 * Carries an app item's title, type, intent and id across a Parcel. writeToParcel and
 * readFromParcel must use the same field order: title, type, updateTime, then the intent's own
 * parcel form. Any change to one side has to be mirrored in the other.
 */
package com.nd.hilauncherdev.app;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class SerializableAppInfo implements Parcelable {

    public CharSequence title;
    public int type;
    public Intent intent;
    public long updateTime;

    public SerializableAppInfo(AppInfo appInfo) {
        this.title = appInfo.title;
        this.intent = appInfo.intent;
        // The item id, not a timestamp, is what ends up in updateTime. equals relies on it as the
        // fallback identity.
        this.updateTime = appInfo.itemId;
        this.type = appInfo.itemType;
    }

    public SerializableAppInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public String toString() {
        return "SerializableAppInfo(title=" + title.toString() + ", intent=" + intent.toString() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title.toString());
        dest.writeInt(type);
        dest.writeLong(updateTime);
        intent.writeToParcel(dest, flags);
    }

    public void readFromParcel(Parcel source) {
        // readString returns a plain String, so any styling in the original CharSequence title is
        // lost after a round trip.
        title = source.readString();
        type = source.readInt();
        updateTime = source.readLong();
        intent = Intent.CREATOR.createFromParcel(source);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<SerializableAppInfo>() {
        public SerializableAppInfo createFromParcel(Parcel source) {
            return new SerializableAppInfo(source);
        }
        public SerializableAppInfo[] newArray(int size) {
            return new SerializableAppInfo[size];
        }
    };

    /**
     * Identity is chosen in order. When a component is set, only components are compared and type
     * is ignored. When there is no component but the item has type 2015 and an action, type and
     * action are compared. Otherwise updateTime and type are compared. Example: two items with the
     * same component but types 2015 and 1 are equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }else if (!(obj instanceof SerializableAppInfo)) {
            return false;
        }

        SerializableAppInfo other = (SerializableAppInfo)obj;

        // Check intent component and action firstly.
        if (intent.getComponent() != null) {
            return  intent.getComponent().equals(other.intent.getComponent());
        }else if (intent.getAction() != null && type == 2015) {
            return (type == other.type && intent.getAction().equals(other.intent.getAction()));
        }else {
            return (updateTime == other.updateTime && type == other.type);
        }
    }
}
