/*
 * Carries a lock resource's id, name and package path from one component to another as a
 * Parcelable. writeToParcel and the private Parcel constructor that CREATOR calls must keep the
 * same field order (id, then name, then path), or the values come back in the wrong fields.
 */
package com.baidu.lock.mini.lockview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 锁屏资源项：资源id、名称与资源包路径。Parcelable so IosLockActivity gets it with its intent.
 */
public class MiniLockItem implements Parcelable {

	private String resId;
	private String resName;
	/**
	 * The lock package the engine loads; empty or "/" means the built-in lock.
	 */
	private String resPath;

	public MiniLockItem() {
	}

	private MiniLockItem(Parcel in) {
		resId = in.readString();
		resName = in.readString();
		resPath = in.readString();
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setResPath(String resPath) {
		this.resPath = resPath;
	}

	public String getResourcePath() {
		return resPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resId);
		dest.writeString(resName);
		dest.writeString(resPath);
	}

	/**
	 * The Parcelable mechanism looks up this static field by name to rebuild items and arrays of
	 * items.
	 */
	public static final Parcelable.Creator<MiniLockItem> CREATOR = new Parcelable.Creator<MiniLockItem>() {
		@Override
		public MiniLockItem createFromParcel(Parcel in) {
			return new MiniLockItem(in);
		}

		@Override
		public MiniLockItem[] newArray(int size) {
			return new MiniLockItem[size];
		}
	};
}
