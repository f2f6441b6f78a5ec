/*
 * Orders EditCallback items by title through Comparators.compareStrings, where any item that is
 * not a WidgetInfo counts as having an empty title.
 */
package com.nd.hilauncherdev.widget;

import com.nd.hilauncherdev.framework.view.commonsliding.model.EditCallback;
import com.nd.hilauncherdev.kitset.util.Comparators;

import java.util.Comparator;

class WidgetTitleComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj1) {
        // Arguments that are not EditCallback instances make these casts throw ClassCastException.
        return compareByTitle((EditCallback)obj, (EditCallback)obj1);
    }
    public int compareByTitle(EditCallback first, EditCallback second) {
        return Comparators.compareStrings(getTitle(first), getTitle(second));
    }
    public boolean isLauncherWidget(EditCallback item) {
        return item instanceof WidgetInfo;
    }
    public String getTitle(EditCallback item) {
        if(isLauncherWidget(item))
            return ((WidgetInfo)item).getTitle();
        else
            return "";
    }
}
