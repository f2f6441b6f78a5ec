/*
 * Runs keyword searches against the device's content providers and turns each matching row into a
 * ResultItem with an id, a name, a value and, for contacts and messages, an Intent that opens it.
 * Contacts are matched on name, number or sort key. Messages are matched on body, and each hit is
 * then given the sender's contact name and photo by fillMoreContactInfo. Audio, image and video
 * files are matched on display name through MediaStore, and searchMediaFile or searchMediaFileEx
 * combine those three searches. Each search closes its cursor in finally and returns the items
 * built before any exception.
 */
package com.nd.hilauncherdev.launcher.search.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.search.model.ResultGroup;
import com.nd.hilauncherdev.launcher.search.model.ResultItem;
import com.nd.hilauncherdev.launcher.search.utils.Sms;

import java.util.ArrayList;
import java.util.List;

public class SearchServiceHelper {

	/**
	 * 根据Key查询联系人
	 */
	public static ArrayList searchContact(Context context, String key) {
		ArrayList items = new ArrayList();

		Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = new String[] { 
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID, };

		// Every contact query in this class keeps only rows with display_name_source=40. The key
		// is then matched with LIKE against the name and the number when it is all digits, and
		// otherwise against the name and sort_key.
		String selection = " display_name_source=40";
		String [] selectionArgs = null;
		
		// For a key such as 138, both arguments become %138%, so a row matches if either its
		// display name or its number contains those digits. An empty key also takes this branch,
		// and its %% patterns match every row.
		if(android.text.TextUtils.isDigitsOnly(key)){
			//按照电话号码查询
			selection += " and (" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? ";
			selection += " or " + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ? )";
			selectionArgs = new String[2];
			selectionArgs[0] = "%" + key + "%";
			selectionArgs[1] = selectionArgs[0];
		}else{
			//按照姓名查询，暂时支持姓名的拼音查询
			selection += " and (" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? ";
			selection += "or sort_key like ? )";
			selectionArgs = new String[2];
			selectionArgs[0] = "%" + key + "%";
			// The second pattern is matched against sort_key; it is built by StringUtils.interleave
			// from the key, with a leading %.
			selectionArgs[1] = "%" + StringUtils.interleave(key, "%");
		}
		
		// Results are ordered by display name using the locale's collation rather than raw
		// character order.
		String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

		Cursor phoneCursor = null;
		try {
			// The query runs over phone rows, so a contact with two numbers yields two items, one
			// for each number.
			phoneCursor = context.getContentResolver().query(phoneUri, projection, selection, selectionArgs, sortOrder);

			while (phoneCursor.moveToNext()) {
				// The columns are looked up by their literal names, which are the column names
				// behind the projection constants above.
				String contactId = phoneCursor.getString(phoneCursor.getColumnIndex("contact_id")); // 获取联系人ID
				String number = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
				String name = phoneCursor.getString(phoneCursor.getColumnIndex("display_name"));
				String photo = phoneCursor.getString(phoneCursor.getColumnIndex("photo_id")); // 获取该联系人头像
				
				ResultItem item = new ResultItem(key);
				item.id = contactId;
				item.name = name;
				item.value = number;
				item.type = ResultItem.TYPE_CONTACT;
				item.setImageUri(photo);
				
				// A contact id that is not numeric makes parseLong throw, which ends the whole
				// scan through the catch below.
				Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
				item.setIntent(new Intent(Intent.ACTION_VIEW, contactUri));
				
				items.add(item);
			}
		} catch (Exception e) {
			// Any exception stops the loop, and the items gathered so far are still returned, so
			// the result is never null.
			e.printStackTrace();
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		
		return items;
	}
	
	/**
	 * Finds messages whose body contains the key and builds one item per message, with the sender
	 * address as the name and the body as the value.
	 */
	public static ArrayList searchSms(Context context,String key) { 
		ArrayList items = new ArrayList();
		
		ContentResolver contentResolver = context.getContentResolver(); 
		Uri uri = Sms.CONTENT_URI; 
		String[] projection = new String[] { "_id", "thread_id", "address", "date", "body" }; 
		String selection = "body LIKE ?"; 
		String[] selectionArgs = new String[] { "%" + key + "%"};
		// With no direction given, "date" sorts ascending, so the oldest messages come first.
		String sortOrder = "date";
		Cursor cursor = null; 
		try { 
			cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder); 
			while(cursor.moveToNext()) { 
				String id = cursor.getString(cursor.getColumnIndex("_id"));
				String threadId = cursor.getString(cursor.getColumnIndex("thread_id"));
				String address = cursor.getString(cursor.getColumnIndex("address")); 
				String body = cursor.getString(cursor.getColumnIndex("body"));
				
				ResultItem item = new ResultItem(key);
				item.id = id;
				// The name starts out as the raw sender address because fillMoreContactInfo reads
				// it back as the number to look up, so this assignment must come before that call.
				item.name = address;
				item.value = body;
				item.type = ResultItem.TYPE_SMS;

				// The intent views the message's conversation thread by its thread id and also
				// carries the sender address as an extra.
				Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://mms-sms/conversations/" + threadId));
				smsIntent.putExtra("address", address);
				item.setIntent(smsIntent);

				// This runs one extra contacts query for each matching message.
				fillMoreContactInfo(context,item);
				
				items.add(item); 
			} 
		} catch(Exception e) { 
			e.printStackTrace();
		} finally { 
			if(cursor != null){ 
				cursor.close();
			} 
		} 
		return items; 
	}
	
	/**
	 * 短信结果中补充联系人信息。 
	 */
	private static void fillMoreContactInfo(Context context, ResultItem item){
		// The cast depends on searchSms having stored the sender address string in name.
		String phoneNo = (String) item.name;
		
		Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String [] projection = new String[]{
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID
		};
		
		String selection = "display_name_source=40";
		// The number is compared with "=", so a contact's stored number must match the message
		// address exactly, character for character.
		selection += " and " + ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?";
		
		String [] selectionArgs = new String[]{phoneNo};
		String orderBy = null;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(phoneUri, projection, selection, 
					selectionArgs, orderBy);
			// Only the first matching contact is used. With no match, or on an exception, the item
			// keeps the bare address and gets no image.
			if(cursor.moveToFirst()){
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String photo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
				
				// A number 10086 saved under the contact name Service becomes "Service(10086)".
				item.name = name + "("+phoneNo+")";
				item.setImageUri(photo);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * 多媒体内容查询，包括音频、图片和视频。
	 */
	public static ArrayList searchMediaFile(Context context,String key) {
		ArrayList items = new ArrayList();
		// The results are appended in the order audio, images, video. Each search catches its own
		// failures, so one failing type still lets the other two contribute.
		items.addAll(searchAudio(context, key));
		items.addAll(searchImage(context, key));
		items.addAll(searchVideo(context, key));
		return items;
	}
	
	
	/**
	 * 搜索多媒体文件，并按类型分组。
	 */
	public static List searchMediaFileEx(Context context, String key){
		List resultGroups = new ArrayList();
		
		// isMax is true only when a type has at least maxNum + 1 results. Seven images give true
		// and six give false. The full list goes into the group untrimmed.
		int maxNum = 6;
		
		//音乐
		List searchRes = searchAudio(context, key);
		// Types with no results add no group, so the returned list holds zero to three groups,
		// always in the order audio, image, video.
		if(searchRes != null && searchRes.size() > 0){
			boolean isMax = searchRes.size() >= maxNum + 1;
			ResultGroup group = new ResultGroup(ResultGroup.AUDIO,
					isMax,searchRes);
			resultGroups.add(group);
		}
		
		//图片
		searchRes = searchImage(context, key);
		if(searchRes != null && searchRes.size() > 0){
			boolean isMax = searchRes.size() >= maxNum + 1;
			ResultGroup group = new ResultGroup(ResultGroup.IMAGE,
					isMax,searchRes);
			resultGroups.add(group);
		}

		//视频
		searchRes = searchVideo(context, key);
		if(searchRes != null && searchRes.size() > 0){
			boolean isMax = searchRes.size() >= maxNum + 1;
			ResultGroup group = new ResultGroup(ResultGroup.VIDEO,
					isMax,searchRes);
			resultGroups.add(group);
		}
		
		return resultGroups;
	}
	
	/**
	 * 搜索音频
	 */
	public static ArrayList searchAudio(Context context,String key) {
		ArrayList items = new ArrayList();
		
		final String query_keyword = key;
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String selection = MediaStore.Audio.AudioColumns.DISPLAY_NAME
				+ " LIKE ? ";
		String[] selectionArgs = new String[] { "%" + query_keyword + "%" };
		String sortOrder = MediaStore.Audio.AudioColumns.DISPLAY_NAME;
		// A null projection returns every column, which the reads below rely on.
		String[] projection = null;
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, sortOrder);
			while (cursor.moveToNext()) {
				// getColumnIndexOrThrow throws when a column is absent, and the catch below then
				// ends the scan.
				long id = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
				// 显示名称
				String displayName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
				// 实际数据路径
				String localUrl = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
				
				// 歌曲时长
				long duration = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
				
				// 文件大小
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));

				// 专辑信息
				long albumId = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID));
				String albumName = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
				
				ResultItem item = new ResultItem();
				item.id = Long.toString(id);
				item.name = displayName;
				item.value = localUrl;
				item.type = ResultItem.TYPE_AUDIO;
				// The album id and name are stored under the same bucketId and bucketName keys
				// that image and video items use, so all three types can be read with the same
				// extra keys.
				item.putExtra("size", size);
				item.putExtra("duration", duration);
				item.putExtra("bucketId", albumId);
				item.putExtra("bucketName", albumName);
				
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;

	}

	/**
	 * 搜索图片
	 */
	public static ArrayList searchImage(Context context,String key) {
		ArrayList items = new ArrayList();
		
		final String query_keyword = key;
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String selection = MediaStore.Images.ImageColumns.DISPLAY_NAME
				+ " LIKE ? ";
		String[] selectionArgs = new String[] { "%" + query_keyword + "%" };
		String sortOrder = MediaStore.Images.ImageColumns.DISPLAY_NAME;
		String[] projection = null;

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, sortOrder);
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Images.ImageColumns._ID));
				// 显示名称
				String displayName = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
				
				// 文件大小
				long size = cursor
						.getLong(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
				
				// 实际数据路径
				String localUrl = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				
				// 图像所属Bucket(bucket_display_name)
				long bucketId = cursor
						.getLong(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
				String bucketName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
				
				// Image items get no duration extra, unlike audio and video items.
				ResultItem item = new ResultItem();
				item.id = Long.toString(id);
				item.name = displayName;
				item.value = localUrl;
				item.type = ResultItem.TYPE_IMAGE;
				item.putExtra("size", size);
				item.putExtra("bucketId", bucketId);
				item.putExtra("bucketName", bucketName);
				
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;

	}

	/**
	 * 搜索视频
	 */
	public static ArrayList searchVideo(Context context,String key) {
		ArrayList items = new ArrayList();
		
		final String query_keyword = key;
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String selection = MediaStore.Video.VideoColumns.DISPLAY_NAME
				+ " LIKE ? ";
		String[] selectionArgs = new String[] { "%" + query_keyword + "%" };
		// Videos are matched on DISPLAY_NAME but ordered by TITLE.
		String sortOrder = MediaStore.Video.VideoColumns.TITLE;
		String[] projection = null;
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, sortOrder);
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
				// 实际数据路径
				String localUrl = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
				// 显示名称
				String displayName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
				// 文件大小
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
				// 视频时长
				long duration = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));

				// 视频所属分组
				long bucketId = cursor
						.getLong(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID));
				String bucketName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
				
				ResultItem item = new ResultItem();
				item.id = Long.toString(id);
				item.name = displayName;
				item.value = localUrl;
				item.type = ResultItem.TYPE_VIDEO;
				item.putExtra("size", size);
				item.putExtra("duration", duration);
				item.putExtra("bucketId", bucketId);
				item.putExtra("bucketName", bucketName);
				
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}

}
