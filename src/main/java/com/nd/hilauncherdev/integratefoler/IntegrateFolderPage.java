/*
 * Shows the detail page of an integrated folder. createPage inflates the layout and attaches the
 * owning IntegrateFolder, and onFinishInflate wires the scroll view, its content and the grid's
 * click, long-click and view callbacks. setFolderInfo has to run before showFolder, refresh, the
 * sort methods and the edit methods, because they all read folderInfo. A tap on a grid child goes
 * to IntegrateFolderPageClickListener, which uses buildChooseIntent to open the app chooser. A tap
 * on empty space comes back through the scroll view as onFolderChanged. Edits to folderInfo
 * consume its dirty flag, and a dirty folder is reloaded into the content view.
 */
package com.nd.hilauncherdev.integratefoler;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderIconFactory;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderInfo;
import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 综合文件夹详细页
 */
public class IntegrateFolderPage extends RelativeLayout implements
        View.OnClickListener, ViewCallback, FolderChangeListener {
    private IntegrateFolderManager settings;
    private IntegrateFolder folder;
    /**
     * Set once a load has been issued; refresh skips reloadItems while it is set, unless the
     * folder is dirty.
     */
    private boolean loadingFlag = false;
    private FolderInfo folderInfo;
    Launcher launcher;
    private IntegrateFolderPageScrollViewContent content;
    private IntegrateFolderPageScrollView scrollView;
    /**
     * Recorded by setFolderInfo and compared in refresh, so a change to the recommend setting
     * re-applies the folder.
     */
    private boolean lastSetting; //是否开启推荐
    private Context context;
    private LinearLayout bottomBar;
    private boolean scrollPending = false;
    /**
     * Opens the app chooser when a grid child is tapped; see buildChooseIntent.
     */
    private View.OnClickListener itemClickListener = new IntegrateFolderPageClickListener(this);
    /**
     * Buffers reused by buildChooseIntent, which clears and refills them on each call before
     * putting them into the intent.
     */
    private ArrayList selectedItems = new ArrayList();
    private ArrayList filteredItems = new ArrayList();

    /**
     * Inflates without attaching to container, so the caller adds the page itself; the cast needs
     * the layout root to be this class. folder is assigned only after inflation, so
     * onFinishInflate cannot use it.
     */
    public static IntegrateFolderPage createPage(Launcher launcher, ViewGroup container, IntegrateFolder drawer) {
        LayoutInflater inflater = LayoutInflater.from(launcher);
        IntegrateFolderPage page = (IntegrateFolderPage) inflater.inflate(R.layout.integrate_folder_page2, container, false);
        page.folder = drawer;
        return page;
    }

    /**
     * Called by the inflater; init runs before onFinishInflate, so context, launcher and settings
     * exist when the children are wired.
     */
    public IntegrateFolderPage(Context context, AttributeSet atts) {
        super(context, atts);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        launcher = AppContextProvider.getLauncher();
        settings = launcher.getFolderHelper();
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    /**
     * Valid only after onFinishInflate has taken content from the scroll view.
     */
    public IntegrateFolderGridView getGrid() {
        return content.getGridView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = (IntegrateFolderPageScrollView) findViewById(R.id.page_scrollview);
        scrollView.setPage(this);
        scrollView.setListener(this); //传递listener
        // The scroll view builds content in its own onFinishInflate, which runs before this
        // parent's, so content is ready here.
        content = scrollView.updatePullPosition();

        bottomBar = (LinearLayout) findViewById(R.id.folder_page_bottom);
        final TextView dataSource = (TextView) findViewById(R.id.insert_text);
        dataSource.setText(context.getString(R.string.folder_page_bottom_insert_text2,
                context.getString(R.string.localApp)));
        bottomBar.setOnClickListener(this);
        // Long presses go to the folder helper, and plain clicks go to the launcher, which the
        // cast requires to be an OnClickListener.
        content.getGridView().setLongClickListener(settings.getLongClickListener());
        content.getGridView().setClickListener((View.OnClickListener) launcher);

        //直接添加
        content.getGridView().setChildClickListener(itemClickListener);
        content.getGridView().setViewCallback(this);
    }

    /**
     * Splits the folder's apps by install state. Example: contents A (installed) and B (package
     * gone) give selected [A] and filter [B]. An item with no intent or component counts as
     * selected. An empty list is left out of the intent.
     */
    final Intent buildChooseIntent() {
        Intent chooseIntent = new Intent(context, AppChooseDialogActivity.class);

        final ArrayList selectedItems = this.selectedItems;
        final ArrayList filteredItems = this.filteredItems;
        selectedItems.clear();
        filteredItems.clear();

        for (AppInfo info : (List<AppInfo>) folderInfo.contents) {
            if (info.intent != null && info.intent.getComponent() != null && !AppInstallChecker.isAppInstalled(context, info.intent.getComponent().getPackageName())) {
                filteredItems.add(info.toSerializable());
            } else {
                selectedItems.add(info.toSerializable());
            }
        }

        chooseIntent.putExtra("open_from", 1);
        chooseIntent.putExtra("title", folderInfo.title);
        chooseIntent.putExtra("_id", folderInfo.itemId);

        if (selectedItems.size() > 0) {
            chooseIntent.putExtra("selected", selectedItems);
        }
        if (filteredItems.size() > 0) {
            chooseIntent.putExtra("filter", filteredItems);
        }
        return chooseIntent;
    }

    public void stopScroll() {
        content.refreshContent();
        scrollPending = false;
    }

    /**
     * Does nothing before setFolderInfo; otherwise loads the whole folder and returns the scroll
     * view to its top.
     */
    public void showFolder() {
        if (folderInfo != null) {
            loadingFlag = false;
            if (!loadingFlag) {
                loadingFlag = true;
                content.loadFolder(folderInfo);
            }
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Like showFolder, but hands the given item to the content loader and keeps the scroll
     * position.
     */
    public void showItem(AppInfo info) {
        if (folderInfo != null) {
            loadingFlag = false;
            if (!loadingFlag) {
                loadingFlag = true;
                content.loadFolderWithItem(folderInfo, info);
            }
        }
    }

    /**
     * The argument is compared with the setting recorded at the last setFolderInfo; re-applying
     * the folder records the current setting. updateContent and scrollToTop run on every call with
     * a folder set.
     */
    public void refresh(boolean setting) {
        if (folderInfo != null) {
            if (lastSetting != setting) {
                setFolderInfo(folderInfo);
            }
            if (folderInfo.dirty) {
                loadingFlag = false;
                folderInfo.dirty = false;
            }
            if (!loadingFlag) {
                loadingFlag = true;
                content.reloadItems(folderInfo);
            }
            content.updateContent(folderInfo);
            scrollView.scrollToTop();
        }
    }

    /**
     * Height from the parent's measure spec, recorded before the children are measured.
     */
    int measuredHeight = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFolderInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
        lastSetting = SettingsManager.getInstance2().getFolderInnerRecommend();
        content.setFolderInfo(folderInfo);
    }

    /**
     * The listener hears taps on the page's empty area in place of the page itself.
     */
    public void setChangeListener(FolderChangeListener listener) {
        scrollView.setListener(listener);
    }

    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The bottom bar, and any view with the recommend id, scroll to the page bottom after a short
     * delay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.folder_page_recommend:
            case R.id.folder_page_bottom:
                scrollView.scrollToBottomDelayed();
                break;
            default:
                break;
        }
    }


    /**
     * The grid passes a view whose tag is the AppInfo to remove. The item is removed, the folder
     * icon redrawn and the grid reloaded if the folder is dirty. When the drawer is not visible,
     * it is told whether the folder is now empty.
     */
    @Override
    public void onViewReady(View v) {
        if (v == null) {
            return;
        }
        AppInfo info = (AppInfo) v.getTag();
        folderInfo.removeItem(info);
        if (folderInfo.iconView != null) {
            folderInfo.iconView.invalidate();
        }
        if (folderInfo != null) {
            if (folderInfo.dirty) {
                folderInfo.dirty = false;
                content.reloadItems(folderInfo);
            }
        }
        IntegrateFolder drawer = launcher.getFolderHelper().getFolder();
        if (drawer.getVisibility() != View.VISIBLE) {
            drawer.onItemRemoved(folderInfo.contents.size() == 0);
        }
    }

    /**
     * Sorts folderInfo.contents in place, so the order stays for later loads, then reloads the
     * content that updatePullPosition returns.
     */
    public void sortAscending() {
        Collections.sort(folderInfo.contents, FolderIconFactory.TITLE_ORDER);
        scrollView.updatePullPosition().reloadItems(folderInfo);
    }

    public void sortDescending() {
        Collections.sort(folderInfo.contents, FolderIconFactory.REVERSE_ORDER);
        scrollView.updatePullPosition().reloadItems(folderInfo);
    }

    /**
     * The scroll view scrolls the item's view into sight and pulses it.
     */
    public void revealItem(AppInfo info) {

        scrollView.setOnRefreshListener(info);
    }

    /**
     * Passes the given string to removeByPackage, then reloads the grid if that left the folder
     * dirty.
     */
    public void setFolderTitle(String title) {
        folderInfo.removeByPackage(title);
        if (folderInfo != null) {
            if (folderInfo.dirty) {
                folderInfo.dirty = false;
                content.reloadItems(folderInfo);
            }
        }
    }

    /**
     * Marks the folder to be saved before the grid starts dragging the view toward dt.
     */
    public void beginDrag(View v, DragTarget dt) {
        folderInfo.needsSave = true;
        getGrid().startDragFromView(v, dt);
    }

    /**
     * Reached when a touch on the scroll view ends without moving past the slop; it is forwarded
     * to the folder given to createPage.
     */
    @Override
    public void onFolderChanged() {
        folder.onPageTapped();
    }


    public void hideGrid() {
        getGrid().onRefresh();
    }
}
