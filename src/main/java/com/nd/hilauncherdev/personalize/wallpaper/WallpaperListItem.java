/*
 * Renders one date-stamped group of wallpaper thumbnails as a list row, arranging up to nine
 * images in one of several grid shapes chosen by how many the group holds. bindWallpaperGroup
 * drives each refresh: it flattens every group into allItems, formats the date, sizes the cells
 * through arrangeCellsForCount, clears tags on unused thumbnails, then shows the needed rows and
 * cells and hands each visible thumbnail to bindThumbnail. bindThumbnail attaches a click handler
 * that opens a preview or detail activity with the thumbnail's screen geometry. It also schedules
 * a staggered, delayed image load that finds its target by searching the owning ListView for the
 * image URL stored as a view tag. Sizes come from the screen's short side, captured once in
 * initViews, which must run before any bind.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.lock.mini.util.ScreenUtil;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;
import com.nd.hilauncherdev.personalize.imageloader.AsyncImageLoader;
import com.nd.hilauncherdev.personalize.imageloader.ImageCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 壁纸组条目
 *
 */
public class WallpaperListItem extends FrameLayout {

    Context context;
    /**
     * Owning list, searched with findViewWithTag when a delayed load fires; when it is null, as
     * after the XML constructor, the load runnables return early and no image is ever set.
     */
    ListView listView;
    /**
     * Wallpapers of the group bound last; the DIY preview receives this list, and the click index
     * refers to a position in it.
     */
    ArrayList<WallpaperItem> items;
    /**
     * Every wallpaper from every group passed to the last bind, flattened in group order; the
     * detail screen receives this list together with the clicked item's id.
     */
    ArrayList<WallpaperItem> allItems;
    AsyncImageLoader imageLoader;
    /**
     * Short side of the screen from ScreenUtil, so cell widths match portrait width even in
     * landscape.
     */
    int screenWidth;
    /**
     * Long side of the screen; used only to find the vertical screen centre when a thumbnail is
     * clicked.
     */
    int screenHeight;
    //资源名集合
    private String[] resourceStrings = new String[12];
    /**
     * Chooses the click target: true opens WallpaperPreviewActivity with the group list, false
     * opens WallPaperDetailActivity with the flattened list.
     */
    boolean fromDiy = false;
    /**
     * Gap in pixels between neighbouring cells, applied as right or bottom padding; it stays 2 raw
     * pixels until the first bind replaces it with 2dp converted to pixels.
     */
    private int spacing = 2;

    /**
     * 组条目目录项
     */
    private int groupPosition = 0;

    //日期
    private TextView dateText;

    //缩略图
    private ImageView thumbImage1;
    private ImageView thumbImage2;
    private ImageView thumbImage3;
    private ImageView thumbImage4;
    private ImageView thumbImage5;
    private ImageView thumbImage6;
    private ImageView thumbImage7;
    private ImageView thumbImage8;
    private ImageView thumbImage9;
    private ImageView thumbImage10;
    private ImageView thumbImage11;
    private ImageView thumbImage12;


    //Row布局
    private LinearLayout rowLayout1;
    private LinearLayout rowLayout2;
    private LinearLayout rowLayout3;
    private LinearLayout specialRowLayout;

    //头部布局
    private LinearLayout headerLayout;

    //第一种布局
    private RelativeLayout cellLayout1;
    private RelativeLayout cellLayout2;
    private RelativeLayout cellLayout3;

    private LinearLayout.LayoutParams cellParams1;
    private LinearLayout.LayoutParams cellParams2;
    private LinearLayout.LayoutParams cellParams3;

    //第二种布局
    private RelativeLayout cellLayout4;
    private RelativeLayout cellLayout5;
    private RelativeLayout cellLayout6;

    private LinearLayout.LayoutParams cellParams4;
    private LinearLayout.LayoutParams cellParams5;
    private LinearLayout.LayoutParams cellParams6;

    //第三种布局
    private RelativeLayout cellLayout7;
    private RelativeLayout cellLayout8;
    private RelativeLayout cellLayout9;

    private LinearLayout.LayoutParams cellParams7;
    private LinearLayout.LayoutParams cellParams8;
    private LinearLayout.LayoutParams cellParams9;

    //第四种布局
    private RelativeLayout wideCellLayout;
    private RelativeLayout stackedCellLayoutBottom;
    private RelativeLayout stackedCellLayoutTop;

    private LinearLayout.LayoutParams wideCellParams;
    private LinearLayout.LayoutParams stackedCellParamsTop;
    private LinearLayout.LayoutParams stackedCellParamsBottom;

    /**
     * 当前组总的条目数
     */
    private int itemCount;


    /**
     * Inflation constructor; listView stays null and fromDiy false, so thumbnails from this path
     * open the detail screen but never load images.
     */
    public WallpaperListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Programmatic constructor used when the row belongs to a list; the ListView is kept so
     * delayed loads can locate their target views by tag.
     */
    public WallpaperListItem(Context context, ListView listView, boolean isFromDiy) {
        super(context);
        this.context = context;
        this.listView = listView;
        fromDiy = isFromDiy;
        initViews();
    }

    /**
     * Must run on every reuse of the row, because visibility, padding, sizes and tags left by an
     * earlier group persist. A count of zero hides the three grid rows. A count above nine matches
     * no size or visibility branch, so those views keep their previous state. Items are assigned
     * in group order, left to right and top to bottom.
     */
    public void bindWallpaperGroup(ArrayList listResults, WallPaperItem item, int position) {
        this.groupPosition = position;
        //得到组信息
        collectItems(listResults);
        //组间距
        spacing = ScreenUtil.dpToPx(context, 2.0f);
        //日期
        Date date = new Date(item.getTime());
        //显示的日期格式
        String datePattern = "EEEE MMM.dd";
        // Chinese locales get a year-month-day pattern followed by the weekday; other locales show
        // the weekday, short month and day.
        if (LauncherConfig.isChineseLocale()) {
            datePattern = "yyyy年MM月dd日 EEEE";
        }
        //设置日期
        SimpleDateFormat simpleDateformat = new SimpleDateFormat(datePattern, Locale.getDefault());
        // Formatting uses the default locale, so weekday and month names follow the device
        // language rather than the pattern choice alone.
        dateText.setText(simpleDateformat.format(date));
        //设置缩略图
        items = item.getItems();
        //当前组的总条目数
        itemCount = items.size();
        //安排缩略图的放置布局
        arrangeCellsForCount(itemCount);
        //缩略图的tag置null
        clearThumbTags(itemCount);
        // The special row is hidden here first; only the three- and six-item branches below make
        // it visible again.
        if (itemCount != 3 || itemCount != 6) {
            specialRowLayout.setVisibility(GONE);
        }
        // With an empty group only the grid rows are hidden, and no thumbnail tags are cleared,
        // because clearThumbTags has no zero case.
        if (itemCount == 0) {
            rowLayout1.setVisibility(GONE);
            rowLayout2.setVisibility(GONE);
            rowLayout3.setVisibility(GONE);
        } else if (itemCount == 1) {
            //第一种布局
            rowLayout1.setVisibility(VISIBLE);
            // A single item fills row one alone, so its cell gets no padding at all.
            cellLayout1.setVisibility(VISIBLE);
            cellLayout1.setPadding(0, 0, 0, 0);
            bindThumbnail(thumbImage1, items.get(0), 0);
            cellLayout2.setVisibility(GONE);
            cellLayout3.setVisibility(GONE);
            rowLayout2.setVisibility(GONE);
            rowLayout3.setVisibility(GONE);
        } else if (itemCount == 2) {
            //第二种布局
            rowLayout1.setVisibility(VISIBLE);
            cellLayout1.setVisibility(VISIBLE);
            // Right padding on the first of two cells leaves the gap between them; the last cell
            // in a row never gets right padding.
            cellLayout1.setPadding(0, 0, spacing, 0);
            cellLayout2.setVisibility(VISIBLE);
            cellLayout2.setPadding(0, 0, 0, 0);
            bindThumbnail(thumbImage1, items.get(0), 0);
            bindThumbnail(thumbImage2, items.get(1), 1);
            cellLayout3.setVisibility(GONE);
            rowLayout2.setVisibility(GONE);
            rowLayout3.setVisibility(GONE);
        } else if (itemCount == 3) {
            //第三种布局
            specialRowLayout.setVisibility(VISIBLE);
            // Three items use the special row: a wide cell holding two thirds of the width and two
            // thirds-wide cells stacked beside it, with bottom padding on the top stacked cell
            // only.
            wideCellLayout.setVisibility(VISIBLE);
            wideCellLayout.setPadding(0, 0, spacing, 0);
            stackedCellLayoutTop.setVisibility(VISIBLE);
            stackedCellLayoutTop.setPadding(0, 0, 0, spacing);
            stackedCellLayoutBottom.setVisibility(VISIBLE);
            stackedCellLayoutBottom.setPadding(0, 0, 0, 0);
            // Items go to thumbnails ten to twelve here, so the ordinary grid thumbnails one to
            // nine are untouched and their tags were cleared beforehand.
            bindThumbnail(thumbImage10, items.get(0), 0);
            bindThumbnail(thumbImage11, items.get(1), 1);
            bindThumbnail(thumbImage12, items.get(2), 2);
            rowLayout1.setVisibility(GONE);
            rowLayout2.setVisibility(GONE);
            rowLayout3.setVisibility(GONE);
        } else if (itemCount == 4) {
            //第一种布局
            rowLayout1.setVisibility(VISIBLE);
            // Four items form a two-by-two grid using cells 1, 2, 4 and 5; bottom padding on the
            // first row separates it from the second, and cells 3 and 6 are hidden.
            rowLayout2.setVisibility(VISIBLE);
            cellLayout1.setVisibility(VISIBLE);
            cellLayout1.setPadding(0, 0, spacing, spacing);
            cellLayout2.setVisibility(VISIBLE);
            cellLayout2.setPadding(0, 0, 0, spacing);
            cellLayout4.setVisibility(VISIBLE);
            cellLayout4.setPadding(0, 0, spacing, 0);
            cellLayout5.setVisibility(VISIBLE);
            cellLayout5.setPadding(0, 0, 0, 0);
            bindThumbnail(thumbImage1, items.get(0), 0);
            bindThumbnail(thumbImage2, items.get(1), 1);
            // The third item lands in thumbnail four because the second row starts at cell four,
            // whatever the number of cells in row one.
            bindThumbnail(thumbImage4, items.get(2), 2);
            bindThumbnail(thumbImage5, items.get(3), 3);
            cellLayout3.setVisibility(GONE);
            cellLayout6.setVisibility(GONE);
            rowLayout3.setVisibility(GONE);
        } else if (itemCount == 5) {
            //第二种布局
            rowLayout1.setVisibility(VISIBLE);
            // Five items give two half-width cells over three third-width cells, which is why
            // thumbnail six is used here but not for four items.
            rowLayout2.setVisibility(VISIBLE);
            cellLayout1.setVisibility(VISIBLE);
            cellLayout1.setPadding(0, 0, spacing, spacing);
            cellLayout2.setVisibility(VISIBLE);
            cellLayout2.setPadding(0, 0, 0, spacing);
            cellLayout4.setVisibility(VISIBLE);
            cellLayout4.setPadding(0, 0, spacing, 0);
            cellLayout5.setVisibility(VISIBLE);
            cellLayout5.setPadding(0, 0, spacing, 0);
            cellLayout6.setVisibility(VISIBLE);
            cellLayout6.setPadding(0, 0, 0, 0);
            bindThumbnail(thumbImage1, items.get(0), 0);
            bindThumbnail(thumbImage2, items.get(1), 1);
            bindThumbnail(thumbImage4, items.get(2), 2);
            bindThumbnail(thumbImage5, items.get(3), 3);
            bindThumbnail(thumbImage6, items.get(4), 4);
            cellLayout3.setVisibility(GONE);
            rowLayout3.setVisibility(GONE);
        } else if (itemCount == 6) {
            //第三种布局
            specialRowLayout.setVisibility(VISIBLE);
            // Six items stack the wide and stacked layout above a full three-cell row one; the
            // wide and stacked cells take bottom padding to separate them from that row.
            rowLayout1.setVisibility(VISIBLE);
            wideCellLayout.setVisibility(VISIBLE);
            wideCellLayout.setPadding(0, 0, spacing, spacing);
            stackedCellLayoutTop.setVisibility(VISIBLE);
            stackedCellLayoutTop.setPadding(0, 0, spacing, spacing);
            stackedCellLayoutBottom.setVisibility(VISIBLE);
            stackedCellLayoutBottom.setPadding(0, 0, 0, spacing);
            cellLayout1.setVisibility(VISIBLE);
            cellLayout1.setPadding(0, 0, spacing, 0);
            cellLayout2.setVisibility(VISIBLE);
            cellLayout2.setPadding(0, 0, spacing, 0);
            cellLayout3.setVisibility(VISIBLE);
            cellLayout3.setPadding(0, 0, 0, 0);
            // The first three items fill the wide and stacked cells, and items four to six
            // continue in row one's thumbnails one to three.
            bindThumbnail(thumbImage10, items.get(0), 0);
            bindThumbnail(thumbImage11, items.get(1), 1);
            bindThumbnail(thumbImage12, items.get(2), 2);
            bindThumbnail(thumbImage1, items.get(3), 3);
            bindThumbnail(thumbImage2, items.get(4), 4);
            bindThumbnail(thumbImage3, items.get(5), 5);
            rowLayout2.setVisibility(GONE);
            rowLayout3.setVisibility(GONE);
        } else if (itemCount == 7) {
            //第四种布局
            rowLayout1.setVisibility(VISIBLE);
            // Seven items use rows of two, two and three; only the last row's cells lack bottom
            // padding.
            rowLayout2.setVisibility(VISIBLE);
            rowLayout3.setVisibility(VISIBLE);
            cellLayout1.setVisibility(VISIBLE);
            cellLayout1.setPadding(0, 0, spacing, spacing);
            cellLayout2.setVisibility(VISIBLE);
            cellLayout2.setPadding(0, 0, 0, spacing);
            cellLayout4.setVisibility(VISIBLE);
            cellLayout4.setPadding(0, 0, spacing, spacing);
            cellLayout5.setVisibility(VISIBLE);
            cellLayout5.setPadding(0, 0, 0, spacing);
            cellLayout7.setVisibility(VISIBLE);
            cellLayout7.setPadding(0, 0, spacing, 0);
            cellLayout8.setVisibility(VISIBLE);
            cellLayout8.setPadding(0, 0, spacing, 0);
            cellLayout9.setVisibility(VISIBLE);
            cellLayout9.setPadding(0, 0, 0, 0);
            bindThumbnail(thumbImage1, items.get(0), 0);
            bindThumbnail(thumbImage2, items.get(1), 1);
            bindThumbnail(thumbImage4, items.get(2), 2);
            bindThumbnail(thumbImage5, items.get(3), 3);
            bindThumbnail(thumbImage7, items.get(4), 4);
            bindThumbnail(thumbImage8, items.get(5), 5);
            bindThumbnail(thumbImage9, items.get(6), 6);
            cellLayout3.setVisibility(GONE);
            cellLayout6.setVisibility(GONE);
        } else if (itemCount == 8) {
            //第四种布局
            rowLayout1.setVisibility(VISIBLE);
            // Eight items use rows of two, three and three, filling every cell except cell three.
            rowLayout2.setVisibility(VISIBLE);
            rowLayout3.setVisibility(VISIBLE);
            cellLayout1.setVisibility(VISIBLE);
            cellLayout1.setPadding(0, 0, spacing, spacing);
            cellLayout2.setVisibility(VISIBLE);
            cellLayout2.setPadding(0, 0, 0, spacing);
            cellLayout4.setVisibility(VISIBLE);
            cellLayout4.setPadding(0, 0, spacing, spacing);
            cellLayout5.setVisibility(VISIBLE);
            cellLayout5.setPadding(0, 0, spacing, spacing);
            cellLayout6.setVisibility(VISIBLE);
            cellLayout6.setPadding(0, 0, 0, spacing);
            cellLayout7.setVisibility(VISIBLE);
            cellLayout7.setPadding(0, 0, spacing, 0);
            cellLayout8.setVisibility(VISIBLE);
            cellLayout8.setPadding(0, 0, spacing, 0);
            cellLayout9.setVisibility(VISIBLE);
            cellLayout9.setPadding(0, 0, 0, 0);
            bindThumbnail(thumbImage1, items.get(0), 0);
            bindThumbnail(thumbImage2, items.get(1), 1);
            bindThumbnail(thumbImage4, items.get(2), 2);
            bindThumbnail(thumbImage5, items.get(3), 3);
            bindThumbnail(thumbImage6, items.get(4), 4);
            bindThumbnail(thumbImage7, items.get(5), 5);
            bindThumbnail(thumbImage8, items.get(6), 6);
            bindThumbnail(thumbImage9, items.get(7), 7);
            cellLayout3.setVisibility(GONE);
        } else if (itemCount == 9) {
            //第四种布局
            rowLayout1.setVisibility(VISIBLE);
            // Nine items fill the full three-by-three grid with thumbnails one to nine in order.
            rowLayout2.setVisibility(VISIBLE);
            rowLayout3.setVisibility(VISIBLE);
            cellLayout1.setVisibility(VISIBLE);
            cellLayout1.setPadding(0, 0, spacing, spacing);
            cellLayout2.setVisibility(VISIBLE);
            cellLayout2.setPadding(0, 0, spacing, spacing);
            cellLayout3.setVisibility(VISIBLE);
            cellLayout3.setPadding(0, 0, 0, spacing);
            cellLayout4.setVisibility(VISIBLE);
            cellLayout4.setPadding(0, 0, spacing, spacing);
            cellLayout5.setVisibility(VISIBLE);
            cellLayout5.setPadding(0, 0, spacing, spacing);
            cellLayout6.setVisibility(VISIBLE);
            cellLayout6.setPadding(0, 0, 0, spacing);
            cellLayout7.setVisibility(VISIBLE);
            cellLayout7.setPadding(0, 0, spacing, 0);
            cellLayout8.setVisibility(VISIBLE);
            cellLayout8.setPadding(0, 0, spacing, 0);
            cellLayout9.setVisibility(VISIBLE);
            cellLayout9.setPadding(0, 0, 0, 0);
            bindThumbnail(thumbImage1, items.get(0), 0);
            bindThumbnail(thumbImage2, items.get(1), 1);
            bindThumbnail(thumbImage3, items.get(2), 2);
            bindThumbnail(thumbImage4, items.get(3), 3);
            bindThumbnail(thumbImage5, items.get(4), 4);
            bindThumbnail(thumbImage6, items.get(5), 5);
            bindThumbnail(thumbImage7, items.get(6), 6);
            bindThumbnail(thumbImage8, items.get(7), 7);
            bindThumbnail(thumbImage9, items.get(8), 8);
        }
    }

    /**
     * Sets row one's cell sizes by mutating the LayoutParams captured in initViews and reassigning
     * them so the change takes effect; cells outside the requested count keep their old size. A
     * count other than 1, 2 or 3 changes nothing.
     */
    private void resizeFirstRow(int numberOfCells) {

        if (numberOfCells == 1) {
            cellParams1.width = screenWidth;
            // Every grid cell keeps a height of 0.8 times its width, truncated to an int.
            cellParams1.height = (int) (cellParams1.width * 0.8f);
            cellLayout1.setLayoutParams(cellParams1);
        } else if (numberOfCells == 2) {
            // For example, with a 1080-pixel short side two cells are each 540 wide and 432 high;
            // three cells would be 360 by 288.
            cellParams1.width = (screenWidth) / 2;
            cellParams1.height = (int) (cellParams1.width * 0.8f);
            cellLayout1.setLayoutParams(cellParams1);

            cellParams2.width = (screenWidth) / 2;
            cellParams2.height = (int) (cellParams2.width * 0.8f);
            cellLayout2.setLayoutParams(cellParams2);
        } else if (numberOfCells == 3) {
            cellParams1.width = screenWidth / 3;
            cellParams1.height = (int) (cellParams1.width * 0.8f);
            cellLayout1.setLayoutParams(cellParams1);

            cellParams2.width = screenWidth / 3;
            cellParams2.height = (int) (cellParams2.width * 0.8f);
            cellLayout2.setLayoutParams(cellParams2);

            cellParams3.width = screenWidth / 3;
            cellParams3.height = (int) (cellParams3.width * 0.8f);
            cellLayout3.setLayoutParams(cellParams3);
        }
    }

    /**
     * Resizes row two to two halves or three thirds; a count of one is not handled, since no
     * layout puts a single cell in the second row.
     */
    private void resizeSecondRow(int numberOfCells) {
        if (numberOfCells == 2) {
            cellParams4.width = screenWidth / 2;
            cellParams4.height = (int) (cellParams4.width * 0.8f);
            cellLayout4.setLayoutParams(cellParams4);

            cellParams5.width = screenWidth / 2;
            cellParams5.height = (int) (cellParams5.width * 0.8f);
            cellLayout5.setLayoutParams(cellParams5);
        } else if (numberOfCells == 3) {
            cellParams4.width = screenWidth / 3;
            cellParams4.height = (int) (cellParams4.width * 0.8f);
            cellLayout4.setLayoutParams(cellParams4);

            cellParams5.width = screenWidth / 3;
            cellParams5.height = (int) (cellParams5.width * 0.8f);
            cellLayout5.setLayoutParams(cellParams5);

            cellParams6.width = screenWidth / 3;
            cellParams6.height = (int) (cellParams6.width * 0.8f);
            cellLayout6.setLayoutParams(cellParams6);
        }
    }

    /**
     * Row three only ever holds three cells, so no other count is handled.
     */
    private void resizeThirdRow(int numberOfCells) {
        if (numberOfCells == 3) {
            cellParams7.width = screenWidth / 3;
            cellParams7.height = (int) (cellParams7.width * 0.8f);
            cellLayout7.setLayoutParams(cellParams7);

            cellParams8.width = screenWidth / 3;
            cellParams8.height = (int) (cellParams8.width * 0.8f);
            cellLayout8.setLayoutParams(cellParams8);

            cellParams9.width = screenWidth / 3;
            cellParams9.height = (int) (cellParams9.width * 0.8f);
            cellLayout9.setLayoutParams(cellParams9);
        }
    }

    /**
     * Maps the item count to row shapes: 1 gives one cell; 2, 4 and 7 start with two cells; 5 and
     * 8 use two then three; 3 and 6 use the wide and stacked layout; 9 is three rows of three.
     * Counts outside one to nine resize nothing.
     */
    private void arrangeCellsForCount(int count) {
        if (count > 0 && count <= 9) {
            if (count == 1) {
                resizeFirstRow(1);
            } else if (count == 2 || count == 4 || count == 7 || count == 5 || count == 8) {
                resizeFirstRow(2);
                if (count == 4 || count == 7) {
                    resizeSecondRow(2);
                    if (count == 7) {
                        resizeThirdRow(3);
                    }
                } else if (count == 5 || count == 8) {
                    resizeSecondRow(3);
                    if (count == 8) {
                        resizeThirdRow(3);
                    }
                }
            } else if (count == 3 || count == 6) {
                // The wide cell takes the width left after one third: with a 1080 short side it is
                // 1080 - 360 = 720 wide and 576 high.
                wideCellParams.width = (screenWidth) - (screenWidth / 3);
                wideCellParams.height = (int) (wideCellParams.width * 0.8f);
                wideCellLayout.setLayoutParams(wideCellParams);

                stackedCellParamsTop.width = screenWidth / 3;
                // Each stacked cell takes half the wide cell's height, so 576 / 2 = 288 per cell,
                // making the pair exactly as tall as the wide cell.
                stackedCellParamsTop.height = wideCellParams.height / 2;
                stackedCellLayoutTop.setLayoutParams(stackedCellParamsTop);

                stackedCellParamsBottom.width = screenWidth / 3;
                stackedCellParamsBottom.height = wideCellParams.height / 2;
                stackedCellLayoutBottom.setLayoutParams(stackedCellParamsBottom);

                if (count == 6) {
                    resizeFirstRow(3);
                }
            } else if (count == 9) {
                resizeFirstRow(3);
                resizeSecondRow(3);
                resizeThirdRow(3);
            }
        }

    }


    /**
     * 收集条目
     */
    private ArrayList collectItems(ArrayList listResults) {
        // A new list is built on every bind, so allItems never accumulates entries from earlier
        // binds. A null or empty input leaves it empty.
        allItems = new ArrayList();
        if (listResults != null && listResults.size() > 0) {
            for (int i = 0; i < listResults.size(); i++) {
                WallPaperItem groupI = (WallPaperItem) listResults.get(i);
                // Each entry is cast to WallPaperItem, so the input list must hold only group
                // objects, or a ClassCastException is thrown here.
                allItems.addAll(groupI.getItems());
            }
        }
        return allItems;
    }

    /**
     * 绑定缩略图
     */
    private void bindThumbnail(final ImageView imageView, final WallpaperItem wallpaperItem, final int index) {

        // The thumbnail URL string is both the load key and the view tag used to find the view
        // again later.
        final String imageUrl = wallpaperItem.thumbUrl.toString();

        // A new listener replaces any earlier one on every bind, so a reused thumbnail always
        // opens the wallpaper bound last.
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the thumbnail's on-screen position and size, plus how far its centre
                // lies from the screen centre, for the opened activity to use.
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                int startX = location[0];
                int startY = location[1];

                int width = imageView.getWidth();
                int height = imageView.getHeight();

                int screenCenterX = screenWidth / 2;
                int screenCenterY = screenHeight / 2;
                int selfCenterX = startX + width / 2;
                int selfCenterY = startY + height / 2;


                // For example, on a 1080 by 1920 screen a 540 by 432 thumbnail at (0, 400) has its
                // centre at (270, 616), giving an offset of (270, 344).
                int changeX = screenCenterX - selfCenterX;
                int changeY = screenCenterY - selfCenterY;

                // Array order is fixed: x, y, width, height, horizontal offset, vertical offset;
                // the receiving activity reads it under the key IntList.
                int[] intArray = new int[6];
                intArray[0] = startX;
                intArray[1] = startY;
                intArray[2] = width;
                intArray[3] = height;
                intArray[4] = changeX;
                intArray[5] = changeY;

                if (fromDiy) {
                    //从自定义跳过来
                    Intent intentFromDiy = new Intent(context, WallpaperPreviewActivity.class);
                    intentFromDiy.putExtra("IntList", intArray);
                    intentFromDiy.putExtra("path", imageUrl);
                    intentFromDiy.putExtra("currentImageIndex", index);
                    intentFromDiy.putExtra("isFromDiy", fromDiy);
                    // isPreview tells the preview screen whether the thumbnail image had already
                    // loaded when it was tapped.
                    if (imageView.getDrawable() == null) {
                        intentFromDiy.putExtra("isPreview", false);
                    } else {
                        intentFromDiy.putExtra("isPreview", true);
                    }
                    // DIY mode passes only this group's items, so currentImageIndex is a position
                    // within the group, not within the flattened list.
                    intentFromDiy.putParcelableArrayListExtra("listResult", items);
                    intentFromDiy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Both activities are started with request code 3000 when the context is an
                    // Activity, so that Activity's result handler receives the outcome.
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intentFromDiy, 3000);
                    } else {
                        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                        // non-Activity context; no result is delivered on this path.
                        intentFromDiy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentFromDiy);
                    }
                } else {
                    //不是从自定义跳过来
                    Intent intent = new Intent(context, WallPaperDetailActivity.class);
                    // The detail screen receives the flattened list of all groups and finds the
                    // tapped wallpaper by id instead of by index.
                    intent.putExtra("IntList", intArray);
                    intent.putExtra("id", wallpaperItem.id);
                    intent.putParcelableArrayListExtra("listResult", allItems);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, 3000);
                        ((Activity) context).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }
            }
        });


        // A reload is skipped only when the view already shows an image for this same URL; a new
        // URL, a missing tag or an empty drawable all restart the load.
        if (imageView.getTag() == null || !imageUrl.equals(imageView.getTag()) || imageView.getDrawable() == null) {

            // flag the imageView with the new image URL.
            imageView.setTag(imageUrl);

            // remove any references to a previous image that this view may have had.
            imageView.setImageDrawable(null);

            // The thumbnail may be hidden from an earlier bind, so it is shown again before
            // loading.
            imageView.setVisibility(VISIBLE);

            // remove any animations that may be running on this view.
            imageView.clearAnimation();
            // Loads are staggered by position: index 0 waits 200 ms and index 8 waits 1000 ms, so
            // thumbnails fade in one after another.
            imageView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Without an owning list the view cannot be found by tag, so the load is
                    // abandoned.
                    if (listView == null) {
                        return;
                    }

                    // Searching the list by URL tag confirms that some view still wants this
                    // image; if a recycled row was rebound to another URL in the meantime, the
                    // lookup fails and nothing loads.
                    ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);

                    if (imageViewByTag != null) {

                        // The loader may return a cached drawable immediately and may also call
                        // the callback later; both paths apply the image only to an empty view, so
                        // it is set and animated at most once. Images are requested at half the
                        // short side in both dimensions.
                        Drawable cachedImage = imageLoader.loadDrawable(context, imageUrl, new ImageCallback() {

                            // The callback repeats the tag lookup with the URL it receives,
                            // because the view may have been recycled while the load ran.
                            public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
                                if (listView == null) {
                                    return;
                                }
                                ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
                                if (imageViewByTag != null && imageDrawable != null) {
                                    // The empty-drawable check keeps an already shown image from
                                    // being replaced and animated a second time.
                                    if (imageViewByTag.getDrawable() == null) {
                                        // set the new image into the view.
                                        imageViewByTag.setImageDrawable(imageDrawable);

                                        // fade in animation to transition in the bitmap.
                                        AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
                                        // Fades from 10 percent to full opacity over 350 ms.
                                        animation.setDuration(350);
                                        imageViewByTag.startAnimation(animation);
                                    }
                                }
                            }
                        }, screenWidth / 2, screenWidth / 2);

                        // This handles a drawable returned synchronously from the loader's cache.
                        if (imageViewByTag != null && cachedImage != null) {
                            if (imageViewByTag.getDrawable() == null) {
                                // set the new image into the view.
                                imageViewByTag.setImageDrawable(cachedImage);

                                // fade in animation to transition in the bitmap.
                                AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
                                animation.setDuration(350);
                                imageViewByTag.startAnimation(animation);
                            }
                        }
                    }
                }
            }, index * 100 + 200);
        }
    }

    /**
     * 清除未使用的缩略图的tag
     */
    private void clearThumbTags(int itemCount) {
        // Clears tags on thumbnails that the current count leaves unused, so a tag search for an
        // old URL cannot match a hidden view. For example, with four items thumbnails 1, 2, 4 and
        // 5 are bound, and 3 and 6 to 12 are cleared. A count of zero or above nine clears
        // nothing.
        if (itemCount == 1) {
            thumbImage2.setTag(null);
            thumbImage3.setTag(null);
            thumbImage4.setTag(null);
            thumbImage5.setTag(null);
            thumbImage6.setTag(null);
            thumbImage7.setTag(null);
            thumbImage8.setTag(null);
            thumbImage9.setTag(null);
            thumbImage10.setTag(null);
            thumbImage11.setTag(null);
            thumbImage12.setTag(null);
        } else if (itemCount == 2) {
            thumbImage3.setTag(null);
            thumbImage4.setTag(null);
            thumbImage5.setTag(null);
            thumbImage6.setTag(null);
            thumbImage7.setTag(null);
            thumbImage8.setTag(null);
            thumbImage9.setTag(null);
            thumbImage10.setTag(null);
            thumbImage11.setTag(null);
            thumbImage12.setTag(null);
        } else if (itemCount == 3) {
            // With three items only thumbnails ten to twelve are used, so all nine grid thumbnails
            // are cleared.
            thumbImage1.setTag(null);
            thumbImage2.setTag(null);
            thumbImage3.setTag(null);
            thumbImage4.setTag(null);
            thumbImage5.setTag(null);
            thumbImage6.setTag(null);
            thumbImage7.setTag(null);
            thumbImage8.setTag(null);
            thumbImage9.setTag(null);
        } else if (itemCount == 4) {
            thumbImage3.setTag(null);
            thumbImage6.setTag(null);
            thumbImage7.setTag(null);
            thumbImage8.setTag(null);
            thumbImage9.setTag(null);
            thumbImage10.setTag(null);
            thumbImage11.setTag(null);
            thumbImage12.setTag(null);
        } else if (itemCount == 5) {
            thumbImage3.setTag(null);
            thumbImage7.setTag(null);
            thumbImage8.setTag(null);
            thumbImage9.setTag(null);
            thumbImage10.setTag(null);
            thumbImage11.setTag(null);
            thumbImage12.setTag(null);
        } else if (itemCount == 6) {
            // With six items thumbnails ten to twelve and one to three are used, so only four to
            // nine are cleared.
            thumbImage4.setTag(null);
            thumbImage5.setTag(null);
            thumbImage6.setTag(null);
            thumbImage7.setTag(null);
            thumbImage8.setTag(null);
            thumbImage9.setTag(null);
        } else if (itemCount == 7) {
            thumbImage3.setTag(null);
            thumbImage6.setTag(null);
            thumbImage10.setTag(null);
            thumbImage11.setTag(null);
            thumbImage12.setTag(null);
        } else if (itemCount == 8) {
            thumbImage3.setTag(null);
            thumbImage10.setTag(null);
            thumbImage11.setTag(null);
            thumbImage12.setTag(null);
        } else if (itemCount == 9) {
            thumbImage10.setTag(null);
            thumbImage11.setTag(null);
            thumbImage12.setTag(null);
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        //资源数组
        TypedArray typedArray = this.getContext().getResources().obtainTypedArray(R.array.resource_name_list);
        // Reads the first twelve strings of the resource array; the array must hold at least that
        // many entries.
        for (int i = 0; i < resourceStrings.length; i++) {
            resourceStrings[i] = typedArray.getString(i);
        }
        typedArray.recycle();
        // Screen sides are captured once here, so later size changes do not affect cell sizing
        // until the view is recreated.
        screenHeight = ScreenUtil.getLongSide(context);
        screenWidth = ScreenUtil.getShortSide(context);
        //根级视图
        LayoutInflater.from(context).inflate(R.layout.launcher_wallpaper_category_item_temp, this);


        ////头部布局///////
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        dateText = (TextView) findViewById(R.id.date);
        ////头部布局///////

        ////各种缩略图////////
        thumbImage1 = (ImageView) findViewById(R.id.imageView1);
        thumbImage2 = (ImageView) findViewById(R.id.imageView2);
        thumbImage3 = (ImageView) findViewById(R.id.imageView3);
        thumbImage4 = (ImageView) findViewById(R.id.imageView4);
        thumbImage5 = (ImageView) findViewById(R.id.imageView5);
        thumbImage6 = (ImageView) findViewById(R.id.imageView6);
        thumbImage7 = (ImageView) findViewById(R.id.imageView7);
        thumbImage8 = (ImageView) findViewById(R.id.imageView8);
        thumbImage9 = (ImageView) findViewById(R.id.imageView9);
        thumbImage10 = (ImageView) findViewById(R.id.imageView10);
        thumbImage11 = (ImageView) findViewById(R.id.imageView11);
        thumbImage12 = (ImageView) findViewById(R.id.imageView12);
        ////各种缩略图////////


        ////各种布局///////
        cellLayout1 = (RelativeLayout) findViewById(R.id.cellLayout1);
        cellLayout2 = (RelativeLayout) findViewById(R.id.cellLayout2);
        cellLayout3 = (RelativeLayout) findViewById(R.id.cellLayout3);

        cellLayout4 = (RelativeLayout) findViewById(R.id.cellLayout4);
        cellLayout5 = (RelativeLayout) findViewById(R.id.cellLayout5);
        cellLayout6 = (RelativeLayout) findViewById(R.id.cellLayout6);

        cellLayout7 = (RelativeLayout) findViewById(R.id.cellLayout7);
        cellLayout8 = (RelativeLayout) findViewById(R.id.cellLayout8);
        cellLayout9 = (RelativeLayout) findViewById(R.id.cellLayout9);

        wideCellLayout = (RelativeLayout) findViewById(R.id.wideCellLayout);
        stackedCellLayoutTop = (RelativeLayout) findViewById(R.id.stackedCellLayoutTop);
        stackedCellLayoutBottom = (RelativeLayout) findViewById(R.id.stackedCellLayoutBottom);

        // The casts require each cell's parent in the layout to be a LinearLayout. The params
        // objects are kept so the resize methods can mutate and reapply them.
        cellParams1 = (LinearLayout.LayoutParams) cellLayout1.getLayoutParams();
        cellParams2 = (LinearLayout.LayoutParams) cellLayout2.getLayoutParams();
        cellParams3 = (LinearLayout.LayoutParams) cellLayout3.getLayoutParams();

        cellParams4 = (LinearLayout.LayoutParams) cellLayout4.getLayoutParams();
        cellParams5 = (LinearLayout.LayoutParams) cellLayout5.getLayoutParams();
        cellParams6 = (LinearLayout.LayoutParams) cellLayout6.getLayoutParams();

        cellParams7 = (LinearLayout.LayoutParams) cellLayout7.getLayoutParams();
        cellParams8 = (LinearLayout.LayoutParams) cellLayout8.getLayoutParams();
        cellParams9 = (LinearLayout.LayoutParams) cellLayout9.getLayoutParams();

        wideCellParams = (LinearLayout.LayoutParams) wideCellLayout.getLayoutParams();
        stackedCellParamsTop = (LinearLayout.LayoutParams) stackedCellLayoutTop.getLayoutParams();
        stackedCellParamsBottom = (LinearLayout.LayoutParams) stackedCellLayoutBottom.getLayoutParams();
        ////各种布局///////


        ////行布局////
        rowLayout1 = (LinearLayout) findViewById(R.id.row1);
        rowLayout2 = (LinearLayout) findViewById(R.id.row2);
        rowLayout3 = (LinearLayout) findViewById(R.id.row3);
        specialRowLayout = (LinearLayout) findViewById(R.id.specialRow);
        ////行布局////

        imageLoader = AsyncImageLoader.getInstance();
    }
}
