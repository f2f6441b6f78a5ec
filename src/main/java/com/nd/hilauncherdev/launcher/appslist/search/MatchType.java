/*
 * Outcome of matching a search key against an item's name.
 */
package com.nd.hilauncherdev.launcher.appslist.search;

public enum MatchType {
    TYPE_NO_MATCH, TYPE_NUMBER_MATCH, TYPE_NAME_PRECISION_MATCH, TYPE_NAME_FUZZY_MATCH
}
