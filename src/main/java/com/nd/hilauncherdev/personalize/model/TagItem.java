/*
 * Parcelable theme tag made of two ints and two strings. writeToParcel and readFromParcel must use
 * the same order (int, String, int, String), or the fields are read back shifted.
 */
package com.nd.hilauncherdev.personalize.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TagItem implements Parcelable {

	public int tagId;
	
	public String tagName;
	
	public int tagType;
	
	public String tagDescription;
	
    /**
     * Rebuilds a TagItem by delegating to readFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {  
        public TagItem createFromParcel(Parcel in) {  
            return readFromParcel(in); 
        }  
  
        public TagItem[] newArray(int size) {  
            return new TagItem[size];  
        }  
    }; 
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
        dest.writeInt(tagId);		
        dest.writeString(tagName);
        dest.writeInt(tagType);
        dest.writeString(tagDescription);
            
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel wrote them.
	 */
	public static TagItem readFromParcel(Parcel in){
		
        TagItem result = new TagItem();
        
        result.tagId = in.readInt();
        result.tagName = in.readString();
        result.tagType = in.readInt();
        result.tagDescription = in.readString();
		
		return result;
	}

}
