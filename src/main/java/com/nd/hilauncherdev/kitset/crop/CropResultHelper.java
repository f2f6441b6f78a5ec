package com.nd.hilauncherdev.kitset.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks an image for the wallpaper crop screen and reads the pick back.
 */
public class CropResultHelper {

    /**
     * Opens the system image picker. The pick comes back to the activity's onActivityResult with
     * requestCode, where parseResult reads it.
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the crop flow: the image is picked first, and the caller's onActivityResult hands the
     * pick to CropImageActivity.
     */
    public static void startCropActivity(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    /**
     * Reads the picker's answer.
     *
     * @param resolveFile true to turn a content:// pick into the file path the media store holds
     *                    for it; the Uri string is kept when there is none
     * @return the picked image, or null when the pick was cancelled or carries no image
     */
    public static CropResult parseResult(Activity activity, int requestCode, int resultCode,
                                         Intent data, boolean resolveFile) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        CropResult result = new CropResult();
        Uri uri = data.getData();
        result.imagePath = uri.toString();
        if (resolveFile && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = activity.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    result.imagePath = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return result;
    }
}
