/*
 * Feeds a list of online wallpaper entries to a ListView and builds each row as a
 * WallpaperListItem. It plays a fade-and-slide entrance the first time each position is shown.
 * When scrolling settles at the end, it asks the owning WallPaperListView for the next page. The
 * constructor installs the scroll listener, so onScroll keeps lastVisibleIndex current and
 * onScrollStateChanged reads it to decide on paging.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

class WallpaperListAdapter extends BaseAdapter {
	
	final WallPaperListView listView;
	
	/**
	 * Index of the last visible row as of the latest onScroll call.
	 */
	int lastVisibleIndex = 0;
	
	private final ArrayList items = new ArrayList();
	
	/**
	 * Positions that have already played their entrance animation, stored as Integer; it grows by
	 * one for each new position.
	 */
	private List animatedPositions = new ArrayList();
	
	private ListView gridView;
	
    public WallpaperListAdapter(WallPaperListView listView, ListView gridView) {
		super();
		this.listView = listView;
		this.gridView = gridView;
		gridView.setOnScrollListener(scrollListener);
	}

	public void addItem(WallPaperItem image) {
        items.add(image);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
        // A recycled row is rebound with the whole list plus its own item and position.
        if (convertView == null) {
             view = new WallpaperListItem(listView.context, gridView, listView.inScreen);
        } else {
            view = convertView;
        }
        ((WallpaperListItem)view).bindWallpaperGroup(items, (WallPaperItem) items.get(position), position);
        // Only the first appearance of a position animates; clearAnimation stops any animation
        // left on a recycled view.
        boolean animated = markAnimated(animatedPositions, position);
        if(!animated) {
            view.startAnimation(createAnimation(500, 0.0f));
        } else {
            view.clearAnimation();
        }
        return view;
    }

    /**
     * Returns whether the position was already animated, remembering it otherwise.
     */
    private boolean markAnimated(List animatedPositions, int position) {
        // A linear scan, so its cost grows with the number of positions already seen.
        int len = animatedPositions.size();
        boolean isAlerdyExist = false;
        for(int i=0; i < len; i++) {
            if(((Integer) animatedPositions.get(i)).intValue() == position) {
                isAlerdyExist = true;
            }
        }
        if(!isAlerdyExist) {
        	animatedPositions.add(Integer.valueOf(position));
        }
        return isAlerdyExist;
    }
    
    public Animation createAnimation(int duration, float alpha) {
        AnimationSet set = new AnimationSet(true);
        
        // Fades from the given alpha to fully opaque while sliding up from one full view height
        // below into place, both over duration ms.
        Animation animation = new AlphaAnimation(alpha, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        
        return set;
    }
    
    // Loads the next page once scrolling stops at the end of the list
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Paging fires only when lastVisibleIndex equals getCount(), one past the last item:
			// with 10 items count is 9, and first 5 plus 6 visible gives 10, and 10-1 == 9 starts
			// a load, while a lastVisibleIndex of 9 does not.
			int count = getCount()-1;
			if (!listView.loading
					&& lastVisibleIndex-1 == count
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Loads off the UI thread: allowFallback is cleared first, the page index goes up
				// by one, and loadData runs with the stored requestTime.
				new Thread(new Runnable() {
					@Override
					public void run() {
						listView.allowFallback=false;
						listView.pageIndex = listView.pageIndex + 1;
						listView.loadData(listView.requestTime);
					}
				}).start();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		}
	};

}
