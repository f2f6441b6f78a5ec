/*
 * Shows the local themes in a grid under a header band and lets the user open one or select
 * several for deletion. loadThemes builds a fresh list off the main thread, with a local entry of
 * id "0" first and the repository's themes after it. It then posts to handler, which swaps the
 * shared themes list and sends message 2 to refresh the adapter. In edit mode each theme's
 * isApplied flag doubles as its selection mark, and selectedCount, selectedItems and
 * hasUnselectable carry the delete flow from deleteSelected through the confirm dialog. Two
 * receivers, registered while the view is attached, reload the list or drop themes whose packages
 * are gone.
 */
package com.nd.hilauncherdev.personalize.localtheme;

import com.bd.android.mobolauncher.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.hilauncherdev.framework.view.CommonDialog;
import com.nd.hilauncherdev.framework.view.LoadingDialog2;
import com.nd.hilauncherdev.framework.view.commonview.CommonAppView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;
import com.nd.hilauncherdev.personalize.LocalEditHost;
import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.receiver.OnlineThemeOperateAssit;
import com.nd.hilauncherdev.personalize.settings.PersonalizeSettings;
import com.nd.hilauncherdev.personalize.theme.model.ThemeRepository;
import com.nd.hilauncherdev.personalize.util.ToastHelper;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.config.ThemeConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalThemeManagerView extends CommonAppView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    GridViewWithHeaderAndFooter gridView;
    LocalThemeManagerAdapter adapter;
    AsyncImageLoader themeLoader;
    /**
     * Theme entries shared with the adapter. They are replaced only inside the runnable that
     * loadThemes posts to handler, and entry 0 is the local theme with id "0".
     */
    List themes = new ArrayList();
    /**
     * Ids of the loaded themes in the same order, refilled on every reload.
     */
    private ArrayList themeIds = new ArrayList();
    private PersonalizeSettings pendingItem = null;
    int screenWidth;
    int screenHeight;
    boolean hasUnselectable;
    /**
     * Grid position of the current theme. It is -1 until a reload finds it and stays unchanged
     * when a reload does not find it.
     */
    int currentIndex = -1;
    /**
     * Number of themes whose isApplied flag marks them as selected for deletion.
     */
    int selectedCount = 0;
    /**
     * Deletable selected themes that deleteSelected gathers and the delete dialog consumes.
     */
    List selectedItems = new ArrayList();
    /**
     * Theme ids queued by the delete broadcast; emptied by removeUninstalledThemes and also
     * cleared by every reload.
     */
    ArrayList pendingRemovedIds = new ArrayList();
    private boolean editMode = false;
    private ListViewHeadBand headBand;
    private AbsListView.LayoutParams headLayoutParams;
    LoadingDialog2 confirmDialog;
    Context context;
    LocalEditHost activity;


    public LocalThemeManagerView(Context context, LocalEditHost activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.initViews();
    }

    /**
     * Layout-inflation constructor. activity stays null here, so onItemLongClick does nothing for
     * views built this way.
     */
    public LocalThemeManagerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.initViews();
    }

    @Override
    public void inflateLayout(int resId) {
        LayoutInflater.from(context).inflate(resId, this);
    }

    private void initViews() {
        // Inflation must come first because bindViews looks the grid up by id in the inflated
        // layout.
        this.inflateLayout(R.layout.theme_manager_view);
        ThemeRepository.initThemesIfNeeded(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        // Header rows span the full width and a quarter of the screen height, e.g. 480 px on a
        // 1920 px high screen.
        headLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.screenHeight / 4);
        DisplayUtils.init();
        bindViews();
        // The first load runs on a cached pool thread; loadThemes posts its result back to
        // handler.
        ThreadPools.executeCached(new Runnable() {
            public synchronized void run() {
                loadThemes();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // Reloads on every attach and registers both receivers. Their field initializers have
        // already run, since Java runs initializers before the constructor body.
        super.onAttachedToWindow();
        ThreadPools.executeCached(new Runnable() {
            public void run() {
                loadThemes();
            }
        });
        this.context.registerReceiver(deleteReceiver, new IntentFilter(
                "com.baidu.mobolauncher.theme.del.fromThemeDetailActivity"));
        this.context.registerReceiver(updateReceiver, new IntentFilter(
                ThemeConstants.ACTION_THEME_UPDATED));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registrations in onAttachedToWindow so the receivers are released when
        // the view leaves the window.
        super.onDetachedFromWindow();
        if (this.updateReceiver != null) {
            this.context.unregisterReceiver(this.updateReceiver);
        }

        if (this.deleteReceiver != null) {
            this.context.unregisterReceiver(this.deleteReceiver);
        }
    }

    private void bindViews() {
        this.gridView = (GridViewWithHeaderAndFooter) this
                .findViewById(R.id.theme_manager_view_grid_view);
        this.headBand = new ListViewHeadBand(this, this.gridView.getContext());
        this.gridView.addHeaderView(headBand);
        // The adapter gets the same themes list object that loadThemes later refills; the view
        // itself handles clicks and long clicks.
        this.adapter = new LocalThemeManagerAdapter(this, this.themes,
                this.gridView);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
    }

    public void setEditMode(boolean edit) {
        // Leaving edit mode unmarks every theme and zeroes selectedCount. Entering only sets the
        // flag, so marks already made, such as the one from a long press, are kept.
        this.editMode = edit;
        if (!edit) {
            Iterator iterator = themes.iterator();
            while (iterator.hasNext()) {
                ((PersonalizeSettings) iterator.next()).isApplied = false;
            }

            adapter.notifyDataSetChanged();
            this.selectedCount = 0;
        }
    }

    public void deleteSelected() {
        // With nothing selected, only a toast appears.
        if (selectedCount != 0) {
            selectedItems.clear();
            hasUnselectable = false;
            Iterator theme = themes.iterator();

            // Scans every theme: selected themes of type 0 go into selectedItems, and any selected
            // theme of another type sets hasUnselectable for the later toast. The nested loops end
            // only when the iterator runs out, e.g. selected types [0, 2, 0] collect two items and
            // set the flag, and then the confirm dialog opens.
            while (true) {
                do {
                    if (!theme.hasNext()) {
                        showDeleteConfirm();
                        return;
                    }

                    PersonalizeSettings localtheme = (PersonalizeSettings) theme.next();
                    int type = localtheme.type;
                    if (localtheme.isApplied && type == 0) {
                        selectedItems.add(localtheme);
                    } else if (!hasUnselectable && localtheme.isApplied && type != 0) {
                        hasUnselectable = true;
                    }
                } while (!hasUnselectable);
            }
        } else {
            Toast.makeText(this.context, R.string.theme_manage_select_local_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selecting marks only deletable themes and recounts them: with five themes where "0" and the
     * current theme are protected, selectedCount becomes 3. Clearing unmarks every theme. In both
     * cases the host title and the grid refresh.
     */
    public void selectAll(boolean selected) {
        if (selected) {
            this.selectedCount = 0;
            Iterator theme = themes.iterator();

            while (theme.hasNext()) {
                PersonalizeSettings thumbnail = (PersonalizeSettings) theme.next();
                if (!isNonDeletable(thumbnail.themeId)) {
                    thumbnail.isApplied = true;
                    ++this.selectedCount;
                }
            }
        } else {
            Iterator iterator = themes.iterator();

            while (iterator.hasNext()) {
                PersonalizeSettings theme1 = (PersonalizeSettings) iterator.next();
                theme1.isApplied = false;
            }

            this.selectedCount = 0;
        }

        this.activity.updateTitle(this.selectedCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts the themes that isNonDeletable lets through, the ceiling that selectedCount is
     * compared against to drive select-all.
     */
    private int countSelectable() {
        int selectableCount = 0;
        Iterator iterator = themes.iterator();

        while (iterator.hasNext()) {
            PersonalizeSettings thumbnail = (PersonalizeSettings) iterator.next();
            if (!isNonDeletable(thumbnail.themeId)) {
                ++selectableCount;
            }
        }

        return selectableCount;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts an asynchronous reload, then purges uninstalled themes from the list as it stands
        // now.
        ThreadPools.executeCached(new Runnable() {
            public synchronized void run() {
                loadThemes();
            }
        });
        removePendingUninstalled();
        removeUninstalledThemes();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the confirm dialog if it is showing, then clears the adapter's items.
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        adapter.clearItems();
    }

    /**
     * Synchronized, so the loads started from construction, attach, resume and the update receiver
     * build their lists one at a time. The query and the current-id match run on the pool thread;
     * only the swap into the shared lists happens in the runnable posted to handler.
     */
    final synchronized void loadThemes() {
        final List loaded = new ArrayList();
        final ArrayList loadedIds = new ArrayList();
        int foundIndex = -1;
        loaded.add(createLocalTheme());
        loaded.addAll(ThemeRepository.queryThemes("-1"));
        for (int currentThemeId = 0; currentThemeId < loaded.size(); ++currentThemeId) {
            PersonalizeSettings theme = (PersonalizeSettings) loaded.get(currentThemeId);
            loadedIds.add(theme.themeId);
            // Case-insensitive match, where the last matching entry wins, e.g. a current id equal
            // to the entry at index 3 gives newIndex 3.
            if (ThemeConfig.getInstance(this.getContext()).getCurrentThemeId().equalsIgnoreCase(theme.themeId)) {
                foundIndex = currentThemeId;
            }
        }
        final int newIndex = foundIndex;

        handler.post(new Runnable() {
            public void run() {
                themes.clear();
                themeIds.clear();
                // Clearing the queue here drops any queued removal that removeUninstalledThemes
                // has not yet processed.
                pendingRemovedIds.clear();
                themes.addAll(loaded);
                themeIds.addAll(loadedIds);
                if (newIndex != -1) {
                    currentIndex = newIndex;
                }

                // Builds the adapter if none exists yet; otherwise reset rebinds the existing
                // adapter to the refilled list.
                if (adapter == null) {
                    adapter = new LocalThemeManagerAdapter(LocalThemeManagerView.this, themes,
                            gridView);
                } else {
                    adapter.reset(themes, gridView);
                }

                // Message 2 attaches the adapter to the grid if needed and notifies it.
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Built-in entry with id "0", which isNonDeletable always protects; the same localized title
     * is used for both languages.
     */
    private PersonalizeSettings createLocalTheme() {
        PersonalizeSettings localTheme = new PersonalizeSettings();
        localTheme.themeId = "0";
        localTheme.titleZh = this.context.getResources().getString(R.string.theme_manage_local_theme_title);
        localTheme.titleEn = this.context.getResources().getString(R.string.theme_manage_local_theme_title);
        return localTheme;
    }

    /**
     * Returns whether idx was already present and appends it only when absent, scanning to the end
     * even after a match. With [1, 3], idx 3 returns true and leaves the list as it is, while idx
     * 2 returns false and makes it [1, 3, 2]. Elements must be Integers, or the cast throws.
     */
    boolean addIdIfAbsent(List avaliableIds, int idx) {
        boolean idExists = false;

        for (int wantAddId = 0; wantAddId < avaliableIds.size(); ++wantAddId) {
            if (((Integer) avaliableIds.get(wantAddId)) == idx) {
                idExists = true;
            }
        }

        if (!idExists) {
            avaliableIds.add(idx);
        }

        return idExists;
    }

    /**
     * Combines a fade from fromAlpha to full opacity with a slide up from one own height below
     * into place. Both run for duration milliseconds and share the set's interpolator, e.g. (300,
     * 0.5F) fades from 0.5 to 1.0 while rising for 300 ms.
     */
    public Animation createFadeSlideAnimation(int duration, float fromAlpha) {
        AnimationSet set = new AnimationSet(true);
        Animation fadeIn = new AlphaAnimation(fromAlpha, 1.0F);
        fadeIn.setDuration((long) duration);
        set.addAnimation(fadeIn);
        Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        slideUp.setDuration((long) duration);
        set.addAnimation(slideUp);
        return set;
    }

    @Override
    public void onItemClick(AdapterView parentView, View view, int position, long id) {
        PersonalizeSettings theme = (PersonalizeSettings) themes.get(position);
        if (theme != null) {
            Intent intent;
            int[] params;
            // In edit mode a click toggles the theme's selection unless the theme is protected;
            // outside edit mode it opens the detail activity.
            if (this.editMode) {
                if (this.isNonDeletable(theme.themeId)) {
                    Toast.makeText(this.context, R.string.theme_manage_can_not_delete, Toast.LENGTH_SHORT).show();
                } else {
                    ThemeItemHolder holder = (ThemeItemHolder) view.getTag();
                    // The select-all check comes before the decrement: equality there means every
                    // selectable theme was selected, so unselecting one clears select-all. With 3
                    // of 3 selected, this calls setSelectAll(false) and the count drops to 2.
                    if (theme.isApplied) {
                        theme.isApplied = false;
                        if (this.countSelectable() == this.selectedCount) {
                            this.activity.setSelectAll(false);
                        }

                        --this.selectedCount;
                        holder.itemLayout.setVisibility(View.GONE);
                    } else {
                        theme.isApplied = true;
                        ++this.selectedCount;
                        // Checked after the increment: with 3 selectable and 2 selected, picking
                        // the third makes 3 == 3 and turns select-all on.
                        if (this.countSelectable() == this.selectedCount) {
                            this.activity.setSelectAll(true);
                        }

                        holder.itemLayout.setVisibility(View.VISIBLE);
                    }

                    this.activity.updateTitle(this.selectedCount);
                }
            } else {
                intent = new Intent();
                params = new int[2];
                view.getLocationOnScreen(params);
                // The extras hold the cell's width, height, and on-screen x and y, in that order,
                // under "IntList", alongside the theme id.
                int[] extras = new int[]{view.getWidth(), view.getHeight(),
                        params[0], params[1]};
                intent.setClass(this.context, LocalThemeDetailActivity.class);
                intent.putExtra("IntList", extras);
                intent.putExtra("themeId", theme.themeId);
                // Needed because an activity is started here from a context that may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            }
        }

    }

    /**
     * Protects the local entry "0", the currently applied theme (an exact-case match, unlike in
     * loadThemes) and any type-2 theme whose application is installed.
     */
    private boolean isNonDeletable(String themeId) {
        return (themeId.equals("0"))
                || (ThemeConfig.getInstance(this.context).getCurrentThemeId().equals(themeId) || this.isInstalledTheme(themeId));
    }

    public void showDeleteConfirm() {
        // Confirm dialog without a negative listener. On confirm it creates a LoadingDialog2 whose
        // click listener deletes each theme in selectedItems through ThemeManager and sends a
        // delete log for it.
        CommonDialog
                .createFromText(
                        context,
                        context.getString(R.string.dialog_title_delete),
                        context.getString(R.string.dialog_message_ok_delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new LoadingDialog2(context, context.getResources()
                                        .getString(R.string.dialog_title_delete), context
                                        .getResources().getString(R.string.dialog_message_delete_waiting),
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                for (Iterator il = selectedItems.iterator(); il.hasNext(); ) {
                                                    PersonalizeSettings theme = (PersonalizeSettings) il.next();
                                                    ThemeManager.getInstance().deleteTheme(context, theme.themeId);
                                                    OnlineThemeOperateAssit.sendDeleteDownlog(theme.themeId);
                                                }

                                                // List and adapter changes are posted to handler so
                                                // they run on its thread. The unselectable toast is
                                                // throttled, and hasUnselectable is reset for the
                                                // next round.
                                                handler.post(new Runnable() {
                                                    public void run() {
                                                        Iterator il = selectedItems.iterator();

                                                        while (il.hasNext()) {
                                                            PersonalizeSettings it = (PersonalizeSettings) il.next();
                                                            adapter.removeItem(it);
                                                            themes.remove(it);
                                                        }

                                                        adapter.notifyDataSetChanged();
                                                        if (hasUnselectable) {
                                                            hasUnselectable = false;
                                                            ToastHelper
                                                                    .showThrottledToast(
                                                                            context,
                                                                            R.string.theme_manage_can_not_delete_when_use);
                                                        }

                                                    }
                                                });
                                                // The count and the title reset right away, without
                                                // waiting for the posted removal.
                                                selectedCount = 0;
                                                activity.updateTitle(selectedCount);
                                            }
                                        });
                            }
                        }, null).show();
    }

    public void removePendingUninstalled() {
        // createPackageContext throws NameNotFoundException when no package with the theme id is
        // installed; only then is the theme deleted, logged and removed from the grid. pendingItem
        // is cleared whether or not the package was found.
        if (this.pendingItem != null) {
            try {
                String packageName = this.pendingItem.themeId;
                this.context.createPackageContext(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                ThemeManager.getInstance().deleteTheme(this.context, this.pendingItem.themeId);
                OnlineThemeOperateAssit.sendDeleteDownlog(this.pendingItem.themeId);
                this.adapter.removeItem(this.pendingItem);
                this.themes.remove(this.pendingItem);
                this.adapter.notifyDataSetChanged();
            }

            this.pendingItem = null;
        }

    }

    final void removeUninstalledThemes() {
        // Applies the same package check to every queued id. Themes whose packages still exist
        // stay in the grid, and the queue is emptied afterwards in every case.
        if (this.pendingRemovedIds != null && this.pendingRemovedIds.size() >= 1) {
            Iterator iterator = this.pendingRemovedIds.iterator();

            while (iterator.hasNext()) {
                String id = (String) iterator.next();

                try {
                    this.context.createPackageContext(id, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    ThemeManager.getInstance().deleteTheme(this.context, id);
                    OnlineThemeOperateAssit.sendDeleteDownlog(id);
                    PersonalizeSettings theme = this.findThemeById(id);
                    this.adapter.removeItem(theme);
                    this.themes.remove(theme);
                    this.adapter.notifyDataSetChanged();
                }
            }

            this.pendingRemovedIds.clear();
        }

    }

    /**
     * Returns the first theme whose id equals themeId exactly, or null when the id is null or not
     * in the list.
     */
    private PersonalizeSettings findThemeById(String themeId) {
        if (themeId != null) {
            Iterator iterator = this.themes.iterator();

            while (iterator.hasNext()) {
                PersonalizeSettings upTheme = (PersonalizeSettings) iterator.next();
                if (themeId.equals(upTheme.themeId)) {
                    return upTheme;
                }
            }
        }

        return null;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Ignored in edit mode or without a host. A protected theme gets a toast but still
        // switches the host into edit mode; any other theme is marked, counted and shown in the
        // title.
        if (!this.editMode && this.activity != null) {
            PersonalizeSettings theme = (PersonalizeSettings) this.themes
                    .get(position);
            if (this.isNonDeletable(theme.themeId)) {
                Toast.makeText(this.context, R.string.theme_manage_can_not_delete, Toast.LENGTH_SHORT).show();
                this.activity.enterEditMode();
            } else {
                if (!theme.isApplied) {
                    theme.isApplied = true;
                }

                adapter.notifyDataSetChanged();
                ++this.selectedCount;
                this.activity.enterEditMode();
                this.activity.updateTitle(this.selectedCount);
            }
        }

        // Returns false, reporting the long press as not consumed.
        return false;
    }

    private BroadcastReceiver updateReceiver = new HiBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads on the theme-updated broadcast, off the main thread like every other load.
            ThreadPools.executeCached(new Runnable() {
                public synchronized void run() {
                    loadThemes();
                }
            });
        }
    };
    private BroadcastReceiver deleteReceiver = new HiBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Queues the deleted theme's id, then runs both purges at once so the entry leaves the
            // grid if its package is gone.
            String themID = intent.getStringExtra("themeId");
            pendingRemovedIds.add(themID);
            removePendingUninstalled();
            removeUninstalledThemes();
        }
    };

    // Only themes of type 2 are checked against their installed application
    public boolean isInstalledTheme(String themeId) {
        boolean flag = false;
        // getApplicationInfo throws when no such package exists; any exception is printed and
        // leaves the result false.
        if (ThemeManager.getInstance().getTheme(themeId).getType() == 2) {
            try {
                flag = IntentUtils.isInstalledApp(this.context.getPackageManager().getApplicationInfo(themeId, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the view; every posted list change runs there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (confirmDialog != null && confirmDialog.isShowing() && msg.what == (int) confirmDialog.getStartTime()) {
                        confirmDialog.dismiss();
                        Toast.makeText(context, context.getString(R.string.theme_manage_when_received_the_theme_pack), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                case 2: {
                    // Sent after each reload: attaches the adapter if the grid still has none,
                    // then refreshes the cells.
                    if (gridView.getAdapter() == null) {
                        gridView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };
}
