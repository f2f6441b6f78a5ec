/*
 * Parcelable creator exposed as SerializableExpandAppInfo.CREATOR. createFromParcel delegates to
 * the Parcel constructor, and newArray delegates to a typed array of the requested size.
 */
package com.nd.hilauncherdev.framework.choosedialog;

import android.os.Parcel;
import android.os.Parcelable;

class ExpandAppInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return this.createInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.createInfoArray(size);
	}

	public SerializableExpandAppInfo createInfo(Parcel source) {
		return new SerializableExpandAppInfo(source);
	}
	
	public SerializableExpandAppInfo[] createInfoArray(int size) {
		return new SerializableExpandAppInfo[size];
	}
}
