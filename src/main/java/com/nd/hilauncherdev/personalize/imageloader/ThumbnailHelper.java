/*
 * Offers a connectivity check and a thumbnail builder. createThumbnail decodes a local image,
 * crops it to 300×267, and writes it in the format given by the file extension. By default it
 * writes to a .thumb folder beside the source. It reports whether a new file was written.
 */
package com.nd.hilauncherdev.personalize.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片缩略图创建工具
 * 
 */
public class ThumbnailHelper {

	private static int networkState = -1;
	/**
	 * Returns true only when there is an active network that is both available and connected;
	 * without a ConnectivityManager it returns false.
	 */
	public synchronized static boolean isNetworkAvailable(Context context) {
		// 判定网络是否可用
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}
	
	
	
	
	/**从本地文件创建thumbnail
	 * @param localFilePath
	 * @param thumbnailPath 为空时使用同目录下的.thumb目录
	 * @return 是否新建了缩略图
	 */
	public static boolean createThumbnail(String localFilePath,String thumbnailPath){
		boolean ok=true;
		if (StringUtils.isEmpty(localFilePath)) {
			return false;
		}
		try {
			// The text after the last dot is used as the format name, upper-cased. For example,
			// "a.png" gives PNG and "a.jpg" becomes JPEG. A name with no CompressFormat constant
			// makes valueOf throw inside the write block.
			String fileType = localFilePath.substring(localFilePath.lastIndexOf(".") + 1).toUpperCase();
			//格式转换
			if(fileType.equals("JPG")){
				fileType = "JPEG";
			}
			if(StringUtils.isEmpty(thumbnailPath)){
				// For "/dir/a.jpg" the default target is "/dir/.thumb/" followed by the name
				// FileUtils.getFileName returns for the source.
				String fileDir = localFilePath.substring(0, localFilePath.lastIndexOf("/"));
				String fileName=FileUtils.getFileName(localFilePath, true);
				thumbnailPath =fileDir+"/.thumb/"+fileName;
			}
			File thumbnailFile = new File(thumbnailPath);
			// An existing thumbnail is left alone and the method returns false, so true means a
			// file was newly written.
			if(!thumbnailFile.exists()){
				//创建缩略图
				InputStream fis =  new FileInputStream(localFilePath);
				OutputStream fos = null;
				try {
					fos = new FileOutputStream(thumbnailFile);
				} finally {
					// If the output stream cannot be opened, the input stream is closed here
					// before the exception leaves the method.
					if (fos == null) {
						fis.close();
					}
				}
				Bitmap b = null;
				boolean done = false;
				try {
					// ThumbnailUtils.extractThumbnail scales and centre-crops the decoded bitmap
					// to 300 by 267 pixels, and it is written at quality 100.
					b = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(fis), 300, 267);
					b.compress(Bitmap.CompressFormat.valueOf(fileType) , 100, fos);
					fos.flush();
					done = true;
				} finally{
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A partial file is deleted after a failed write, so a later call does not
					// treat it as an existing thumbnail and skip it.
					if (!done) {
						thumbnailFile.delete();
					}
					try {
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(b != null && !b.isRecycled()){
						b.recycle();
					}
				}
			}else{
				ok = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including in the path handling above, is reported as false rather than
			// thrown.
			ok=false;
		}
		return ok;
	}
}
