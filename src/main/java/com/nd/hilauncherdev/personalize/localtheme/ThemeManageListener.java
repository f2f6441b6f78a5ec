/*
 * Callbacks a theme manager host offers: refreshing, reporting the selected count and setting the
 * select-all state.
 */
package com.nd.hilauncherdev.personalize.localtheme;

public interface ThemeManageListener {
    void refresh();

    void updateSelectedCount(int count);

    void setSelectAll(boolean selected);
}
