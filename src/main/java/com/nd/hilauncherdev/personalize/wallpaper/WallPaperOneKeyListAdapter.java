package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.kitset.util.BitmapColorUtil;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;

import java.util.List;

/**
 * Shows the one-key wallpapers two per row, using the local wallpaper row layout. The items live
 * in listView.wallpaperItems; a file already listed (listView.cacheMap) is not added twice. In edit
 * mode a tap chooses or unchooses a wallpaper, otherwise it opens the preview.
 */
class WallPaperOneKeyListAdapter extends BaseAdapter {

	final WallPaperOneKeyListView listView;

	/**
	 * Each cell is half the screen wide, with height = width / 1.2.
	 */
	private int cellHeight;

	public WallPaperOneKeyListAdapter(WallPaperOneKeyListView listView, ListView gridView) {
		super();
		this.listView = listView;
		this.cellHeight = (int) (listView.itemWidth / 2 / 1.2f);
	}

	public void addItems(List<WallpaperItem> items) {
		for (WallpaperItem item : items) {
			if (listView.cacheMap.get(item.localWallPicPath) == null) {
				listView.cacheMap.put(item.localWallPicPath, item.localWallPicPath);
				listView.wallpaperItems.add(item);
			}
		}
	}

	public void clear() {
		listView.wallpaperItems.clear();
		listView.cacheMap.clear();
	}

	// Two wallpapers per row: rows = ceil(n / 2)
	@Override
	public int getCount() {
		return (listView.wallpaperItems.size() + 1) / 2;
	}

	@Override
	public Object getItem(int pos) {
		return listView.wallpaperItems.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WallPaperOneKeyViewHolder holder;
		View view;
		if (convertView == null) {
			view = listView.inflater.inflate(R.layout.personalize_wallpaper_highticket_local_line, null);
			holder = new WallPaperOneKeyViewHolder(listView, view);
			view.setTag(holder);
			LinearLayout.LayoutParams paramLeft = (LinearLayout.LayoutParams) holder.leftLayout.getLayoutParams();
			paramLeft.height = cellHeight;
			holder.leftLayout.setLayoutParams(paramLeft);
			LinearLayout.LayoutParams paramRight = (LinearLayout.LayoutParams) holder.rightLayout.getLayoutParams();
			paramRight.height = cellHeight;
			holder.rightLayout.setLayoutParams(paramRight);
		} else {
			view = convertView;
			holder = (WallPaperOneKeyViewHolder) convertView.getTag();
		}
		// Row p shows wallpapers 2p and 2p+1.
		holder.leftText.setVisibility(View.GONE);
		holder.rightText.setVisibility(View.GONE);
		holder.itemLeft = (WallpaperItem) listView.wallpaperItems.get(position * 2);
		bindThumbnail(holder.leftImage, holder.leftChecked, holder.itemLeft);
		if (listView.wallpaperItems.size() > position * 2 + 1) {
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.itemRight = (WallpaperItem) listView.wallpaperItems.get(position * 2 + 1);
			bindThumbnail(holder.rightImage, holder.rightChecked, holder.itemRight);
		} else {
			// INVISIBLE keeps the empty cell's space, so a lone left cell stays half width.
			holder.rightLayout.setVisibility(View.INVISIBLE);
			holder.rightChecked.setVisibility(View.GONE);
		}
		return view;
	}

	private void bindThumbnail(ImageView imageView, final RelativeLayout checked, final WallpaperItem item) {
		checked.setVisibility(item.ischoose ? View.VISIBLE : View.GONE);
		imageView.setOnClickListener(v -> {
			if (listView.isEditMode) {
				item.ischoose = !item.ischoose;
				checked.setVisibility(item.ischoose ? View.VISIBLE : View.GONE);
				listView.selectedCount += item.ischoose ? 1 : -1;
				listView.activity.updateSelectedCount(listView.selectedCount);
			} else {
				Intent intent = new Intent(listView.context, WallpaperPreviewActivity.class);
				intent.putExtra("islocal", true);
				intent.putExtra("path", item.localWallPicPath);
				listView.context.startActivity(intent);
			}
		});
		Bitmap bitmap = BitmapColorUtil.decodeSampledBitmap(item.localThumbPath, 2);
		imageView.setImageBitmap(bitmap);
	}
}
