package com.nd.hilauncherdev.launcher.edit;

import com.bd.android.mobolauncher.R;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.effect.EffectSelector;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.OnSlidingItemClickListener;
import com.nd.hilauncherdev.framework.view.commonsliding.model.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.PathUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherPrefs;
import com.nd.hilauncherdev.launcher.LauncherViewFactory;
import com.nd.hilauncherdev.launcher.edit.item.ButtonItem;
import com.nd.hilauncherdev.launcher.edit.item.MenuItem2;
import com.nd.hilauncherdev.launcher.edit.item.StatefulItem;
import com.nd.hilauncherdev.launcher.model2.CustomIconInfo;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseLineLightBar;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.personalize.PersonalizeOnlineMainActivity;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ThemeApplier;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.widget.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit-mode panel at the bottom of the home screen: tabs for widgets, themes, wallpapers and
 * screen effects over a {@link LauncherEditSlidingView} of the chosen tab's items. While it is
 * shown the dockbar and its line lightbar are hidden.
 */
public class LauncherEditView extends LinearLayout implements OnSlidingItemClickListener {

    /** Soft references to the ImageViews that fly a picked item to its cell, kept for reuse. */
    public static List previewPool = new ArrayList();

    /** Request code of the album pick, which the launcher crops into a wallpaper. */
    private static final int REQUEST_PICK_WALLPAPER = 13;
    /** Request code of the system widget pick. */
    private static final int REQUEST_PICK_APPWIDGET = 1;

    public static final int TAB_WIDGET = 0;
    private static final int TAB_THEME = 1;
    private static final int TAB_WALLPAPER = 2;
    public static final int TAB_EFFECT = 3;

    private Launcher launcher;
    private BaseMagicDockbar dockbar;
    private BaseLineLightBar lightbar;

    private LauncherEditSlidingView slidingView;
    private TextView titleView;
    private TextView[] tabs;
    private int currentTab = TAB_WIDGET;

    /** False while a picked item flies to its cell; the panel then takes no touches. */
    private boolean interactive = true;

    public LauncherEditView(Context context) {
        super(context);
    }

    public LauncherEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.launcher_edit_title);
        slidingView = (LauncherEditSlidingView) findViewById(R.id.launcher_edit_sliding_view);
        slidingView.setEditView(this);
        slidingView.setOnItemClickListener(this);
        CommonLightbar pageBar = (CommonLightbar) findViewById(R.id.launcher_edit_lightbar);
        pageBar.setNormalLighter(getResources().getDrawable(R.drawable.launcher_light_normal));
        pageBar.setSelectedLighter(getResources().getDrawable(R.drawable.launcher_light_selected));
        pageBar.setGap(DisplayUtils.dipToPx(getContext(), 4));
        slidingView.setLightbar(pageBar);

        tabs = new TextView[]{
                (TextView) findViewById(R.id.launcher_edit_tab_widget),
                (TextView) findViewById(R.id.launcher_edit_tab_theme),
                (TextView) findViewById(R.id.launcher_edit_tab_wallpaper),
                (TextView) findViewById(R.id.launcher_edit_tab_effect)};
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setDockbar(BaseMagicDockbar dockbar) {
        this.dockbar = dockbar;
    }

    public void setLightbar(BaseLineLightBar lightbar) {
        this.lightbar = lightbar;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Loads the current tab's items again, e.g. after a theme or wallpaper change.
     */
    public void refresh() {
        showTab(currentTab);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this) {
            return;
        }
        int barVisibility = visibility == VISIBLE ? INVISIBLE : VISIBLE;
        if (dockbar != null) {
            dockbar.setVisibility(barVisibility);
        }
        if (lightbar != null) {
            lightbar.setVisibility(barVisibility);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !interactive || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !interactive || super.onTouchEvent(event);
    }

    public void showTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == tab ? Color.WHITE : Color.GRAY);
        }
        Context context = getContext();
        List groups = new ArrayList();
        switch (tab) {
            case TAB_WIDGET:
                groups.add(group(LauncherEditItems.getWidgetItems(context)));
                break;
            case TAB_THEME:
                groups.add(group(LauncherEditItems.getThemeButtons(context)));
                break;
            case TAB_WALLPAPER:
                groups.add(group(LauncherEditItems.getMenuItems(context)));
                break;
            case TAB_EFFECT:
                // Screen transition effects, then the particle effects of the finger trail.
                groups.add(group(LauncherEditItems.getEffectItems(context)));
                groups.add(group(LauncherEditItems.getSortItems(context)));
                break;
        }
        slidingView.setCurrentScreen(0);
        slidingView.clearCaches();
        slidingView.setDataList(groups);
    }

    /** One page group of four items a row, each a quarter of the screen wide. */
    private SlidingItemBase group(List items) {
        int width = DisplayUtils.getScreenWidth(getContext()) / 4;
        int height = DisplayUtils.dipToPx(getContext(), 90);
        return new CommonSlidingItem(width, height, 4, 1, items);
    }

    @Override
    public void onItemClick(View view, int position, int screen, int index, SlidingItemBase item) {
        if (!interactive || launcher == null) {
            return;
        }
        Object entry = item.getDataList().get(position);
        if (entry instanceof WidgetInfo) {
            onWidgetClick(view, (WidgetInfo) entry);
        } else if (entry instanceof ButtonItem) {
            onThemeClick((ButtonItem) entry);
        } else if (entry instanceof MenuItem2) {
            onWallpaperClick((MenuItem2) entry);
        } else if (entry instanceof StatefulItem) {
            onEffectClick((StatefulItem) entry);
        }
    }

    /**
     * The system entry opens the system widget picker; a built-in widget flies to a vacant cell of
     * the current screen and is placed there.
     */
    private void onWidgetClick(View view, WidgetInfo widget) {
        if (!WidgetInfo.isWidgetItem(widget)) {
            int appWidgetId = launcher.getWidgetHost().allocateAppWidgetId();
            Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            launcher.startActivityForResult(pick, REQUEST_PICK_APPWIDGET);
            return;
        }
        final CustomIconInfo info = new CustomIconInfo();
        info.iconResource = widget.getIdName();
        info.title = widget.getTitle();
        info.spanX = widget.spanX;
        info.spanY = widget.spanY;
        info.screen = launcher.workspace.getCurrentScreen();
        LauncherEditHelper.placeItem(launcher, this, view, info, new EditCallback() {
            @Override
            public void onComplete() {
                View widgetView = LauncherViewFactory.createIconView(launcher, info);
                if (widgetView != null) {
                    launcher.placeWidget(info, widgetView, info.screen);
                }
            }
        });
    }

    /** Type 0 and 5 apply the theme; the others open the online themes. */
    private void onThemeClick(ButtonItem button) {
        if (button.isTypeZero() || button.type == 5) {
            ThemeApplier.applyTheme(getContext(), button.tag, true, false, false);
            slidingView.reLayout();
        } else {
            IntentUtils.startActivitySafely(getContext(), new Intent(getContext(), PersonalizeOnlineMainActivity.class));
        }
    }

    /**
     * Type 0 switches wallpaper scrolling, 1 opens the online wallpapers, 2 picks a picture from the
     * album to crop, 3 sets the picture file as the wallpaper.
     */
    private void onWallpaperClick(MenuItem2 menu) {
        if (menu.isTypeZero()) {
            LauncherPrefs.setWallpaperRolling(getContext(), !LauncherPrefs.isRollingWallpaperEnabled(getContext()));
            slidingView.reLayout();
        } else if (menu.isTypeOne()) {
            IntentUtils.startActivitySafely(getContext(), new Intent(getContext(), PersonalizeOnlineMainActivity.class));
        } else if (menu.isTypeTwo()) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            launcher.startActivityForResult(pick, REQUEST_PICK_WALLPAPER);
        } else if (menu.isTypeThree()) {
            PathUtils.setWallpaper(getContext(), menu.tag);
        }
    }

    /**
     * A screen effect is stored and shown by swinging to a neighbouring screen and back; a particle
     * effect is stored for the finger trail.
     */
    private void onEffectClick(StatefulItem effect) {
        SettingsManager settings = SettingsManager.getInstance2();
        if (effect.isStateZero()) {
            settings.setScreenEffects(effect.type);
            EffectSelector.setEffectType(effect.type);
            LauncherEditHelper.switchScreen(launcher);
        } else {
            settings.setParticleEffectThemeId(effect.getValue());
            settings.setParticleEffect(effect.type);
        }
        slidingView.reLayout();
    }
}
