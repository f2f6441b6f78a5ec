package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.util.SparseArray;

import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.view.icon.ui.draw.DrawStage;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.CornerOverlay;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.CountBadgeOverlay;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.EmptyOverlay;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.HighlightOverlay;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.ImageOverlay;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.RoundRectOverlay;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.ScaleOverlay;
import com.nd.hilauncherdev.launcher.view.icon.ui.overlay.TitleTextOverlay;

/**
 * 图标的绘制状态：哪些层要画（标题、遮罩、提示数字、状态角标）以及图标的样式。
 * <p>
 * One per icon view. The overlays sit in a SparseArray keyed by DrawStage ordinal, one for every
 * stage; a stage that is off holds EmptyOverlay. Each setter puts the matching overlays back in
 * step with the state.
 */
public class IconHost {

    /**
     * Item state of an app that is not installed yet: drawn tinted, with the corner mark.
     */
    public static final int STATE_INSTALLING = 1;

    private final SparseArray overlays = new SparseArray();

    private boolean titleVisible = true;
    private boolean customIcon = false;
    private boolean maskEnabled = true;
    private boolean maskShown = true;
    private boolean iconEffectEnabled = true;
    private boolean badgeVisible = false;
    private boolean dragHighlight = false;
    private int itemState = 0;

    /**
     * context: the icon view's; the state is read from the launcher settings.
     */
    public IconHost(Context context) {
        updateOverlays();
    }

    /**
     * The overlays by DrawStage ordinal, drawn in ascending key order.
     */
    public SparseArray getOverlays() {
        return overlays;
    }

    private void updateOverlays() {
        overlays.put(DrawStage.Prepare.ordinal(), ScaleOverlay.getInstance());
        overlays.put(DrawStage.Icon.ordinal(), HighlightOverlay.getInstance());
        // Custom icons are drawn as they are, without the theme mask.
        overlays.put(DrawStage.Mask.ordinal(), maskEnabled && maskShown && !customIcon
                ? ImageOverlay.getInstance() : EmptyOverlay.getInstance());
        overlays.put(DrawStage.TitleBackground.ordinal(),
                titleVisible && LauncherSettings.getInstance().isIconTitleBackground()
                        ? RoundRectOverlay.getInstance() : EmptyOverlay.getInstance());
        overlays.put(DrawStage.Title.ordinal(), titleVisible
                ? TitleTextOverlay.getInstance() : EmptyOverlay.getInstance());
        overlays.put(DrawStage.Badge.ordinal(), badgeVisible
                ? CountBadgeOverlay.getInstance() : EmptyOverlay.getInstance());
        overlays.put(DrawStage.State.ordinal(), itemState == STATE_INSTALLING
                ? CornerOverlay.getInstance() : EmptyOverlay.getInstance());
    }

    /**
     * The large-icon switch of the settings.
     */
    public boolean isLargeMode() {
        return LauncherSettings.getInstance().isLargeIconSwitch();
    }

    /**
     * The theme asks for large icons.
     */
    public boolean isAltStyle() {
        return LauncherSettings.getInstance().isLargeIconTheme();
    }

    /**
     * A dragged item hovers over this icon and may be dropped on it; the icon takes its drag
     * layout meanwhile.
     */
    public boolean isDragging() {
        return dragHighlight;
    }

    public boolean isHighlighted() {
        return dragHighlight;
    }

    /**
     * Whether the theme's highlight may be drawn over the icon.
     */
    public boolean isHighlightable() {
        return iconEffectEnabled;
    }

    /**
     * Apps not installed yet are drawn tinted.
     */
    public boolean isDimmed() {
        return itemState == STATE_INSTALLING;
    }

    /**
     * Title shadows are drawn only without the title background.
     */
    public boolean isTextShadowEnabled() {
        return !LauncherSettings.getInstance().isIconTitleBackground();
    }

    /**
     * Custom icons take the custom layout.
     */
    public boolean useCustomLayout() {
        return customIcon;
    }

    /**
     * The fixed-size launcher keeps the text padding under every icon style.
     */
    public boolean hasFixedPadding() {
        return !LauncherConfig.isAdaptiveLauncher();
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        updateOverlays();
    }

    /**
     * customIcon: the icon is the item's own bitmap rather than one from the theme.
     */
    public void setIconTheme(boolean customIcon) {
        this.customIcon = customIcon;
        updateOverlays();
    }

    public void setMaskEnabled(boolean enabled) {
        maskEnabled = enabled;
        updateOverlays();
    }

    public void setMaskShown(boolean shown) {
        maskShown = shown;
        updateOverlays();
    }

    public void setIconEffectEnabled(boolean enabled) {
        iconEffectEnabled = enabled;
    }

    public void setBadgeVisible(boolean visible) {
        badgeVisible = visible;
        updateOverlays();
    }

    public void setDragHighlight(boolean highlight) {
        dragHighlight = highlight;
    }

    /**
     * One of LauncherItemManager.getItemState's values: 0, or STATE_INSTALLING.
     */
    public void setItemState(int state) {
        itemState = state;
        updateOverlays();
    }
}
