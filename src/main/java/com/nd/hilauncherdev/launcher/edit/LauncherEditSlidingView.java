/*
 * Builds the child views of an edit-mode sliding pager, picking a builder in getView from each
 * entry's runtime type and marking with a check icon the entry that matches the current theme or
 * effect setting. Most builders reuse views from weak-keyed caches and set the entry as the view's
 * tag. Theme and wallpaper thumbnails are decoded on a cached thread pool, posted back through
 * handler, stored in drawableByKeyCache under the entry's tag, and applied only if the view is
 * still tagged with that entry. First-row views start invisible and become visible when
 * animateItemsIn, run after scheduleItemAnimation, finishes sliding each child of the first page
 * in.
 */
package com.nd.hilauncherdev.launcher.edit;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.interpolator.DampedBounceInterpolator;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingEntry;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;
import com.nd.hilauncherdev.kitset.loader.ImageLoader;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.edit.item.ButtonItem;
import com.nd.hilauncherdev.launcher.edit.item.MenuItem2;
import com.nd.hilauncherdev.launcher.edit.item.StatefulItem;
import com.nd.hilauncherdev.launcher.edit.toolbar.ToolbarEntry;
import com.nd.hilauncherdev.personalize.theme.helper.DrawableCache;
import com.nd.hilauncherdev.settings.SettingsManager;
import com.nd.hilauncherdev.theme.util.ThemeFileUtils;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.widget.WidgetInfo;

import java.io.File;
import java.util.WeakHashMap;

public class LauncherEditSlidingView extends CommonSlidingView {
    /**
     * Shared by createWidgetView (keyed by package@class@idName) and createAppView (keyed by the
     * position as a digit string), so the two key forms cannot collide; keys are weak, so an entry
     * may be dropped once its key object is no longer referenced elsewhere and a miss must always
     * be handled.
     */
    private WeakHashMap widgetViewCache = new WeakHashMap();
    /**
     * Theme views from createThemeView, keyed by the boxed list position.
     */
    private WeakHashMap appViewCache = new WeakHashMap();
    /**
     * Widget icons keyed like the widget views; a cached null reads the same as a miss, so lookup
     * is repeated for such entries.
     */
    private WeakHashMap drawableCache = new WeakHashMap();
    /*package*/ WeakHashMap drawableByKeyCache = new WeakHashMap();
    /**
     * Wallpaper views from createWallpaperView, keyed by the boxed list position.
     */
    private WeakHashMap folderViewCache = new WeakHashMap();
    private LauncherEditView editView;
    private LayoutInflater inflater;
    /**
     * Set by createSettingsView to the list position of the matching setting item, which is not a
     * page number despite the accessor names.
     */
    private int currentPage;
    /**
     * Set by createThemeView to the list position of the current theme.
     */
    private int selectedIndex;

    public LauncherEditSlidingView(Context context) {
        super(context);
        init();
    }

    public LauncherEditSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LauncherEditSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by all three constructors and currently does nothing.
     */
    private void init() {
    }

    public void showFirstPage() {
        goToPage(0);
    }

    /**
     * Does nothing when no pages exist; the active item is always the first page's item whatever
     * pageNum is, and the scroll offset is pageWidth times pageNum, e.g. 720 px pages and page 2
     * scroll to x = 1440.
     */
    public void goToPage(int pageNum) {
        if (pages == null || pages.size() == 0)
            return;

        activeItem = (SlidingItemBase) pages.get(0);
        updatePageIndex(pageNum);
        scrollTo(pageWidth * pageNum, 0);
    }

    public void setEditView(LauncherEditView editView) {
        this.editView = editView;
    }

    /**
     * All five maps are emptied before the superclass reset, so views built afterwards are
     * inflated and loaded again.
     */
    public void clearCaches() {
        widgetViewCache.clear();
        appViewCache.clear();
        drawableCache.clear();
        drawableByKeyCache.clear();
        folderViewCache.clear();
        reset();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    @Override
    protected void initInflater(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(SlidingItemBase item, final int pos) {
        SlidingEntry entry = (SlidingEntry) item.getDataList().get(pos);
        View view = null;

        if (entry instanceof WidgetInfo && ((WidgetInfo) entry).getWidgetType() != 1000 && ((WidgetInfo) entry).getWidgetType() != 1006) {
            view = createWidgetView(item, entry);
        } else if (entry instanceof ToolbarEntry) {
            view = createFolderView(entry, pos);
        } else if (LauncherEditHelper.isWidgetItem(entry)) {
            view = createAppView(entry, pos);
        } else if (LauncherEditHelper.isButtonItem(entry)) {
            view = createThemeView(item ,entry, pos);
        } else if (LauncherEditHelper.isMenuItem(entry)) {
            view = createWallpaperView(item ,entry, pos);
        } else if (LauncherEditHelper.isStatefulItem(entry)) {
            view = createSettingsView(entry, pos);
        }
        // Hides the first row, e.g. with 4 columns positions 0 to 3; animateItemsIn makes them
        // visible when their slide ends.
        if (pos < item.getColumnNum() && view != null)
            view.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    protected void scheduleItemAnimation() {
        super.scheduleItemAnimation();
        // Posting with a 50 ms delay runs the slide-in after the superclass scheduling and the
        // current message have finished.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateItemsIn();
            }
        }, 50);
    }

    public void setCheckIcon(SlidingItemBase item, int pos, boolean isChecked) {
        // pos is an index across all pages; with 4 columns and 2 rows a page holds 8 items, so pos
        // 13 maps to page 1, slot 5.
        int page = pos / (item.getColumnNum() * item.getRowNum());
        int number = pos % (item.getColumnNum() * item.getRowNum());
        // Assumes each direct child is one page layout; any missing page, slot or image makes the
        // call a silent no-op.
        CommonLayout layout = (CommonLayout) getChildAt(page);
        if (layout == null) return;
        ViewGroup selectedContainer = (ViewGroup) layout.getChildAt(number);
        if (selectedContainer == null) return;
        // Swaps the main image between the pressed and normal resources rather than toggling the
        // separate selected overlay.
        ImageView checkIcon = (ImageView) selectedContainer.findViewById(R.id.item_image_view);
        if (checkIcon == null) return;
        if (isChecked) {
            checkIcon.setImageResource(R.drawable.edit_mode_wallpaper_scroll_pressed);
        } else {
            checkIcon.setImageResource(R.drawable.edit_mode_wallpaper_scroll_icon);
        }
    }

    public void setCheckIconVisible(SlidingItemBase item, int pos, boolean isVisible) {
        // Same page and slot mapping as setCheckIcon, e.g. 8 items per page and pos 7 give page 0,
        // slot 7.
        int page = pos / (item.getColumnNum() * item.getRowNum());
        int number = pos % (item.getColumnNum() * item.getRowNum());
        CommonLayout layout = (CommonLayout) getChildAt(page);
        if (layout == null) return;
        ViewGroup selectedContainer = (ViewGroup) layout.getChildAt(number);
        if (selectedContainer == null) return;
        ImageView checkIcon = (ImageView) selectedContainer.findViewById(R.id.item_image_selected);
        if (checkIcon == null) return;
        // INVISIBLE rather than GONE keeps the overlay's space so the item layout does not shift.
        if (isVisible) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.INVISIBLE);
        }
    }

    // Slides the items of the first page in from the right, one after another
    public void animateItemsIn() {
        CommonLayout layout = (CommonLayout) getChildAt(0);
        if (layout == null)
            return;
        // Child i starts 50 * i ms after this call, so the fourth child (i = 3) begins at 150 ms,
        // giving a staggered entry.
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View childView = layout.getChildAt(i);

            if (childView != null) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starts one full view width to the right and ends at the resting
                        // position.
                        TranslateAnimation animation = new TranslateAnimation(getMeasuredWidth(), 0, 0, 0);
                        animation.setInterpolator(new DampedBounceInterpolator(1, 0.005f));
                        animation.setDuration(800);
                        // fillAfter false leaves no transform once the slide ends, and visibility
                        // is only restored in onAnimationEnd, so hidden first-row items appear
                        // exactly when their slide finishes.
                        animation.setFillAfter(false);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                childView.setVisibility(View.VISIBLE);
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationStart(Animation animation) {
                            }
                        });
                        childView.startAnimation(animation);
                    }
                }, 50 * i);
            }
        }
    }

    private View createWidgetView(SlidingItemBase item, SlidingEntry e) {
        WidgetInfo entry = (WidgetInfo) e;
        // The same key indexes both the view cache and the icon cache.
        String key = entry.getPackageName2() + "@" + entry.getClassName() + "@" + entry.getIdName();
        View view = (View) widgetViewCache.get(key);
        if (view == null) {
            view = inflater.inflate(R.layout.launcher_edit_widget_item, LauncherEditSlidingView.this, false);
            widgetViewCache.put(key, view);
        }
        TextView text = (TextView) view.findViewById(R.id.widget_title_view);
        view.setTag(entry);
        // Falls back to the id name when the title is empty.
        text.setText(StringUtils.isAnyEmpty(new String[]{entry.getTitle()}) ? entry.getIdName() : entry.getTitle());

        ImageView image = (ImageView) view.findViewById(R.id.widget_image_view);
        // Icon resolution order: the entry's own icon, the cached drawable, then the first of an
        // explicit resource id, a drawable looked up by id name in this package for type 1004, or
        // an icon built from another package's resources for type 1002.
        Drawable drawable = entry.getIcon();
        if (drawable == null) {
            drawable = (Drawable) drawableCache.get(key);
            if (drawable == null) {
                if (entry.getIconRes() != -1) {
                    drawable = mContext.getResources().getDrawable(entry.getIconRes());
                } else if (entry.getWidgetType() == 1004 && !StringUtils.isEmpty(entry.getIdName())) {
                    try {
                        // getIdentifier returns 0 when nothing matches, so getDrawable then throws
                        // and the exception is caught, leaving drawable null.
                        int resIid = getContext().getResources().getIdentifier(entry.getIdName(), "drawable", getContext().getPackageName());
                        drawable = mContext.getResources().getDrawable(resIid);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if (entry.getWidgetType() == 1002 && !StringUtils.isEmpty(entry.getPackageName2())) {
                	try{
                        ImageLoader imageLoader = new ImageLoader(mContext,entry.getPackageName2(),false);
                        // The loaded icon is sized to the item's child view width and height.
                        drawable = new BitmapDrawable(mContext.getResources(), BitmapColorUtil.createIcon(imageLoader.getBaseImage(), imageLoader.getResource(entry.getIdName(), "drawable"), item.getChildViewWidth(), item.getChildViewHeight()));
                	}catch(Exception e1){
                		e1.printStackTrace();
                	}
                }
                // Stores the result even when every source failed, so the null is cached too.
                drawableCache.put(key, drawable);
            }
        }
        // The entry's default icon is used only when no drawable was found.
        image.setImageDrawable((null == drawable && entry.getIconOrDefault() != null) ? entry.getIconOrDefault() : drawable);
        return view;
    }

    private View createAppView(SlidingEntry entry, int position) {
        // Cached by position alone, so the same slot reuses one view for whatever entry lands
        // there.
        View view = (View) widgetViewCache.get(position + "");
        if (view == null) {
            view = inflater.inflate(R.layout.launcher_edit_widget_item, LauncherEditSlidingView.this, false);
            widgetViewCache.put(position + "", view);
        }

        WidgetInfo widgetInfo = (WidgetInfo) entry;
        TextView text = (TextView) view.findViewById(R.id.widget_title_view);
        ImageView image = (ImageView) view.findViewById(R.id.widget_image_view);
        // The icon always comes from the entry's resource id, with no fallback branch as in
        // createWidgetView.
        image.setImageDrawable(mContext.getResources().getDrawable(widgetInfo.getIconRes()));
        text.setText(widgetInfo.getTitle());
        return view;
    }

    private View createFolderView(SlidingEntry entry, final int position) {
        View view;
        // Inflated on every call with no cache; position is not used.
        view = inflater.inflate(R.layout.launcher_edit_widget_item, LauncherEditSlidingView.this, false);

        ToolbarEntry toolbarEntry = (ToolbarEntry) entry;
        TextView text = (TextView) view.findViewById(R.id.widget_title_view);
        ImageView image = (ImageView) view.findViewById(R.id.widget_image_view);
        image.setImageDrawable(toolbarEntry.getIcon());
        text.setText(toolbarEntry.getTitle());
        return view;
    }

    private View createThemeView(SlidingItemBase item, SlidingEntry entry, final int position) {
        ButtonItem buttonItem = (ButtonItem) entry;
        // Reused per position; the tag set below lets background loads tell whether the view still
        // shows this entry.
        View view = (View) appViewCache.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.launcher_edit_theme_item_boxed, LauncherEditSlidingView.this, false);
            appViewCache.put(position, view);
        }
        view.setTag(entry);
        final View boundView = view;
        ImageView image = (ImageView) view.findViewById(R.id.item_image_view);
        TextView text = (TextView) view.findViewById(R.id.item_text_view);
        final ImageView checkIcon = (ImageView) view.findViewById(R.id.item_image_selected);
        // Cleared on each bind so a reused view does not keep a previous check.
        checkIcon.setVisibility(View.INVISIBLE);

        text.setText(buttonItem.title);
        switch (buttonItem.type) {
            // Types 2 and 3 only show the supplied icon and title.
            case 3:
            case 2:
                text.setVisibility(View.VISIBLE);
                image.setImageDrawable(buttonItem.icon);
                break;
            case 0:
                text.setVisibility(View.VISIBLE);
                image.setImageDrawable(buttonItem.icon);
                final ViewGroup.LayoutParams params = image.getLayoutParams();
                final ButtonItem buttonItem2 = (ButtonItem) entry;
                final String currenPackageName = buttonItem2.tag;

                // Marks the current theme and records its position through setSelectedIndex.
                if (ThemeManager.getInstance(mContext).getCurrentThemeId().equals(currenPackageName)) {
                    setSelectedIndex(position);
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.INVISIBLE);
                }

                if (drawableByKeyCache.containsKey(currenPackageName)) {
                    // buttonItem and buttonItem2 refer to the same entry, so this also updates the
                    // icon shown below.
                    buttonItem.icon = (Drawable) drawableByKeyCache.get(currenPackageName);
                    image.setImageDrawable(buttonItem2.icon);
                } else {
                    final Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.theme_default_thumb);
                    image.setImageDrawable(defaultDrawable);
                    // For tag "0" no thumbnail is loaded, the default stays and nothing is cached,
                    // so each bind repeats this branch.
                    if (!"0".equals(buttonItem2.tag)) {
                        ThreadPools.executeCached(new Runnable() {
                            public void run() {
                                Bitmap originThumbnail;
                                try {
                                    String sourcepath = DrawableCache.getThemeFileFullPath(buttonItem2.themeName, 0);
                                    // Runs on a pool thread; the thumbnail is decoded to the
                                    // image's layout size from the path for this theme name.
                                    ThemeFileUtils.prepareTheme(mContext, buttonItem2.tag);
                                    originThumbnail = BitmapColorUtil.decodeBitmap(Uri.parse(sourcepath), mContext, params.width, params.height);
                                    buttonItem2.icon = new BitmapDrawable(mContext.getResources(), originThumbnail);
                                    // A null decode makes the entry use the default thumbnail and
                                    // removes the file at that path; the default is then cached
                                    // like a real thumbnail.
                                    if (originThumbnail == null) {
                                        buttonItem2.icon = defaultDrawable;
                                        File file = new File(sourcepath);
                                        if (file.exists()) file.delete();
                                    }
                                    // Cache and view are touched only on the handler's thread; the
                                    // tag check prevents a reused view that now shows another
                                    // entry from getting this thumbnail.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            drawableByKeyCache.put(currenPackageName, buttonItem2.icon);
                                            if (boundView.getTag() == buttonItem2) {
                                                image.setImageDrawable(buttonItem2.icon);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
            case 4:
                // Type 4 returns a new plain TextView instead of the inflated view, which stays in
                // appViewCache for that position.
                TextView moreText = new TextView(mContext);
                moreText.setText(buttonItem.title);
                moreText.setSingleLine(true);
                moreText.setEllipsize(TextUtils.TruncateAt.END);
                moreText.setGravity(Gravity.CENTER);
                moreText.setTextColor(Color.WHITE);
                moreText.setTextSize(13);
                view = moreText;
                break;
        }
        return view;
    }


    /**
     * Views are cached per position in folderViewCache. Types 0–2 show icon and label; type 0
     * swaps in a fixed image while scanning is enabled. Type 3 shows a thumbnail of the file at
     * tag with no label. Type 4 shows the icon only.
     */
    private View createWallpaperView(SlidingItemBase item, SlidingEntry entry, final int position) {
        final MenuItem2 menuItem2 = (MenuItem2) entry;
        final int menuType = menuItem2.type;
        View view = (View) folderViewCache.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.launcher_edit_wallpaper_item_boxed, LauncherEditSlidingView.this, false);
            folderViewCache.put(position, view);
        }
        view.setTag(entry);
        final View boundView = view;
        ImageView image = (ImageView) view.findViewById(R.id.item_image_view);
        // A reused view may carry an earlier background, so it is cleared before every bind.
        image.setBackgroundDrawable(null);
        TextView text = (TextView) view.findViewById(R.id.item_text_view);
        text.setText(menuItem2.title);

        switch (menuType) {
            case 0:
            case 1:
            case 2:
                if (menuType == 0) {
                    if (LauncherConfig.isScanEnabled(mContext)) {
                        image.setImageResource(R.drawable.edit_mode_wallpaper_scroll_pressed);
                    } else {
                        image.setImageDrawable(menuItem2.icon);
                    }
                } else {
                    image.setImageDrawable(menuItem2.icon);
                }
                text.setVisibility(View.VISIBLE);
                text.setText(menuItem2.title);
                break;
            case 3:
                view.setBackgroundDrawable(null);
                text.setVisibility(View.GONE);
                final ViewGroup.LayoutParams params = image.getLayoutParams();
                // Sizes the thumbnail to exactly one child cell, and those dimensions are also the
                // decode size passed to the loader.
                params.width = item.getChildViewWidth() * 1;
                params.height = item.getChildViewHeight() * 1;
                image.setLayoutParams(params);
                final MenuItem2 aa = (MenuItem2) entry;
                // Cached thumbnails are cropped to fill the cell; while a load is pending the
                // image is centered inside instead.
                if (drawableByKeyCache.containsKey(menuItem2.tag)) {
                    menuItem2.icon = (Drawable) drawableByKeyCache.get(aa.tag);
                    image.setScaleType(ScaleType.CENTER_CROP);
                    image.setImageDrawable(aa.icon);
                } else {
                    image.setScaleType(ScaleType.CENTER_INSIDE);
                    ThreadPools.executeCached(new Runnable() {

                        public void run() {
                            Bitmap originThumbnail;
                            try {
                                // The tag is parsed as a URI and decoded on a pool thread.
                                originThumbnail = BitmapColorUtil.decodeBitmap(Uri.parse(aa.tag), mContext, params.width, params.height);
                                // Only a successful decode is posted and cached; null results or
                                // caught errors cache nothing, so a later bind tries again.
                                if (originThumbnail != null) {
                                    aa.icon = new BitmapDrawable(mContext.getResources(), originThumbnail);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            drawableByKeyCache.put(aa.tag, aa.icon);
                                            // The thumbnail is applied only if the reused view is
                                            // still tagged with this entry.
                                            if (boundView.getTag() == aa) {
                                                image.setScaleType(ScaleType.CENTER_CROP);
                                                image.setImageDrawable(aa.icon);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case 4:
                view.setBackgroundDrawable(null);
                image.setImageDrawable(menuItem2.icon);
                text.setVisibility(View.GONE);
                break;
        }
        return view;
    }

    /**
     * Always inflated fresh. A match is recorded through setCurrentPage, not setSelectedIndex.
     * Screen effect items (state 0) compare their type with the screen effect setting. Particle
     * items (state 1) with a value other than "0" compare it with the particle theme id; those
     * with value "0" compare their type with the particle effect setting.
     */
    private View createSettingsView(SlidingEntry entry, final int position) {
        final StatefulItem statefulItem = (StatefulItem) entry;
        // A fresh view per call, so no earlier check state carries over.
        View view = inflater.inflate(R.layout.launcher_edit_item_boxed, LauncherEditSlidingView.this, false);
        view.setTag(entry);
        ImageView image = (ImageView) view.findViewById(R.id.item_image_view);
        TextView text = (TextView) view.findViewById(R.id.item_text_view);
        final ImageView checkIcon = (ImageView) view.findViewById(R.id.item_image_selected);
        checkIcon.setVisibility(View.INVISIBLE);

        text.setText(statefulItem.title);
        text.setVisibility(View.VISIBLE);
        image.setScaleType(ScaleType.CENTER_INSIDE);
        image.setImageDrawable(statefulItem.icon);

        // Items in neither state get no check; when several match, the position bound last is the
        // one left in currentPage.
        if(statefulItem.isStateZero()) {
            if(SettingsManager.getInstance2().getScreenEffects()== statefulItem.type) {
                setCurrentPage(position);
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
        } else if(statefulItem.isStateOne()) {
            if(!statefulItem.isValueZero()) {
                // Compares the stored particle theme id with the item's value as strings.
                if(SettingsManager.getInstance2().getParticleEffectThemeId().equals(statefulItem.getValue())) {
                    setCurrentPage(position);
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                if(SettingsManager.getInstance2().getParticleEffect()==statefulItem.type) {
                    setCurrentPage(position);
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
        return view;
    }

}
