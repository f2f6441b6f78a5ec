/*
 * Matches a typed key against an AppSearchItem and records the result in the item's matchStart,
 * matchLength, matchedText and matchType. match first looks for the key verbatim in the name, then
 * calls matchSegment with search type 0. matchSegment looks for the trimmed key in the initials,
 * or else tries each occurrence of the key's first character as a start for matchRun. matchRun
 * walks charNodes and writes flags into them, which claimMatchedIndex and endOf read back when a
 * run resumes.
 */
package com.nd.hilauncherdev.launcher.appslist.search;

import com.nd.hilauncherdev.launcher.appslist.model.AppSearchItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMatcher {

    public static MatchType match(String key, AppSearchItem item) {
        MatchType type = MatchType.TYPE_NO_MATCH;
        if (TextHelper.isEmptyString(item.getName())) {
            // 如果名字为空
            return type;
        } else {
            // The untrimmed key is searched as is, so an empty key matches at 0 with length 0.
            int precisionIndex = item.getName().indexOf(key);
            if (precisionIndex != -1) {
                // 精确匹配
                item.matchStart = precisionIndex;
                item.matchedText = key;
                item.matchLength = key.length();
                item.matchType = MatchType.TYPE_NAME_PRECISION_MATCH;
                return MatchType.TYPE_NAME_PRECISION_MATCH;
            }
            else if (matchSegment(key.trim(), item, 0)) {
                item.matchType = MatchType.TYPE_NAME_FUZZY_MATCH;
                return MatchType.TYPE_NAME_FUZZY_MATCH;
            }
        }
        return type;
    }

    private static boolean matchSegment(String key, AppSearchItem item, int searchType) {
        // 如果字段为空
        if (TextHelper.isEmptyString(item.getName()) || TextHelper.isEmptyString(key))
            return false;

        boolean match = false;

        // 先看看entire
        String src = (searchType == 0) ? item.initials : item.spellKey;
        int offset = src.indexOf(key);
        if (offset != -1) {
            item.matchStart = offset;
            item.matchedText = key;
            item.matchLength = key.length();
            match = true;
        }
        // 再看看分段
        else {
            int start = 0;
            int length = 0;
            char first = key.charAt(0);
            String regex = Character.toString(first);
            // Symbols are quoted so that characters such as '+' or '(' match literally rather than
            // as regex syntax.
            if (TextHelper.isSymbol(first)) {
                regex = Pattern.quote(Character.toString(first));
            }
            // A CJK first character is looked up in the raw name, whose indices line up with
            // charNodes.
            if (TextHelper.isChinese(first)) {
                src = item.getName();
            }

            Pattern p = Pattern.compile(regex);
            Matcher mr = p.matcher(src);
            // Each occurrence is a candidate start; the first from which matchRun returns a
            // positive length wins and becomes matchStart.
            while (mr.find()) {
                start = mr.start();
                length = matchRun(item, key, start, searchType);
                if (length > 0) {
                    break;
                }
            }

            if (length > 0) {
                item.matchStart = start;
                item.matchLength = length;
                item.matchedText = key;
                match = true;
            }
        }

        return match;
    }

    /**
     * Returns how many nodes from start the key covers, or 0; i walks the nodes and k walks the
     * key. A node consumes one key character when its keyword's first character matches. On a
     * mismatch, the run resumes after the latest earlier node whose whole keyword matched, with k
     * moved past that keyword. With keywords "wei","xin" and key "weix": node 0 takes 'w', 'e'
     * fails on node 1, and node 0 is claimed so k becomes 3. Node 1 then takes 'x', its keyword
     * starts with "x", and the length is 2.
     */
    private static int matchRun(AppSearchItem item, String key, int start, int searchType) {
        int matchLength = 0;
        MatchChar[] chars = item.charNodes;
        if (chars != null) {
            int i = start;
            int k = 0;
            int t = chars.length;
            int j = key.length();
            if (start < t) {
                for (i = start; i < t && k < j; i++) {
                    MatchChar mc = chars[i];
                    if (mc == null) {
                        continue;
                    }
                    // 关键字
                    String keyword = (searchType == 0) ? mc.initial : mc.spell;
                    if (TextHelper.isEmptyString(keyword)) {
                        continue;
                    }
                    // 关键字以'+'或其它符号开始, 而关键字以英文或数据开始则需要清空符号对应的记录
                    if (TextHelper.isSymbol(mc.ch) && !TextHelper.isSymbol(key.charAt(k))) {
                        mc.started = false;
                        mc.consumed = false;
                        mc.fullMatch = false;
                        continue;
                    }
                    // 输入的是中文
                    if (TextHelper.isChinese(key.charAt(k))) {
                        if (mc.ch == key.charAt(k)) {
                            mc.fullMatch = true;
                            mc.consumed = true;
                            k += 1;
                        } else {
                            mc.fullMatch = false;
                            mc.consumed = false;
                            int index = claimMatchedIndex(item, start, i);
                            if (index != -1) {
                                i = index;
                                k = endOf(chars[i], searchType);
                            } else {
                                break;
                            }
                        }
                    } else {
                        if (key.startsWith(keyword, k)) {
                            mc.fullMatch = true;
                            mc.consumed = false;
                        } else {
                            mc.fullMatch = false;
                            mc.consumed = false;
                        }
                        if (keyword.charAt(0) == key.charAt(k)) {
                            mc.start = k;
                            mc.started = true;
                            k += 1;
                            if (i + 1 == t) {
                                // On the last node, the rest of the key from the character just
                                // matched may be a prefix of its keyword, which completes the
                                // match.
                                if (keyword.startsWith(key.substring(k - 1))) {
                                    k = j;
                                } else {
                                    int index = claimMatchedIndex(item, start, i);
                                    if (index != -1) {
                                        i = index;
                                        k = endOf(chars[i], searchType);
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else {
                            mc.started = false;
                            int index = claimMatchedIndex(item, start, i);
                            if (index != -1) {
                                i = index;
                                k = endOf(chars[i], searchType);
                            } else {
                                break;
                            }
                        }
                    }
                }
                // i has already moved past the last node used, so i - start counts the covered
                // nodes.
                if (k >= j) {
                    matchLength = i - start;
                } else {
                    // The nodes ran out before the key did, so this walks back to the nearest
                    // started node whose keyword begins with the key from its recorded start. A
                    // node with a full keyword match met first ends the walk with 0.
                    int n = i - 1;
                    MatchChar mc = null;
                    for (; n >= start; --n) {
                        mc = chars[n];
                        if (mc.fullMatch) {
                            matchLength = 0;
                            break;
                        } else if (mc.started) {
                            String keyword = (searchType == 0) ? mc.initial : mc.spell;
                            if (keyword.startsWith(key.substring(mc.start))) {
                                matchLength = n - start + 1;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return matchLength;
    }

    /**
     * Scans back from i to start for the latest node whose whole keyword matched and is not yet
     * claimed. It marks that node consumed so it is used once and returns its index, or -1.
     */
    private static int claimMatchedIndex(AppSearchItem item, int start, int i) {
        int index = -1;
        MatchChar[] chars = item.charNodes;
        for (; i >= start; --i) {
            if (chars[i].fullMatch && !chars[i].consumed) {
                index = i;
                chars[i].consumed = true;
                break;
            }
        }
        return index;
    }

    /**
     * Gives the key position just past the node's whole keyword; start 0 with keyword "wei" gives
     * 3.
     */
    private static int endOf(MatchChar mc, int searchType) {
        return (searchType == 0) ? mc.start + mc.initial.length() : mc.start + mc.spell.length();
    }
}
