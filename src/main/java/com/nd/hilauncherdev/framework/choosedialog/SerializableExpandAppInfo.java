/*
 * Extends SerializableAppInfo with an app's cell position, span, screen and container id, so a
 * chosen app's placement can travel in an Intent. The AppInfo constructor copies these six values,
 * and the parcel methods write and read them after the base fields.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.launcher.model2.AppInfo;

public class SerializableExpandAppInfo extends SerializableAppInfo {

	public static final Parcelable.Creator CREATOR = new ExpandAppInfoCreator();
	
	public int cellX;
	public int cellY;
	public int spanX;
	public int spanY;
	public int screen;
	public long containerId;

	/**
	 * Only the base constructor runs here; the six extra fields are read only by readFromParcel.
	 */
	public SerializableExpandAppInfo(Parcel parcel) {
		super(parcel);
	}
	
	public SerializableExpandAppInfo(AppInfo ai) {
		super(ai);
		this.cellX = ai.cellX;
		this.cellY = ai.cellY;
		this.spanX = ai.spanX;
		this.spanY = ai.spanY;
		this.screen = ai.screen;
		this.containerId = ai.container;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		// Order must match readFromParcel exactly: cellX, cellY, spanX, spanY, screen, then the
		// long container id.
		parcel.writeInt(cellX);
		parcel.writeInt(cellY);
		parcel.writeInt(spanX);
		parcel.writeInt(spanY);
		parcel.writeInt(screen);
		parcel.writeLong(containerId);
	}
	
	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		
		this.cellX = parcel.readInt();
		this.cellY = parcel.readInt();
		this.spanX = parcel.readInt();
		this.spanY = parcel.readInt();
		this.screen = parcel.readInt();
		this.containerId = parcel.readLong();
	}

}
