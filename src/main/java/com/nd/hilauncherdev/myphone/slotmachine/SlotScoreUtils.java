/*
 * Static helpers that map a rank from 0 to 4 to its level drawable, and store and read one integer
 * score in the slot_sp shared preferences under the slot_score key.
 */
package com.nd.hilauncherdev.myphone.slotmachine;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Score工具类，根据评分显示并设置指定等级图片
 *
 */
public class SlotScoreUtils {

	/**
	 * 根据等级获取等级图片
	 */
	public static int getLevelIconRes(int rank) {
		// Any rank outside 0 to 4 falls back to the rank-0 drawable.
		int res = R.drawable.wuliuxing;

		switch (rank) {
		case 0:
			res = R.drawable.wuliuxing;
			break;
		case 1:
			res = R.drawable.yiliuxing;
			break;
		case 2:
			res = R.drawable.erliuxing;
			break;
		case 3:
			res = R.drawable.sanliuxing;
			break;
		case 4:
			res = R.drawable.siliuxing;
			break;
		}

		return res;
	}

	/**
	 * 保存当前最高分数
	 */
	public static void saveScore(Context context, int score) {
		SharedPreferences sp = context.getSharedPreferences("slot_sp",
				Context.MODE_MULTI_PROCESS);
		// commit writes the value synchronously before returning.
		sp.edit().putInt("slot_score", score).commit();
	}

	public static int getScore(Context context) {
		SharedPreferences sp = context.getSharedPreferences("slot_sp",
				Context.MODE_MULTI_PROCESS);
		// Returns 100 until a score has been saved.
		return sp.getInt("slot_score", 100);
	}
}
