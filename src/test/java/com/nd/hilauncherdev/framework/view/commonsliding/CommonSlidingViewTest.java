/*
 * Checks that CommonSlidingView splits each data group into pages sized by that group's grid. It
 * also checks that a click on a page child is reported with the item's index in its group's data
 * list, its screen, its index on the page and the group itself. The anonymous subclass builds each
 * cell as a text view showing the data value, so pages can be built without layouts.
 */
package com.nd.hilauncherdev.framework.view.commonsliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.commonsliding.model.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonSlidingViewTest {

    @Test
    public void pagesEachGroupByItsGridAndReportsClicksByDataIndex() {
        Context context = RuntimeEnvironment.getApplication();
        CommonSlidingView view = new CommonSlidingView(context) {
            @Override
            public View createItemView(SlidingItemBase item, int position) {
                TextView text = new TextView(getContext());
                text.setText(String.valueOf(item.getDataList().get(position)));
                return text;
            }
        };
        List<Integer> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add(i);
        }
        // A 3 x 3 grid gives nine cells a page: items 0 to 8 fill page 0, and item 9 starts page 1
        // on its own.
        SlidingItemBase grid = new CommonSlidingItem(0, 0, 3, 3, ten);
        // This group's two items open a page of their own instead of filling the eight free cells
        // of page 1.
        SlidingItemBase more = new CommonSlidingItem(0, 0, 2, 1, Arrays.asList(10, 11));
        view.setDataList(Arrays.asList(grid, more));
        // 10 items in 3 x 3 make two pages, the next group a third.
        assertEquals(3, view.getScreenCount());
        assertEquals(9, view.getPageLayout(0).getChildCount());
        assertEquals(1, view.getPageLayout(1).getChildCount());
        assertEquals(2, view.getPageLayout(2).getChildCount());

        final List<Object> clicked = new ArrayList<>();
        // The listener records, in this order, the position in the group's data, the screen, the
        // index on the page and the group object.
        view.setOnItemClickListener((v, position, screen, index, item) ->
                clicked.addAll(Arrays.asList(position, screen, index, item)));
        view.getPageLayout(1).getChildAt(0).performClick();
        // Page 1's first child is item 9 of the grid group, so its position is 9, its screen 1 and
        // its page index 0.
        assertEquals(Arrays.asList(9, 1, 0, grid), clicked);
        clicked.clear();
        view.getPageLayout(2).getChildAt(1).performClick();
        // Position restarts at 0 for each group: the second child of page 2 is item 1 of the
        // second group.
        assertEquals(Arrays.asList(1, 2, 1, more), clicked);
        // getSlidingItemAt takes the group's index in the list given to setDataList.
        assertSame(more, view.getSlidingItemAt(1));
    }
}
