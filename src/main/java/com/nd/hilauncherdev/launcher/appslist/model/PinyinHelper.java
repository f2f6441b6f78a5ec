/*
 * Converts text to pinyin by looking up each CJK character from U+4E00 to U+9FA5 in one of five
 * tables, while keeping ASCII letters and digits. toPinyin is the base; toPinyinCompact keeps only
 * the first reading of each polyphone and removes spaces. splitPinyin and splitCharPinyin split
 * readings on ','. toSortKey builds the key used for sorting by PinyinComparator and
 * AppSearchItem.
 */
package com.nd.hilauncherdev.launcher.appslist.model;

import android.text.TextUtils;

import com.nd.hilauncherdev.kitset.pinyin.PinyinTable1;
import com.nd.hilauncherdev.kitset.pinyin.PinyinTable2;
import com.nd.hilauncherdev.kitset.pinyin.PinyinTable3;
import com.nd.hilauncherdev.kitset.pinyin.PinyinTable4;
import com.nd.hilauncherdev.kitset.pinyin.PinyinTable5;

import java.util.regex.Pattern;

public class PinyinHelper {

	private static PinyinHelper instance = null;

	public static String[] pinyinTable = null;

	public static String separator = " "; // 拼音码分隔符

	public static char listSeparator = ','; // 多音字读音分隔符

	private static int startCode1 = 19968; // 码表起始位置 (4E00)

	private static int startCode2 = 24167; // 码表起始位置   (5E67)
	private static int startCode3 = 28367; // 码表起始位置   (6ECF)
	private static int startCode4 = 32567; // 码表起始位置   (7F37)
	private static int startCode5 = 36767; // 码表起始位置   (8F9F)
	private static int endCode = 40869; // 码表结束位置  (9FA5 龥)

	// 将字符串中的汉字转换为拼音码（ASCII字母数字维持不变）
	public static String toPinyin(String ChineseString) {
		if(TextUtils.isEmpty(ChineseString)){
			return "";
		}
		String[] table1 = PinyinTable1.getTable();
		String[] table2 = PinyinTable2.getTable();
		String[] table3 = PinyinTable3.getTable();
		String[] table4 = PinyinTable4.getTable();
		String[] table5 = PinyinTable5.getTable();
		StringBuilder buffer = new StringBuilder();
		int ncount = ChineseString.length();
		for (int i = 0; i < ncount; i++) {
			char chinese = ChineseString.charAt(i);
			char c = ChineseString.charAt(i);
			// Each table covers a half-open range starting at its startCode and is indexed by the
			// offset, so 24167 maps to table2[0]; only the fifth range includes endCode.
			if (c >= startCode1 && c < startCode2) {
				buffer.append(table1[c - startCode1]).append(separator);
			} else if (c >= startCode2 && c < startCode3) {
				buffer.append(table2[Integer.valueOf(c - startCode2)])
						.append(separator);
			} else if (c >= startCode3 && c < startCode4) {
				buffer.append(table3[c - startCode3]).append(separator);
			} else if (c >= startCode4 && c < startCode5) {
				buffer.append(table4[c - startCode4]).append(separator);
			} else if (c >= startCode5 && c <= endCode) {
				buffer.append(table5[c - startCode5]).append(separator);
			} else if (isAsciiAlphanumeric(chinese)) {// 保持ASCII字串不变
				buffer.append(chinese);
				while (i < ncount - 1) {
					i++;
					char nc = ChineseString.charAt(i);
					if (isAsciiAlphanumeric(nc)) {
						buffer.append(nc);
					} else {
						buffer.append(separator);
						i--;
						break;
					}
				}
			}
		}
		return buffer.toString();
	}
	
	public static boolean isAsciiAlphanumeric(char c) {
		return ((c>='0')&&(c<='9'))||((c>='a')&&(c<='z'))||((c>='A')&&(c<='Z'));
	}

	public static String toPinyinCompact(String ss) {
		String ps = toPinyin(ss);
		StringBuffer sb = new StringBuffer("");
		String[] sa, sb_array;
		// Without a ',' only the separators need removing; otherwise each space-separated token
		// keeps the part before its first ','.
		if (ps.lastIndexOf(listSeparator) == -1)
			sb.append(ps.replace(separator, ""));
		else {
			sa = ps.split(separator);
			for (String string : sa) {
				if (string.lastIndexOf(listSeparator) == -1) {
					sb.append(string);
				} else {
					sb_array = string.split(String
							.valueOf(listSeparator));
					sb.append(sb_array[0]);
				}
			}
		}
		return sb.toString().trim();
	}

	// 按多音字读音分隔符拆分拼音码
	public static String[] splitPinyin(String pinyin) {
		String pinyincode = toPinyin(pinyin);
		return pinyincode.split(String.valueOf(listSeparator));
	}

	public static boolean containsChinese(String ss) {
		return Pattern.compile("[\\u4e00-\\u9fa5]").matcher(ss).find();
	}

	public static String[] splitCharPinyin(char c) {
		char[] ca = { c };
		return splitPinyin(new String(ca));
	}

	public static String toSortKey(String ss) {
		StringBuffer buff = new StringBuffer();
		int p = 0;
		for (int i = 0; i < ss.length(); i++) {
			char ch = ss.charAt(i);
			// Leading characters that are neither CJK nor ASCII alphanumeric are kept verbatim,
			// since toPinyin would drop them; "#Ab" gives "#ab".
			if (isSortSeparator(ch)) {
				buff.append(String.valueOf(ch));
				p++;
			} else {
				break;
			}
		}
		buff.append(toPinyinCompact(ss.substring(p)));
		return buff.toString().toLowerCase();
	}

	public static boolean isSortSeparator(char c) {
		return (!containsChinese(String.valueOf(c))) && (c < '0' || c > '9')
				&& (c < 'a' || c > 'z') && (c < 'A' || c > 'Z');
	}
}
