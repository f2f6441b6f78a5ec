/*
 * Sliding item type that can report whether it is currently selected.
 */
package com.nd.hilauncherdev.framework.view.draggersliding.model;

import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;

public interface SelectableItem extends SlidingItemBase {

    public boolean isSelected();
}
