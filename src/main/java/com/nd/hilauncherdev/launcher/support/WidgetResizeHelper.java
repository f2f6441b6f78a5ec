/*
 * Tracks a widget resize for a launcher; reset clears the resizing flag, saves the held item with
 * container set to -100, and removes the resize view from the drag layer.
 */
package com.nd.hilauncherdev.launcher.support;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.view.ResizeWidgetView;

public class WidgetResizeHelper {
    private BaseLauncher launcher;

    private ResizeWidgetView resizeView;

    private ItemInfo cellInfo;

    public boolean isResizing;

    public WidgetResizeHelper(BaseLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    public void reset(){
        isResizing = false;
        // Each part is null-checked, so reset can be called when no resize is in progress.
        if (cellInfo != null) {
            cellInfo.container = -100L;
            BaseLauncherModel.updateItemInDatabase(launcher, cellInfo);
            cellInfo = null;
        }

        if (resizeView != null) {
            (launcher.dragLayer).removeView(resizeView);
            resizeView = null;
        }
    }
}
