/*
 * Callback interface that receives the index of a selected page.
 */
package com.nd.hilauncherdev.integratefoler;

public interface PageSelectListener {
    void onPageSelected(int index);
}
