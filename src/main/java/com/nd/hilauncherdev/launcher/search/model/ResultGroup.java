/*
 * Groups search results of one kind under an id taken from the constants below, together with a
 * list of items, a collapse flag and an optional icon. getName turns the id into a heading the
 * first time it is needed and caches it.
 */
package com.nd.hilauncherdev.launcher.search.model;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class ResultGroup {

	/** @category app类信息*/
	public final static int APP = 1;
	/** @category contact类信息*/
	public final static int CONTACT = 2;
	/** @category sms短信息*/
	public final static int SMS = 3;
	/** @category 图片信息*/
	public final static int IMAGE = 4;
	/** @category 音频信息*/
	public final static int AUDIO = 5;
	/** @category 视频信息*/
	public final static int VIDEO = 6;
	/** @category 浏览器book信息*/
	public final static int LINK = 7;
	/** @category 设置信息*/
	public final static int SETTING = 8;
	/** @category 按钮搜索信息*/
	public final static int BUTTON = 9;
	/** @category 搜索联想信息*/
	public final static int SE_SUGGESTION = 10;
	
	/** @category 名字*/
	private String name;
	/** @category 折叠时的Item数目*/
	public static final int COLLAPSE_SIZE = 7;
	/** @category 该分组的item列表*/
	public List itemList;
	/** @category 是否是折叠信息*/
	public boolean isCollapse;
	/** @category 分组类型id*/
	public int id;
	/** @category 分组图标*/
	public Bitmap icon;
	
	
	/** @category item子项*/
	public ResultGroup(int id, List itemList){
		// This constructor leaves isCollapse false, and the list is stored by reference, not
		// copied.
		this.id = id;
		this.itemList = itemList;
	}
	/** @category home搜索构造函数*/
	public ResultGroup(int id, boolean isCollapse, List itemList){
		this.id = id;
		this.isCollapse = isCollapse;
		this.itemList = itemList;
	}
	
	/** @category 根据id返回名字*/
	public String getName(Context main){
		// An empty name counts as unset. Ids that resolve to "", such as SETTING or any unlisted
		// value, therefore rerun the switch on every call. Any other name is cached and does not
		// follow later changes to id.
		if(name == null || "".equals(name)){
			switch(id){
			case ResultGroup.IMAGE:
				name = main.getString(R.string.launcher_search_advance_local_image);
				break;
			case ResultGroup.APP:
				name = main.getString(R.string.launcher_search_advance_local_app);
				break;
			case ResultGroup.CONTACT:
				name = main.getString(R.string.launcher_search_advance_local_contact);
				break;
			case ResultGroup.SMS:
				name = main.getString(R.string.launcher_search_advance_local_sms);
				break;
			case ResultGroup.AUDIO:
				name = main.getString(R.string.launcher_search_advance_local_audio);
				break;
			case ResultGroup.VIDEO:
				name = main.getString(R.string.launcher_search_advance_local_vedio);
				break;
			case ResultGroup.LINK:
				// LINK and SE_SUGGESTION get fixed untranslated strings rather than string
				// resources.
				name = "link";
				break;
			case ResultGroup.BUTTON:
				name = main.getString(R.string.launcher_search_local_data_null);
				break;
			case ResultGroup.SE_SUGGESTION:
				name = "se_suggestion";
				break;
			default:
				name = "";
			}
		}
		return name;
	}
}
