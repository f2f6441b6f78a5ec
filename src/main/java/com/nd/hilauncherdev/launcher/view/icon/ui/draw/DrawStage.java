package com.nd.hilauncherdev.launcher.view.icon.ui.draw;

/**
 * 图标的绘制阶段。IconHost keys its overlays by the ordinal, so they draw in this order.
 */
public enum DrawStage {
    /** Canvas filter and scale. */
    Prepare,
    /** The icon bitmap. */
    Icon,
    /** The theme mask over the icon. */
    Mask,
    /** The rounded plate behind the title. */
    TitleBackground,
    /** The title. */
    Title,
    /** The count badge. */
    Badge,
    /** The item-state mark in the icon's corner. */
    State
}
