/*
 * Holds the static helpers behind the launcher edit view: type tests for sliding entries, a check
 * for an image picker, a brief screen-swing preview, and the animated drop of a widget or toolbar
 * entry onto the workspace. The drop works in this order: find a free cell and store it on the
 * item, convert that cell to screen pixels, slide a drag-layer copy of the item's preview image
 * there, and on completion run the callback and leave edit mode. addToolbarItem turns a toolbar
 * entry into a shortcut, shows it on its screen and saves it to the database.
 */
package com.nd.hilauncherdev.launcher.edit;

import com.bd.android.mobolauncher.R;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.effect.EffectSelector;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingEntry;
import com.nd.hilauncherdev.launcher.CellFinder;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherModel;
import com.nd.hilauncherdev.launcher.LauncherViewFactory;
import com.nd.hilauncherdev.launcher.ShortcutFactory;
import com.nd.hilauncherdev.launcher.Workspace;
import com.nd.hilauncherdev.launcher.CellMetrics;
import com.nd.hilauncherdev.launcher.edit.item.ButtonItem;
import com.nd.hilauncherdev.launcher.edit.item.MenuItem2;
import com.nd.hilauncherdev.launcher.edit.item.StatefulItem;
import com.nd.hilauncherdev.launcher.edit.toolbar.ToolbarEntry;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.model2.LauncherAppWidgetInfo;
import com.nd.hilauncherdev.launcher.support.IconViewFactory;
import com.nd.hilauncherdev.widget.WidgetInfo;

/**
 * Helper methods for the launcher edit view.
 *
 */
public class LauncherEditHelper {

    public static boolean isWidgetItem(SlidingEntry item){
        // A WidgetInfo counts only when its widget type is exactly 1000; any other WidgetInfo
        // gives false.
        return item instanceof WidgetInfo && ((WidgetInfo)item).getWidgetType() == 1000;
    }

    public static boolean isButtonItem(SlidingEntry item){
        return item instanceof ButtonItem;
    }

    public static boolean isMenuItem(SlidingEntry item){
        return item instanceof MenuItem2;
    }

    public static boolean isStatefulItem(SlidingEntry item){
        return item instanceof StatefulItem;
    }

    /**
     * @return true if system pick up image action is available.
     */
    public static boolean isPickImageAvailable(){
    	Intent intentPicker = new Intent(Intent.ACTION_PICK);
    	intentPicker.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
    	// Counts the activities that can handle ACTION_PICK for images in external media storage;
    	// any count above zero means a picker exists.
    	int count = AppContextProvider.getContext().getPackageManager().queryIntentActivities(intentPicker, 0).size();
    	if(count > 0){
    		return true;
    	}
    	return false;
    }

    /**
     * Temporarily left or right.
     */
    public static void switchScreen(final Launcher launcher){
        final Workspace workspace = launcher.getWorkspace2();
        final int currentScreen = workspace.getCurrentScreen();
        // The effect type is read before any scrolling so that the delayed task can restore this
        // same value before it scrolls back.
        final int effectType = EffectSelector.getEffectType();

        // Screen 0 has no screen to its left, so the swing goes right to screen 1 there and left
        // on every other screen. For example, from screen 3 it scrolls to 2 and then back to 3.
        if (currentScreen == 0) {
            workspace.scrollToScreen(currentScreen+1, 500, false, false, false);
            // The 800 ms delay is longer than the 500 ms scroll, so the return scroll starts after
            // the first one has had time to finish.
            launcher.handler.postDelayed(new Runnable(){
                public void run() {
                    EffectSelector.setEffectType(effectType);
                    workspace.scrollToScreen(currentScreen, 500, false, false, false);
                }
            }, 800);
        } else {
            workspace.scrollToScreen(currentScreen-1, 500, false, false, false);
            launcher.handler.postDelayed(new Runnable(){
                public void run() {
                    EffectSelector.setEffectType(effectType);
                    workspace.scrollToScreen(currentScreen, 500, false, false, false);
                }
            }, 800);
        }
    }

    public static void dropItemAnimated(final Launcher launcher, final LauncherEditView editView, final View itemView, ItemInfo itemInfo, final EditCallback callback){
        int[] position = null;
        if(itemInfo instanceof LauncherAppWidgetInfo){
            // Only app widgets and toolbar entries get a cell. For any other item the position
            // stays null, so nothing is placed or animated and the callback is never called.
            position = CellFinder.findFreeCellAt(launcher, itemInfo.spanX, itemInfo.spanY, itemInfo);
        }else if(itemInfo instanceof ToolbarEntry){
            position = CellFinder.findFreeCellAt(launcher, itemInfo.spanX, itemInfo.spanY, itemInfo);
        }

        if(position != null){
            // The cell is written to the item before the array is reused for pixels, because the
            // array is overwritten in place below.
            itemInfo.cellX = position[0];
            itemInfo.cellY = position[1];

            // Converts the cell to pixels. With cell (2, 1), a 100 x 120 cell and a top offset of
            // 40, this gives (200, 160) before CellFinder maps it to screen coordinates.
            position[0] *= CellMetrics.getCellWidth();
            position[1] *= CellMetrics.getCellHeight();
            position[1] += CellMetrics.getTopOffset();

            CellFinder.toScreenPosition(position);

            final ImageView previewImage = (ImageView) itemView.findViewById(R.id.widget_image_view);
            // With no preview image the item keeps its new cell but is not animated, and the
            // callback does not run.
            if(previewImage != null){
                // Input to the edit view stays off until the animation ends, where it is switched
                // back on.
                editView.setInteractive(false);
                int[] source = new int[2];
                previewImage.getLocationOnScreen(source);

                int[] offset = new int[]{
                        launcher.workspace.getCellLayout().getCellWidth() * itemInfo.spanX,
                        launcher.workspace.getCellLayout().getCellHeight() * itemInfo.spanY
                };

                final View previewView = LauncherViewFactory.addDragPreview(launcher, previewImage.getDrawable(), source, previewImage, offset);

                // Both deltas are measured from the preview's screen location, so the copy ends at
                // the target cell. Fill-after keeps it there until it is removed.
                TranslateAnimation animation = new TranslateAnimation(0f, position[0] - source[0], 0f, position[1] - source[1]);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(300);
                animation.setFillAfter(true);
                animation.setFillEnabled(true);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation arg0) {
                        launcher.setScrolling(true);
                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation arg0) {
                        launcher.setScrolling(false);

                        // The callback runs before edit mode exits and before the preview copy
                        // leaves the drag layer.
                        if(callback != null){
                            callback.onComplete();
                        }

                        launcher.exitEditMode();
                        launcher.snapToScreen(500);
                        launcher.dragLayer.removeView(previewView);
                        editView.setInteractive(true);
                    }

                });

                previewView.startAnimation(animation);
            }
        }
    }

    public static void placeItem(final Launcher launcher, final LauncherEditView editView, View itemView, ItemInfo itemInfo, EditCallback callback){
        // Delegates to dropItemAnimated with the same arguments and adds nothing of its own.
        dropItemAnimated(launcher, editView, itemView, itemInfo, callback);
    }

    public static void addToolbarItem(final Launcher launcher, ToolbarEntry toolbarEntry){
        // The shortcut takes its cell, span, container and screen from the entry, so the entry's
        // placement must already be set, for example by dropItemAnimated.
        AppInfo shortcutInfo = ShortcutFactory.createShortcut(launcher, toolbarEntry.getShortcutData());
        shortcutInfo.cellX = toolbarEntry.cellX;
        shortcutInfo.cellY = toolbarEntry.cellY;
        shortcutInfo.spanX = toolbarEntry.spanX;
        shortcutInfo.spanY = toolbarEntry.spanY;
        shortcutInfo.container = toolbarEntry.container;
        shortcutInfo.screen = toolbarEntry.screen;
        View appIcon = IconViewFactory.createIconView(launcher, shortcutInfo);
        // The icon view is added to the workspace first and the item is saved to the database
        // after it.
        launcher.workspace.addInScreen(appIcon, shortcutInfo.screen, shortcutInfo.cellX, shortcutInfo.cellY, shortcutInfo.spanX, shortcutInfo.spanY, false, false);
        LauncherModel.addItemToDatabase(launcher, shortcutInfo, false);
    }

}
