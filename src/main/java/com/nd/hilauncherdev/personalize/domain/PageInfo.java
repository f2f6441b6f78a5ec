/*
 * Holds paging counters for a listing. currentPageNum starts at 1 and the others at 0; toString
 * leaves out itemsPerPage and pageStatus.
 */
package com.nd.hilauncherdev.personalize.domain;

public class PageInfo {

    public int totalRecordNums = 0;
    public int totalPages = 0;
    public int itemsPerPage = 0;
    public int currentPageNum = 1;
    public int pageStatus = 0;

    @Override
    public String toString() {
        return "currentPageNum=" + currentPageNum + ", totalPages=" + totalPages + ", totalRecordNums=" + totalRecordNums;
    }
}
