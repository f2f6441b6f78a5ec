/*
 * Outcome of one REMatcher match: whether the keyword matched and, if so, the index of the piece
 * matched by each pattern, in pattern order.
 */
package com.nd.hilauncherdev.launcher.search.service;

/**
 * 针对输入的字符串搜索后的结果
 *
 */
public class SearchResult {


    /**
     * 是否匹配
     */
    public boolean isMatch;

    /**
     * false:不匹配
     *
     * @param isMatch
     */
    public SearchResult(boolean isMatch) {
        this.isMatch = false;
    }

    public SearchResult() {
    }

    /**
     * 如果发现匹配
     *
     * @param isMatch
     * @param matIndexs
     */
    public SearchResult(boolean isMatch, Integer[] matIndexs) {
        this.isMatch = isMatch;
        this.matchIndexs = matIndexs;
    }

    /**
     * 匹配后index的集合
     */
    public Integer[] matchIndexs;
}
