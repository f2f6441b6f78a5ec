/*
 * Shows each launcher workspace screen as a draggable thumbnail in a sliding grid and keeps the
 * workspace in step when thumbnails are dragged, added or deleted. The grid's data is sliding data
 * list 0, holding PreviewScreenInfo entries, with a trailing TYPE_ADD_BUTTON entry whenever there
 * is room for another screen. onGetItemView builds the cell for each entry, reading the
 * workspace's CellLayout, current screen and default screen. A drag runs onDragStart (takes the
 * add button off and records dragFromIndex), then onItemMoved (reorders workspace screens and
 * shifts the home and current indices), then onDragEnd (puts the button back after 500 ms). Adding
 * or deleting changes the data list first and then calls clearCells, which drops every cell before
 * refreshLayout.
 */
package com.nd.hilauncherdev.launcher.screens.preview;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.view.ViewFactory;
import com.nd.hilauncherdev.framework.view.commonsliding.SlidingViewHolder;
import com.nd.hilauncherdev.framework.view.commonsliding.model.SlidingItemBase;
import com.nd.hilauncherdev.framework.view.draggersliding.DraggerLayout;
import com.nd.hilauncherdev.framework.view.draggersliding.DraggerSlidingView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.delayedtask.DragController;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览界面的workspace
 */
public class PreviewWorkspace extends DraggerSlidingView {
	
	/**
	 * Source of the workspace and drag controller; nearly every method dereferences it, so
	 * setLauncher must be called before any cell is built or dragged.
	 */
	private BaseLauncher launcher = null;
	/**
	 * Set as the drop target of every cell; its lightbar is shown or hidden according to the entry
	 * count.
	 */
	private PreviewController listener = null;
	// 预览界面所有控件
	private ArrayList cellViews= new ArrayList();
	/**
	 * Reset by setVisibility to 0 when shown and 1 otherwise; this value is separate from the
	 * workspace's current screen.
	 */
	private int currentIndex = 0;
	// 记录拖拽的screen的位置
	private int dragFromIndex = -1;
	// 记录拖拽的高亮views
	private View draggedView;
	// 记录高亮状态
	private boolean dragHighlighted = false;

	/**
	 * Value 1 registers each built cell with the drag controller and hides its home and delete
	 * buttons; any other value does neither.
	 */
	private int mode;
	
	private Context context;
	private LayoutInflater inflater;
	
	public PreviewWorkspace(Context context) { this(context, null); }

	public PreviewWorkspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreviewWorkspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		inflater =  LayoutInflater.from(context);
		setLoopScroll(false);
	}

	public void setMode(int mode){
		this.mode = mode;
	}
	
	public void setLauncher(BaseLauncher launcher){
		this.launcher = launcher;
	}
	
	public void setListener(PreviewController listener){
		this.listener = listener;
	}
	
	@Override
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public int setCurrentIndex(int currentIndex)
	{
		this.currentIndex = currentIndex;
		return currentIndex;
	}

	@Override
	public void setVisibility(int visibility){
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE){
			setCurrentIndex(0);
		} else{
			setCurrentIndex(1);
		}
	}
	
	/**
	 * 移动item之后通知workspace的操作
	 */
	@Override
	public void onItemMoved(SlidingItemBase slideItem, SlidingViewHolder viewHolder) {
		// dragFromIndex stays -1 until onDragStart sets it, so a move with no recorded drag, or
		// one that ends where it began, leaves the workspace untouched.
		if(-1 == dragFromIndex||dragFromIndex==viewHolder.position){
			// 没有拖动或位置未改变
			return;
		}
		// Items move before their screens, and updateScreenOrder runs before the home and current
		// indices below are adjusted to the new order.
		launcher.getWorkspace().moveScreenItems(dragFromIndex, viewHolder.position);
		launcher.getWorkspace().moveScreen(dragFromIndex, viewHolder.position);
		launcher.getWorkspace().updateScreenOrder();
		
		// 处理home屏幕的改变
		int home = launcher.getWorkspace().getDefaultScreen();
		// The home flag follows the dragged screen; a home between the two positions shifts one
		// step toward the vacated slot, e.g. moving 4 to 1 with home 2 gives home 3, and moving 1
		// to 4 with home 2 gives home 1.
		if (dragFromIndex == home) {			
			setHomeScreen(viewHolder.position);
		}else if ((home >= dragFromIndex && home <= viewHolder.position) || (home <= dragFromIndex && home >= viewHolder.position)) {
			if(dragFromIndex > viewHolder.position){
				home = launcher.getWorkspace().getDefaultScreen() + 1;
				setHomeScreen(home);
			}else if(dragFromIndex < viewHolder.position){
				home = launcher.getWorkspace().getDefaultScreen() - 1;
				setHomeScreen(home);
			}
		}
		
		// 处理当前屏幕的改变
		int currIndex = launcher.getWorkspace().getCurrentScreen();
		// Same rule for the current screen, e.g. moving 0 to 5 with current 3 gives current 2.
		if (dragFromIndex == launcher.getWorkspace().getCurrentScreen()) {
			launcher.getWorkspace().setCurrentScreen(viewHolder.position);
		}else if ((currIndex >= dragFromIndex && currIndex <= viewHolder.position) || (currIndex <= dragFromIndex && currIndex >= viewHolder.position)) {
			if (dragFromIndex > viewHolder.position) {
				launcher.getWorkspace().setCurrentScreen(launcher.getWorkspace().getCurrentScreen() + 1);
			}else if (dragFromIndex < viewHolder.position) {
				launcher.getWorkspace().setCurrentScreen(launcher.getWorkspace().getCurrentScreen() - 1);
			}
		}
	}
	
	/**
	 * 清空pewview中所有的view
	 */
	public void clearCells(){
		// Drop targets are unregistered while cellViews still lists them; clearing the list first
		// would leave them registered with the drag controller.
		unregisterCellViews();
		cellViews.clear();
		itemViews.clear();
		removeAllViews();
		refreshLayout();
	}
	
	/**
	 * 重写SlidingView获取view的方法
	 */
    @Override
    public View onGetItemView(SlidingItemBase slideItem, final int viewHolderPosition) {
    	// viewHolderPosition serves both as the data list position and as the workspace screen
    	// index for the thumbnail, border and home checks.
    	PreviewScreenInfo info = (PreviewScreenInfo)slideItem.getDataList().get(viewHolderPosition);
		PreviewCellView view = (PreviewCellView)inflater.inflate(R.layout.preview_cell_item, null, false);
    	if(mode==1){
    		launcher.getDragController().addDropTarget((DragController) view);
    		cellViews.add(view);
    	}
    	view.setDropTarget(listener);
		PreviewImageView image = (PreviewImageView) view.findViewById(R.id.screen_preview);
		
		View bg = view.findViewById(R.id.screen_bg); 
		ImageButton home = (ImageButton)view.findViewById(R.id.home_btn);
		ImageButton del = (ImageButton)view.findViewById(R.id.del_btn);
		// Only the last entry, and only if it is typed as the add button, is drawn as the button:
		// it gets no thumbnail and no home or delete listeners.
		if(( slideItem.getDataList().size() -1) == viewHolderPosition && info.getType() == PreviewScreenInfo.TYPE_ADD_BUTTON){
			//添加按钮
			bg.setBackgroundResource(R.drawable.preview_border_selector);
			ImageView addScreen  = (ImageView)view.findViewById(R.id.screen_add);
			addScreen.setImageResource(R.drawable.preview_add_btn);
			view.setScreenIndex(viewHolderPosition);
			view.setDockOnly(true);// 用来识别添加按钮
			view.setTag(info);
		}else{
			if(mode == 1){
				home.setVisibility(View.INVISIBLE);
				del.setVisibility(View.INVISIBLE);
			}
			// When non-empty screens may not be deleted, the delete button is hidden on any screen
			// that has children.
			if(!BaseLauncher.allowDeleteNonEmptyScreen){
				CellLayout cellLayout = launcher.getWorkspace().getCellLayoutAt(viewHolderPosition);
				if(cellLayout.getChildCount()>0){
					del.setVisibility(View.INVISIBLE);
				}
			}
			
	    	bg.setBackgroundResource(R.drawable.preview_border);
			image.setCellLayout(launcher.getWorkspace().getCellLayoutAt(viewHolderPosition));
			// The border is lit for the workspace's current screen, and the home icon for its
			// default screen.
			if( viewHolderPosition == launcher.getWorkspace().getCurrentScreen()){
				bg.setBackgroundResource(R.drawable.preview_border_light);
			}
			home.setImageResource(R.drawable.preview_home_btn_selector);
			if( viewHolderPosition == launcher.getWorkspace().getDefaultScreen()){
				home.setImageResource(R.drawable.preview_home_btn_light);
			}
			del.setImageResource(R.drawable.preview_del_btn_selector);

			// 设置button监听
			home.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (LauncherConfig.isEditEnabled(getContext())) {
						// The position is read from the holder tagged on the button's grandparent
						// at click time, so it reflects where the cell sits after later drags.
						SlidingViewHolder holder = (SlidingViewHolder)((View)v.getParent().getParent()).getTag(R.id.common_view_holder);
						setHomeScreen(holder.position);
					}
				} 
			});
			del.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (LauncherConfig.isEditEnabled(getContext())) {
						SlidingViewHolder holder = (SlidingViewHolder)((View)v.getParent().getParent()).getTag(R.id.common_view_holder);
						deleteScreen(holder.position);
					}
				}
			});

			
			view.setScreenIndex(viewHolderPosition);
			view.setTag(info);
		}
		
        return view;
    }

    /**
     * Only mode 1 registers cells, so only then are they removed; emptying cellViews is left to
     * the caller.
     */
    public void unregisterCellViews(){
    	if(mode==1){
    		for( int i=0;i<cellViews.size();i++){
    			launcher.getDragController().removeDropTarget((DragController) cellViews.get(i));
    		}	
    	}
    }
	/**
	 * 拖动结束时需要处理的事情
	 */
	@Override
	public void onDragEnd(View view, boolean flag) {
		
		// Restores the add button taken off in onDragStart, after 500 ms, only while another
		// screen still fits and a handler exists (the view is attached).
		if(launcher.getWorkspace().getChildCount() < ScreenViewGroup.maxScreenCount && getHandler()!=null){
			// 增加添加按钮
				getHandler().postDelayed(new Runnable(){
					public void run(){
						addAddButton();
					}
				}, 500L);
		}
		
		// 触摸结束，去除高亮
		if (draggedView != null) {
			View bg = draggedView.findViewById(R.id.screen_bg);
			// A cell that was the current screen gets its lit border back and any other gets the
			// plain one; the flag is cleared for the next drag.
			if (dragHighlighted == true) {
				bg.setBackgroundResource(R.drawable.preview_border_light);
				dragHighlighted = false;
			}else {
				bg.setBackgroundResource(R.drawable.preview_border);
			}
		}
		
		super.onDragEnd(view, flag);
		
	}
	
	/**
	 * 拖动开始时需要处理的事件
	 */
	@Override
	public void onDragStart(View slidingView, int index, int itemCount, Object obj) {
		// 滑动开始，我们移除添加屏幕的按钮
		if(launcher.getWorkspace().getChildCount() < ScreenViewGroup.maxScreenCount){
			// The add button is the last cell only below the screen limit; at the limit the last
			// cell is a real screen and must stay.
			removeLastCell();
		}
		
		// 记录拖动状态
		draggedView = slidingView;
		View bg = slidingView.findViewById(R.id.screen_bg);
		bg.setBackgroundResource(R.drawable.preview_border_drag);
		// Recorded so onDragEnd can give the current screen's cell its lit border back.
		if (index == launcher.getWorkspace().getCurrentScreen()) {
			dragHighlighted = true;
		}
		
		super.onDragStart(slidingView, index, itemCount, obj);
		// Set after super.onDragStart; onItemMoved compares it with the holder's new position.
		dragFromIndex = index;
	}
	
	/**
	 * 增加屏幕
	 */
	public void addScreen(){
		// 只在编辑状态下有效
		if (!LauncherConfig.isEditEnabled(getContext())) 
			return;
		
		// 先清空最后一个，加一个屏，再更新
		removeLastCell();
		
		PreviewScreenInfo info = new PreviewScreenInfo();
		// The add button has just been removed, so the list size is the next screen index, e.g. 4
		// screens plus button gives 5 entries, then 4, and the new screen gets index 4.
		int screenIndex = getSlidingData(0).getDataList().size();
		info.setIndex(screenIndex);
		info.setType(PreviewScreenInfo.TYPE_NORMAL_SCREEN);
		
		
		PreviewCellView view = (PreviewCellView)inflater.inflate(R.layout.preview_cell_item, null, false);
		View bg = view.findViewById(R.id.screen_bg); 
		view.setScreenIndex(screenIndex);
		view.setDropTarget(listener);
		ImageButton home = (ImageButton)view.findViewById(R.id.home_btn);
		ImageButton del = (ImageButton)view.findViewById(R.id.del_btn);
		bg.setBackgroundResource(R.drawable.preview_border);
		home.setImageResource(R.drawable.preview_home_btn_selector);
		del.setImageResource(R.drawable.preview_del_btn_selector);

		// 设置button监听
		home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (LauncherConfig.isEditEnabled(getContext())) {
					SlidingViewHolder holder = (SlidingViewHolder)((View)v.getParent().getParent()).getTag(R.id.common_view_holder);
					setHomeScreen(holder.position);
				}
			} 
		});
		del.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (LauncherConfig.isEditEnabled(getContext())) {
					SlidingViewHolder holder = (SlidingViewHolder)((View)v.getParent().getParent()).getTag(R.id.common_view_holder);
					deleteScreen(holder.position);
				}
			}
		});

		view.setTag(info);
		
		// The data entry and the workspace screen are both appended, so list position and screen
		// index stay equal.
		getSlidingData(0).getDataList().add(info);
		
		launcher.getWorkspace().addScreen();
		clearCells();
		
		// 如果小于上限，重新添加最后的按钮
		if(getSlidingData(0).getDataList().size() < ScreenViewGroup.maxScreenCount)
			addAddButton();
		// 超过9项时显示lightbar
		if (getSlidingData(0).getDataList().size() > 9 && listener != null && listener.lightbar != null) {
			// More than 9 entries, the add button included, shows the lightbar; removeScreen hides
			// it again at 9 or fewer.
			listener.lightbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击几页，高亮几页
	 * @param currentIndex
	 */
	private void updateBorders(int currentIndex) {
		// Matches each cell's position within its own page layout, not its stored index, against
		// currentIndex.
		int count = getChildCount();
		for (int i=0; i<count; i++) {
			DraggerLayout dragLayout = (DraggerLayout) getChildAt(i);
			for (int j=0; j<dragLayout.getChildCount(); j++) {
				
				View screenView = dragLayout.getChildAt(j);
				View bg = screenView.findViewById(R.id.screen_bg); 
				
				// 如果是添加按钮，则不需要进行高亮处理
				final PreviewScreenInfo info = (PreviewScreenInfo)screenView.getTag();
				if (info == null || info.getType() == PreviewScreenInfo.TYPE_ADD_BUTTON ) {
					continue;
				}
				if (j == currentIndex) {
					bg.setBackgroundResource(R.drawable.preview_border_light);
				} else {
					bg.setBackgroundResource(R.drawable.preview_border);
				}
			}
		}
	}
	
	/**
	 * 更新home预览
	 * @param screenIndex
	 */
	final void setHomeScreen(int screenIndex)
	{
		// Matches cells by the index stored in their PreviewScreenInfo tag, then passes the new
		// default screen to the workspace.
		int count = getChildCount();
		for (int i=0; i<count; i++) {
			DraggerLayout dragLayout = (DraggerLayout) getChildAt(i);
			for (int j=0; j<dragLayout.getChildCount(); j++) {
				
				View screenView = dragLayout.getChildAt(j);
				
				// 如果是添加按钮，则不需要进行高亮处理
				final PreviewScreenInfo info = (PreviewScreenInfo)screenView.getTag();
				if (info == null || info.getType() == PreviewScreenInfo.TYPE_ADD_BUTTON ) {
					continue;
				}
				ImageButton home = (ImageButton)screenView.findViewById(R.id.home_btn);
				if (info.getIndex() == screenIndex) {
					home.setImageResource(R.drawable.preview_home_btn_light);
				} else {
					home.setImageResource(R.drawable.preview_home_btn_selector);
				}
			}
		}

		// 通知workspace值改变了
		launcher.getWorkspace().setDefaultScreen(screenIndex);

	}
	
	/**
	 * 更新删除预览
	 * 
	 * @param screenIndex
	 */
	final void deleteScreen(final int screenIndex) {
		// With two entries left, e.g. one screen plus the add button, deletion is refused with a
		// toast.
		if(getSlidingData(0).getDataList().size() == 2){
			// 只剩两项时，不删除屏幕
			Toast.makeText(launcher, R.string.message_preview_cannot_delete_screen, Toast.LENGTH_SHORT).show();
			return;
		}
		// A non-empty screen is scanned child by child: any protected view blocks deletion with an
		// alert; otherwise removeScreen runs only from the confirm dialog.
		final CellLayout cellLayout = (CellLayout)launcher.getWorkspace().getChildAt(screenIndex);
		if (cellLayout.getChildCount() > 0) {
			for(int i = 0 ; i < cellLayout.getChildCount() ; i++){
				if(launcher.getWorkspace().isProtectedView(cellLayout.getChildAt(i))){
					// 包含被保护的图标，删除时提示用户该图标受到保护
					ViewFactory.createAlertDialog(context, context.getString(R.string.common_tip), context.getString(R.string.message_preview_delete_screen_not_allow), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
					}, true).show();
					return;
				}
			}
			
			ViewFactory.createConfirmDialog(context, context.getString(R.string.common_tip), context.getString(R.string.message_preview_delete_screen), 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							removeScreen(screenIndex);
						}
			}).show();
			return;
		}
		
		// An empty screen is removed without asking.
		removeScreen(screenIndex);
	}
	
	/**
	 * 移除指定的屏幕
	 * @param screenIndex
	 */
	final void removeScreen(int screenIndex) {
		// 删除当前预览屏
		getSlidingData(0).getDataList().remove(screenIndex);
		// Mirrors addScreen's threshold: at 9 or fewer entries the lightbar is hidden.
		if (getSlidingData(0).getDataList().size() <= 9 && listener != null && listener.lightbar != null) {
			listener.lightbar.setVisibility(View.INVISIBLE);
		}
		
		boolean isOnlyScreen = false;
		// 预览只有一页时，直接移除对应的视图
		if (getChildCount() == 1) {
			isOnlyScreen = true;
			// With a single page, the cell is removed from it directly and animated against the
			// last remaining cell over the screen width; isOnlyScreen later skips clearCells.
			DraggerLayout dragLayout = (DraggerLayout) getChildAt(0);
			View removeScreen = dragLayout.getChildAt(screenIndex);
			dragLayout.removeView(removeScreen);
			
			View lastScreen = dragLayout.getChildAt(dragLayout.getChildCount()-1);
			dragLayout.animateRemoveView(removeScreen, lastScreen, true, DisplayUtils.getScreenWidth(context));
			
		}
		
		// 记住当前和home屏除数发生的变化
		int currentIndex = launcher.getWorkspace().getCurrentScreen();
		int homeIndex = launcher.getWorkspace().getDefaultScreen();
		// The workspace still holds the deleted screen here, so an index landing on its last slot
		// resets to 0: with 5 screens, deleting 1 while current is 3 gives 2, and deleting 4 while
		// current is 4 gives 0.
		if (screenIndex < currentIndex) {
			--currentIndex;
		}
		if (screenIndex < homeIndex) {
			--homeIndex;
		}
		if (launcher.getWorkspace().getChildCount() -1 <= currentIndex) {
			currentIndex = 0;
		}
		if (launcher.getWorkspace().getChildCount() -1 <= homeIndex) {
			homeIndex = 0;
		}
		
		
		// 计算currentIndex和高亮
		updateBorders(currentIndex);
		launcher.getWorkspace().setCurrentScreen(currentIndex);
		
		// 计算homeIndex和高亮
		setHomeScreen(homeIndex);
		
		// If the last entry is a real screen (the list was at the limit), a new add button is
		// appended, which itself calls clearCells; otherwise cells are cleared unless the
		// single-page path already removed the view.
		final PreviewScreenInfo info = (PreviewScreenInfo)getSlidingData(0).getDataList().get(getSlidingData(0).getDataList().size()-1);
		if (info.getType() != PreviewScreenInfo.TYPE_ADD_BUTTON)  {
			addAddButton();
		} else if (isOnlyScreen == false) {
			clearCells();
		}
		
		// 最后再来减
		launcher.getWorkspace().removeScreen(screenIndex);
	}
	
	/**
	 * 增加按钮
	 */
	final void addAddButton() {
		PreviewScreenInfo info = new PreviewScreenInfo();
		// The button's index is the list size before it is appended, one past the last screen.
		int index = getSlidingData(0).getDataList().size();
		info.setIndex(index);
		info.setType(PreviewScreenInfo.TYPE_ADD_BUTTON);
		
		PreviewCellView view = (PreviewCellView)inflater.inflate(R.layout.preview_cell_item, null, false);
		View bg = view.findViewById(R.id.screen_bg); 
		bg.setBackgroundResource(R.drawable.preview_border_selector);
		ImageView addScreen = (ImageView)view.findViewById(R.id.screen_add);
		addScreen.setImageResource(R.drawable.preview_add_btn);
		view.setDropTarget(listener);
		view.setScreenIndex(index);
		view.setDockOnly(true);		// 用来识别添加按钮
		view.setTag(info);
		
		// The entry is appended before clearCells so the relaid grid ends with the add button.
		getSlidingData(0).getDataList().add(info);
		clearCells();
	}
	
	/**
	 * 从屏幕中删除最后一个view
	 */
	private void removeLastCell(){
		try{
			// Removes the last data entry and the last child of the last page together; with no
			// pages nothing changes, and any exception is printed and swallowed, leaving whatever
			// had already been removed.
			if(getChildCount()-1>=0){
				DraggerLayout cure= (DraggerLayout)getChildAt(getChildCount()-1);
				List items = getSlidingData(0).getDataList();
				View lastCell = cure.getChildAt(cure.getChildCount()-1);
				items.remove(items.size()-1);
				cure.removeView(lastCell);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
