/*
 * Drives the folder layer. The constructor reads the folder style, builds a FolderAnimator as its
 * panel, takes the folder mask view, lightbar and FolderView from it, then sets up the data
 * holder. hideFolder and the back key share a 400 ms throttle and act only while the mask view is
 * attached and visible; they hide the keyboard and rename input before calling the panel.
 * computeFolderHeight loads the folder's items into the FolderView and derives the height the
 * animator uses when sizing its container. Listener callbacks report expand and title changes.
 */
package com.nd.hilauncherdev.folder.controller;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.nd.hilauncherdev.folder.panel.FolderPanel;
import com.nd.hilauncherdev.folder.view.FolderView;
import com.nd.hilauncherdev.framework.KeyEventListener;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.DragController;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

public class FolderLayerController extends FolderLayerBase implements KeyEventListener {
    private FolderStateListener listener;
    private Launcher l;

    private FolderPanel panel;

    // Cells per row in the default folder style
    public static int defaultCellsPerRow = 3;
    // Cells per row in the other folder styles
    public static int wideCellsPerRow = 4;

    private DragController mDragController;
    private FolderView folderView;
    private int folderStyle = 2;
    private boolean fullscreen = false;
    private boolean animationRunning = false;

    int layerState;
    View folderIcon;
    int contentHeight;

    private CommonLightbar lightbar;

    /**
     * Shared by hideFolder and showFolder: a call within 400 ms of the last accepted one is
     * ignored.
     */
    private int minActionInterval = 400;
    private long lastActionTime = 0;
    boolean expanded = false;
    private FolderDataHolder holder;

    public FolderLayerController(Launcher launcher){
        // This changes the static default for every controller, and it stays 2 afterwards.
        if(DisplayUtils.isSmallScreen())
        {
            FolderLayerController.defaultCellsPerRow = 2;
        }

        holder = new FolderDataHolder(launcher);
        l = launcher;
        if((l.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN){
            fullscreen = true;
        }
        // No drag controller is set yet at this point, so initPanel skips wiring one;
        // setDragController must be called after construction.
        initPanel();
    }


    public void setDragController(DragController d) {
        mDragController = d;
        folderView.setDragController(mDragController);
    }

    public boolean onBackPressed() {
        expanded = false;
        return showFolder();
    }

    public void hideFolder(boolean isExpand) {
        // expanded is stored even when the call is then ignored by the throttle or visibility
        // checks.
        expanded = isExpand;
        // Math.abs keeps the throttle from locking out calls if the clock moves backwards.
        if(Math.abs(System.currentTimeMillis() - this.lastActionTime) < minActionInterval){
            return;
        }
        lastActionTime = System.currentTimeMillis();

        if(view == null){
            return;
        }
        if(view.getParent() == null || view.getVisibility() != View.VISIBLE){
            return;
        }
        hideKeyboard();
        folderView.hideRenameInput();
        if(listener != null){
            listener.onExpandChanged(folderInfo,expanded);
        }
        if(panel!= null)
            panel.hide();
        folderView.getSlidingView().onDropPreview();
    }

    private boolean showFolder(){
        if(Math.abs(System.currentTimeMillis() - this.lastActionTime) < minActionInterval){
            return false;
        }
        lastActionTime = System.currentTimeMillis();

        if(view == null){
            return false;
        }
        if(view.getParent() == null || view.getVisibility() != View.VISIBLE){
            return false;
        }
        hideKeyboard();
        folderView.hideRenameInput();
        if(panel!= null)
            panel.show();
        folderView.getSlidingView().onDropPreview();
        return true;
    }

    private void hideKeyboard(){
        IBinder w = view.getWindowToken();
        InputMethodManager imm = (InputMethodManager)l.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(w, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Back is handled only while layerState is 1. It is consumed only if showFolder gets past
        // its throttle and visibility checks, and then plays the panel's show, which in
        // FolderAnimator is a collapse.
        if(keyCode == KeyEvent.KEYCODE_BACK && layerState == 1){
            return onBackPressed();

        }
        return false;
    }

    public int getLayerState(){
        return layerState;
    }

    private void applyTitle(String title){
        folderView.setTitle(title);
    }

    public FolderView getFolderView(){
        return this.folderView;
    }

    public void setTitle(String title){
        applyTitle(title);

        if (listener != null) {
            listener.onTitleChanged(folderInfo, title);
        }
    }

    public int getFolderStyle(){
        return folderStyle;
    }

    int computeFolderHeight() {
        // Without a folder icon or folder, returns a default of 300 px without touching the
        // FolderView.
        if (folderIcon == null || folderInfo == null) {
            return 300;
        }
        int desiredHeight = l.getResources().getDimensionPixelSize(2131230723) * 2;
        // Style 2 uses the default cells per row.
        if(folderStyle == 2){
            folderView.setCellsPerRow(defaultCellsPerRow);
        } else {
            folderView.setCellsPerRow(wideCellsPerRow);
        }
        folderView.setItems(folderInfo.contents);
        folderView.setCurrentPage(desiredHeight);
        int titleHeight;
        // The title part is 32 dp for non-default styles with a single page and 57 dp otherwise,
        // scaled by density; e.g. 57 dp at density 2 is 114 px, to which getCurrentPage() times
        // desiredHeight is added.
        if(folderStyle != 2 && !folderView.hasMultiplePages()){
            titleHeight = 32;
        }else{
            titleHeight = 57;
        }
        int height = (int)(titleHeight * DisplayUtils.getDensity()) + folderView.getCurrentPage() * desiredHeight;
        contentHeight = height;
        return height;
    }

    /**
     * The FolderView starts hidden. The panel must be created before the lookups, because its
     * createView supplies the mask view.
     */
    private void initPanel() {
        folderStyle = LauncherSettings.getInstance().getFolderStyle();
        panel = new FolderAnimator(l,this);
        view = panel.createView();
        lightbar = (CommonLightbar)view.findViewById(R.id.folder_layer_top_mask);
        folderView = (FolderView)view.findViewById(R.id.folder_mask_layout);
        folderView.setVisibility(View.GONE);
        folderView.setLauncher(l);
        if (mDragController != null) {
            setDragController(mDragController);
        }
        holder.setup(l, folderStyle);
    }

    protected FolderStateListener getListener() {
        return listener;
    }

}
