/*
 * Matches a search keyword against app titles and their pinyin labels as an ordered subsequence.
 * The constructor lowercases the keyword and builds two pattern arrays, one per keyword character
 * for titles and one per piece from PinyinHelper.splitPinyin for labels. Each pattern is a literal
 * prefix followed by .*. matchTitle spaces out the title so every character becomes its own piece,
 * matchPinyin uses the label's own space-separated pieces, and both report the indexes of the
 * matched pieces.
 */
package com.nd.hilauncherdev.launcher.search.service;

import android.text.TextUtils;

import com.nd.hilauncherdev.launcher.appslist.model.PinyinHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 根据字符串模式类。
 * 该类主要基于输入的字符串生成正则表达式，使得输入的字符串可以根据正则表达式进行模式匹配。
 *
 */
public class REMatcher {

    /**
     * 根据拼音的模式来匹配
     */
    private Pattern[] pyPatArr;

    /**
     * 根据非拼音的模式来匹配
     */
    private Pattern[] titlPatArr;

    /**
     * 构造方法
     *
     * @param input 要匹配的字符串
     */
    public REMatcher(String input) {
        // Only the keyword is lowercased here; the title passed to matchTitle must already be
        // lowercase for letters to match.
        this.input = input.toLowerCase();
        createPatterns(this.input);
    }

    /**
     * 输入的字符串
     */
    String input;


    /**
     * 根据构造的正则模式和字符串匹配
     *
     * @param titl 要被匹配的字符串
     * @return 返回SearchResult类型的结果
     */
    public SearchResult matchTitle(String titl) {
        //修改后，可以实现中英文混装搜索
        if (!TextUtils.isEmpty(titl)) {
            StringBuffer strBuffer = new StringBuffer();
            for (int i = 0; i < titl.length(); i++) {
                // Puts a space after each character, e.g. "weixin" becomes "w e i x i n ", which
                // split(" ") turns back into one-character pieces, dropping the trailing empty
                // string.
                strBuffer.append(titl.charAt(i) + " ");
            }
            return match(titlPatArr, strBuffer.toString());
        } else {
            return new SearchResult(false);
        }
    }

    /**
     * 根据构造的正则模式和字符串匹配
     *
     * @param pyt 要匹配的字符串
     * @return 匹配结果
     */
    public SearchResult matchPinyin(String pyt) {
        return match(pyPatArr, pyt);
    }

    /**
     * 根据这里匹配好的模式，依次去匹配输入的字符串的片段
     *
     * @param pa 匹配模式
     * @param ms 要匹配的字符串
     * @return 匹配结果
     */
    private SearchResult match(Pattern[] pa, String ms) {
        if (TextUtils.isEmpty(ms)) {
            return new SearchResult(false);
        }
        String[] mss = ms.split(" ");
        return match(pa, mss);
    }

    /**
     * 根据这里匹配好的模式，依次去匹配输入的字符串的片段
     *
     * @param pa 匹配模式
     * @param mss 要匹配的字符串片段
     * @return 匹配结果
     */
    private SearchResult match(Pattern[] pa, String[] mss) {
        SearchResult result = new SearchResult(false);
        if (mss == null || mss.length == 0)
            return result;
        // ic is the first piece still available and only moves forward, so patterns must match
        // pieces in order and no piece is used twice.
        int ic = 0;
        List<Integer> matIndList = new ArrayList<Integer>(mss.length);
        for (int i = 0; i < pa.length; i++) {
            Pattern p = pa[i];
            boolean isMatch = false;
            int tmpIc = ic;
            // Scans forward for the first piece this pattern matches in full; as a prefix pattern,
            // "x.*" matches "xin" but not "wei".
            for (; ic < mss.length; ic++) {
                String e = mss[ic];
                // A piece containing commas is matched when any of its comma-separated parts
                // matches, and the whole piece's index is recorded.
                if (e.contains(",")) {
                    // 片段中含有","时，逐个子串匹配
                    String[] ms = e.split(",");
                    for (String del : ms) {
                        Matcher m = p.matcher(del);
                        if (m.matches()) {
                            int index = ic;
                            matIndList.add(index);
                            ic++;
                            tmpIc = ic;
                            isMatch = true;
                            break;
                        }
                    }
                    if (isMatch) {
                        break;
                    }
                } else {
                    Matcher m = p.matcher(e);
                    if (m.matches()) {
                        int index = ic;
                        matIndList.add(index);
                        ic++;
                        tmpIc = ic;
                        isMatch = true;
                        break;
                    }
                }

            }
            // A single unmatched pattern fails the whole match and discards the indexes found so
            // far.
            if (!isMatch) {
                return result;
            } else {
                ic = tmpIc;
            }
        }
        // Reached when every pattern found a piece; with no patterns at all, the result is a match
        // with no indexes. Example: keyword "wx" against "weixin" records pieces 0 and 3.
        result.isMatch = true;
        result.matchIndexs = matIndList.toArray(new Integer[0]);
        return result;
    }


    /**
     * 生成正则表达式匹配模式
     *
     * @param input 输入的要被匹配的字符串
     */
    private void createPatterns(String input) {

        String[] pyt = PinyinHelper.splitPinyin(input);

        try {
            pyPatArr = new Pattern[pyt.length];
            for (int i = 0; i < pyt.length; i++) {
                // 1.作为应用程序的lable
                pyPatArr[i] = Pattern.compile(Pattern.quote(pyt[i]) + ".*");
            }
            char[] chs = input.toCharArray();
            titlPatArr = new Pattern[chs.length];
            for (int i = 0; i < chs.length; i++) {
                // 2.作为应用程序的名称
                titlPatArr[i] = Pattern.compile(Pattern.quote(String.valueOf(chs[i])) + ".*");
            }
        } catch (Exception e) {
            // Fallback patterns compile from the empty string and match only empty pieces.
            for (int i = 0; i < pyt.length; i++) {
                // 1.作为应用程序的lable
                pyPatArr[i] = Pattern.compile("");
            }
            char[] chs = input.toCharArray();
            titlPatArr = new Pattern[chs.length];
            for (int i = 0; i < chs.length; i++) {
                // 2.作为应用程序的名称
                titlPatArr[i] = Pattern.compile("");
            }
        }
    }
}
