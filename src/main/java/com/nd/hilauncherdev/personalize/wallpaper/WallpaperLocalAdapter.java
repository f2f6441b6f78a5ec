/*
 * Shows local wallpapers as a two-column grid; each row holds two entries from the owning
 * WallPaperLocalListView's wallpaperItems list. Items come in through addItems, which drops ids
 * already recorded in the list view's cache. getView fills each half of a row with either an
 * action tile (photo album, one-key change, live wallpaper) or a thumbnail, which is decoded
 * during binding and kept through a weak reference. A click on a thumbnail toggles its selection
 * in edit mode, updating selectedCount and the theme activity's title; outside edit mode it opens
 * a preview. A long press enters edit mode.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.crop.CropResultHelper;
import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class WallpaperLocalAdapter extends BaseAdapter {
	
	final WallPaperLocalListView listView;
	
	/**
	 * Ids of each item accepted by addItems; emptied by clear.
	 */
	private final ArrayList addedIds = new ArrayList();
	
	/**
	 * Maps a thumbnail path to a WeakReference<Bitmap>; the garbage collector may clear the
	 * bitmap, which forces a fresh decode on the next bind.
	 */
	private HashMap thumbnailCache;
	
	/**
	 * Half the screen width, used as the layout weight of both cells; cellHeight is that value
	 * divided by 1.2, so a screen 1080 px wide gives 540 and 450.
	 */
	private int cellWeight;
	private int cellHeight;
	private List animatedPositions;
	
	private ListView gridView;
	
    public WallpaperLocalAdapter(WallPaperLocalListView listView, ListView gridView) {
		super();
		this.listView = listView;
		this.gridView = gridView;
		this.cellWeight =  DisplayUtils.getScreenWidth(listView.context) / 2;
		this.cellHeight = (int) (cellWeight / 1.2f);
		thumbnailCache = new HashMap();
		animatedPositions = new ArrayList();
	}
    
    public void addItems(List<WallpaperItem> items) {
    	// Only items with new ids reach the list, so the shared cache, wallpaperItems and addedIds
    	// grow together.
    	List<WallpaperItem> newItems = filterNewItems(items);
        listView.wallpaperItems.addAll(newItems);
        for(int i = 0 ; i <newItems.size() ; i++) {
        	addedIds.add(newItems.get(i).id);
        }
    }
    
    private List<WallpaperItem> filterNewItems(List<WallpaperItem> items) {
    	List<WallpaperItem> newItems = new ArrayList<WallpaperItem>();
        for(int i = 0 ; i < items.size() ; i++) {
            WallpaperItem wpItem = items.get(i);
            String id = wpItem.id;
            // The cache is written as each item passes, so an id repeated within one batch is also
            // kept only once.
            if(listView.cache.get(id) == null) {
            	listView.cache.put(id, id);
                newItems.add(wpItem);
            }
        }
        return newItems;
    }
    
    /**
     * Empties the list, the id record and the shared cache, so ids seen before can be added again.
     */
    public void clear() {
    	listView.wallpaperItems.clear();
    	addedIds.clear();
    	listView.cache.clear();
    }

    // Two wallpapers per row
    @Override
    public int getCount() {
        // Row count is the item count halved and rounded up: 5 items give 2 + 1 = 3 rows, while 4
        // items give 2.
        return (listView.wallpaperItems.size()==0)?0:((listView.wallpaperItems.size()/2)+listView.wallpaperItems.size()%2);
    }
    
    public int getWallpaperCount(){
    	return listView.wallpaperItems.size();
    }

    @Override
    public Object getItem(int pos) {
        // Indexes wallpaperItems by item, whereas getCount counts rows.
        return listView.wallpaperItems.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		WallpaperLocalViewHolder holder;
		View view = null;
		// Layout params are set only when a row is first inflated; recycled rows keep the ones
		// they already have.
		if (convertView == null) {
			view = listView.inflater.inflate(R.layout.personalize_wallpaper_highticket_local_line, null);
			holder = new WallpaperLocalViewHolder(listView, view);
			
			view.setTag(holder);
			
			LinearLayout.LayoutParams paramLeft = (LinearLayout.LayoutParams)holder.leftLayout.getLayoutParams();
			paramLeft.weight = cellWeight;
			paramLeft.height = cellHeight;
			holder.leftLayout.setLayoutParams(paramLeft);
			
			LinearLayout.LayoutParams paramRight = (LinearLayout.LayoutParams) holder.rightLayout.getLayoutParams();
			paramRight.weight = cellWeight;
			paramRight.height = cellHeight;
			holder.rightLayout.setLayoutParams(paramRight);
		} else {
			view = convertView;
			holder = (WallpaperLocalViewHolder) convertView.getTag();
		}
		// Row p shows items 2p and 2p+1; with 5 items, row 2 has item 4 on the left and no item 5,
		// so its right cell becomes INVISIBLE but still takes up its space.
		if (listView.wallpaperItems.size()-1 >= position * 2) {
			// The text and the checked overlay are reset on every bind because the row may be
			// recycled; an action tile makes the text visible again.
			holder.leftText.setVisibility(View.GONE);
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.itemLeft = (WallpaperItem) listView.wallpaperItems.get(position * 2);
			if (holder.itemLeft.ischoose) {
				holder.leftChecked.setVisibility(View.VISIBLE);
			}else {
				holder.leftChecked.setVisibility(View.GONE);
			}
			// The left cell checks isPhotoAlbum before isOneChangeWallpaper, while the right cell
			// checks only isLiveWallPaper, so any other flagged item falls through to a thumbnail.
			if (holder.itemLeft.isPhotoAlbum) {
				bindActionButton(holder.leftText, holder.leftImage, 1);
			}else if (holder.itemLeft.isOneChangeWallpaper) {
				bindActionButton(holder.leftText, holder.leftImage, 3);
			}else {
				bindThumbnail(holder.leftImage, holder.leftChecked ,holder.itemLeft);
			}
		} else {
			holder.leftLayout.setVisibility(View.INVISIBLE);
			holder.leftChecked.setVisibility(View.GONE);
		}
		if (listView.wallpaperItems.size()-1 >= position * 2 + 1) {
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.rightText.setVisibility(View.GONE);
            holder.itemRight = (WallpaperItem) listView.wallpaperItems.get(position * 2 + 1);
            if (holder.itemRight.ischoose) {
            	holder.rightChecked.setVisibility(View.VISIBLE);
            }else {
            	holder.rightChecked.setVisibility(View.GONE);
            }
            if (holder.itemRight.isLiveWallPaper) {
                bindActionButton(holder.rightText, holder.rightImage, 2); 	
            }else {
            	bindThumbnail(holder.rightImage, holder.rightChecked ,holder.itemRight);
            }
        } else {
        	holder.rightLayout.setVisibility(View.INVISIBLE);
        	holder.rightChecked.setVisibility(View.GONE);
        }
        // Same first-appearance rule as the online list: only the first bind of a row position
        // animates.
        boolean animated = markAnimated(animatedPositions, position);
        if (!animated) {
        	view.startAnimation(createAnimation(500, 0.0f));
        } else {
        	view.clearAnimation();
        }
        return view;
	}
	
	/**
	 * function: 1 = photo album, 2 = live wallpaper, 3 = one-key change
	 */
	 public void bindActionButton(TextView tv ,ImageView imgview, int function) {
		 // A null image view leaves the tile untouched; a function value other than 1, 2 or 3 sets
		 // no text, image or click action but still gets the long-press listener.
		 if (imgview != null) {
			 if (function == 1) {
					tv.setText(R.string.menu_photo);
					tv.setVisibility(View.VISIBLE);
					imgview.setImageResource(R.drawable.addwallpaper_icon);
					imgview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each action tile ignores clicks while the list is in edit mode.
							if (!listView.isEditMode) {
								CropResultHelper.startCropActivity((Activity)listView.getContext(), 13);
							}
						}
					});
				}else if (function == 2) {
					tv.setText(R.string.title_livewallpaper);
					tv.setVisibility(View.VISIBLE);
					imgview.setImageResource(R.drawable.wallpaper_picker_livewallpaper_selector);
					imgview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!listView.isEditMode) {
								Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								IntentUtils.startActivitySafely(listView.context, intent);
							}
						}
					});
				}else if (function == 3) {
					tv.setText(R.string.menu_oneChange);
					tv.setVisibility(View.VISIBLE);
					imgview.setImageResource(R.drawable.change_type);
					imgview.setOnClickListener(new View.OnClickListener() {	
		    			@Override
		    			public void onClick(View v) {
		    				if (!listView.isEditMode) {
		    					Intent intent = new Intent(listView.context, WallPaperOneKeyListActivity.class);
		    					IntentUtils.startActivitySafely(listView.context, intent);
		    					((Activity)listView.context).overridePendingTransition(R.anim.adapt_user_guide_alpha_0_1, R.anim.hold);
		    				}
		    			}
		    		});
				}
				// Returns false, so the long press is not reported as consumed.
				imgview.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (!listView.isEditMode && listView.themeActivity != null) {
							listView.themeActivity.enterEditMode();
						}
						return false;
					}
				});
			}
	 }
	
 	private boolean markAnimated(List animatedPositions, int position) {
 		// Returns true if the position was already recorded; otherwise it records the position and
 		// returns false.
 		int len = animatedPositions.size();
		boolean isAlerdyExist = false;
		for (int i=0; i < len; i++) {
			if (((Integer) animatedPositions.get(i)).intValue() == position) {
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
		// Fades from alpha to fully opaque while sliding up from one full view height below, both
		// over duration ms and sharing one interpolator.
		Animation animation = new AlphaAnimation(alpha, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
        TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        return set;
	}
	
	public void bindThumbnail(final ImageView imageView, final RelativeLayout layout, final WallpaperItem item) {

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) { 
				// In edit mode a click toggles selection: the overlay and selectedCount follow the
				// state before the flip, and only then is ischoose inverted.
				if (listView.isEditMode) {
					if (item.ischoose== false) {
						layout.setVisibility(View.VISIBLE);
						listView.selectedCount++;
					}else {
						layout.setVisibility(View.GONE);
						listView.selectedCount--;
					}
					// Select-all turns on when selectedCount equals the item count minus 3, for
					// example 7 selected out of 10 items; any other count turns it off.
					if (listView.wallpaperItems.size()-3 == listView.selectedCount) {
						listView.themeActivity.setSelectAll(true);
					}else {
						listView.themeActivity.setSelectAll(false);
					}
					item.ischoose = !item.ischoose;
					listView.themeActivity.updateTitle(listView.selectedCount);
				}else {
			         Intent intent = new Intent(listView.context,WallpaperPreviewActivity.class);
			         // The preview receives the local file path together with the thumbnail's
			         // bounds on screen.
			         intent.putExtra("islocal", true);
			         intent.putExtra("path", item.localWallPicPath);
			         int[] location = new int[2];
			         imageView.getLocationOnScreen(location);
			         int x = location[0];
					 int y = location[1];
					 int width = imageView.getWidth();
					 int height = imageView.getHeight();
					 // The last two values are the offset from the view's centre to the screen's
					 // centre: a screen 1080 wide, x of 0 and width of 540 give 540 - 0 - 270 =
					 // 270.
					 intent.putExtra("IntList", new int[]{x, y, width, height,listView.screenWidth/2 - x - width/2,listView.screenHeight/2 -y - height/2});
					 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 Log.i("debug",""+item.localWallPicPath);
					 listView.context.startActivity(intent);
		        }
			}
		};
		imageView.setOnClickListener(clickListener);
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) { 
				if (!listView.isEditMode && listView.themeActivity != null) {
					listView.themeActivity.enterEditMode();
				}
				return false;
			}
		});
		// The view stays hidden until a bitmap is set, then fades in from 0.6 to full alpha over
		// 300 ms.
		imageView.setVisibility(View.INVISIBLE);
		// A missing key and a cleared reference both count as a miss.
		Bitmap bitmap = thumbnailCache.containsKey(item.localThumbPath) ? ((WeakReference<Bitmap>)thumbnailCache.get(item.localThumbPath)).get() : null;
		if(bitmap == null) {
			// Decoded synchronously and cached only weakly, so the bitmap can be reclaimed once no
			// view holds it.
			WeakReference<Bitmap> cacheBitmap = new WeakReference<Bitmap>(BitmapColorUtil.decodeSampledBitmap(item.localThumbPath, 2));
			thumbnailCache.put(item.localThumbPath, cacheBitmap);
			imageView.setImageBitmap(cacheBitmap.get());
			imageView.setVisibility(View.VISIBLE);
			AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
		// Runs only on a cache hit, because bitmap is not reassigned after a miss.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
			AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}
}
