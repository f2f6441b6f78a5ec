/*
 * Supplies the layout source, always a new DefaultWorkspaceLayout.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

public class LayoutFactory {

    public static LayoutSource create() {
        return new DefaultWorkspaceLayout();
    }
}
