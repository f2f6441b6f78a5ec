package com.nd.hilauncherdev.launcher.view.icon.ui;

/**
 * 图标与标题的布局区域，按图标大小（小、中、大）各一套，另有自定义布局的两块区域。
 * <p>
 * The label rects frame the icon rects (IconRectCache.padRectForIcon). customIcon covers the
 * whole cell; customHighlight is the square of the cell's shorter side at its top left.
 */
public class IconLayoutSet {

    public ScaledRect smallIcon;
    public ScaledRect smallLabel;

    public ScaledRect mediumIcon;
    public ScaledRect mediumLabel;

    public ScaledRect largeIcon;
    public ScaledRect largeLabel;

    public ScaledRect customIcon;
    public ScaledRect customHighlight;
}
