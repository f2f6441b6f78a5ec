/*
 * Handles drops of app icons onto a workspace cell layout. handleDrop snaps the drop point to the
 * nearest cell and first tries to merge the dragged app with an app icon there into a new folder
 * (createFolderOnDrop). If that fails it tries to add the app to a folder icon there
 * (addToFolderOnDrop), and otherwise places the items in vacant cells through dropToCell and
 * placeItem. The inherited workspace, cellInfo, targetCell and dropCell fields carry state between
 * these calls, and cellInfo.view is the dragged source view that is detached when a drop crosses
 * screens. onDropFromFolder removes a dragged item from the folder it came from.
 */
package com.nd.hilauncherdev.launcher;

import com.bd.android.mobolauncher.R;

import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.analysis.DragEventReporter;
import com.nd.hilauncherdev.folder.controller.FolderItemUtils;
import com.nd.hilauncherdev.framework.DragLifecycleListener;
import com.nd.hilauncherdev.launcher.appsdb.AppCategory;
import com.nd.hilauncherdev.launcher.category.AppCategoryManager;
import com.nd.hilauncherdev.launcher.delayedtask.WorkspaceDropHandler;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.model2.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.support.CellFinder;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.IconMaskTextView;

import java.util.ArrayList;
import java.util.List;

public class FolderDropHandler extends WorkspaceDropHandler {

	public FolderDropHandler(Workspace workspace, CellInfo cellInfo){
		super(workspace,cellInfo);
	}
	
	/**
	 * Merges the dragged app and the app icon in targetView into a new folder at targetCell. It
	 * returns false before touching any view when merging is refused or canDropOnCell rejects the
	 * target; canDropOnCell always receives false for its sameScreen flag here.
	 */
	@Override
	public boolean createFolderOnDrop(Object dragInfo, CellLayout layout,
			View targetView, DragView dragView, int[] targetCell, boolean sameScreen, ArrayList multiInfo) {
		if(workspace.cannotMerge((ItemInfo)dragInfo) || workspace.cannotMergeInto(targetView)){
			return false;
		}
		boolean result = false;
		if(!canDropOnCell((ItemInfo)dragInfo,targetView,layout,targetCell,false)){
			return false;
		}
		// An item with container -1 is replaced by its duplicate, and that duplicate, not the
		// passed object, goes into the folder when there is no multi-selection.
		AppInfo realDragInfo = (AppInfo) dragInfo;
		if (((AppInfo) dragInfo).container == -1) {
			realDragInfo = realDragInfo.duplicate();
		}
		// The target's drag feedback is ended while it is still attached, before it is removed
		// from the layout below.
		if(((Object) targetView) instanceof DragLifecycleListener){
			((DragLifecycleListener)(Object)targetView).onDragEnd(dragView);
		}
		// On a cross-screen drop the dragged source view still sits in its old layout and is
		// detached here; callers passing true, such as handleDrop, leave it in place.
		if( !sameScreen ){
			workspace.getParentLayout(cellInfo.view).removeView(cellInfo.view);
		}
		// The target icon leaves the layout so the folder can take its cell; its tag is still read
		// afterwards.
		layout.removeView(targetView);
		
		List needAddToAppList = new ArrayList();
		needAddToAppList.add( realDragInfo );
		AppInfo originInfo = (AppInfo) targetView.getTag();
		needAddToAppList.add( originInfo );

		// queryCategoryOf is tried first, and matchCategoryId only when it returns -1. A positive
		// id supplies the folder name, while 0, a negative id or an unknown category leaves the
		// name empty.
		int categoryId = AppCategoryManager.getInstance(context).queryCategoryOf(needAddToAppList);
		if( categoryId == -1 ) {
			categoryId = AppCategoryManager.getInstance(context).matchCategoryId(needAddToAppList);
		}
		String categoryName = "";
		if( categoryId > 0 ){
			AppCategory category = AppCategoryManager.getInstance(context).getCategory(categoryId);
			if(category != null)
				categoryName = category.getName();
		}		
		
		// The folder goes on the screen whose index is layout's position among the workspace
		// children, at the target cell.
		FolderIconTextView folderIcon = ((Launcher)launcher).addFolderAt(layout,-100L,workspace.indexOfChild(layout),targetCell[0],targetCell[1],categoryName, categoryId);
		// With a multi-selection every selected item is duplicated and added in one call, and
		// realDragInfo is not added separately; otherwise only the dragged item goes in.
		if(multiInfo!=null && multiInfo.size()>0){
			ArrayList duplicateList = new ArrayList();
			for(Object obj: multiInfo){
        		duplicateList.add(((AppInfo)obj).duplicate());
        	}
			folderIcon.addItems(duplicateList);
		}else{
			folderIcon.addItem(realDragInfo);
		}
		// The original target app is added after the dragged items.
		folderIcon.addItem((AppInfo)targetView.getTag());
		
		result = true;
		// Records a folder-creation suffix for DragEventReporter before reporting success.
		DragEventReporter.workspaceSuffix = "CF";
		return result;
	}

	/**
	 * Accepts only an AppInfo dropped on a view tagged with an AppInfo. It refuses when the target
	 * is the drag's own source cell (checked only while cellInfo is set) or when sameScreen is
	 * true.
	 */
	boolean canDropOnCell(ItemInfo dragInfo, View targetView, CellLayout layout, int[] targetCell, boolean sameScreen){
		if( targetView == null || !(targetView.getTag() instanceof AppInfo) || (cellInfo!=null && workspace.isDragSourceCell(layout,targetCell)) || sameScreen ){
			return false;
		}
		return dragInfo instanceof AppInfo ;
	}
	
	/**
	 * Adds the dragged item, or duplicates of every multi-selected item, to the folder icon at
	 * targetCell when that folder's canAcceptDrop allows it. It returns false if merging is
	 * refused, the cell holds no folder icon, or the folder declines.
	 */
	@Override
	public boolean addToFolderOnDrop(DragView dragView, Object dragInfo, CellLayout layout, int[] targetCell, boolean sameScreen, ArrayList multiInfo) {
		if(workspace.cannotMerge((ItemInfo)dragInfo)){
			return false;
		}
		
		View targetView = layout.getViewAt(targetCell[0], targetCell[1]);
		if(targetView instanceof FolderIconTextView){
			FolderIconTextView targetFolderView = (FolderIconTextView) targetView;
			if(targetFolderView.canAcceptDrop(dragInfo)){
				if(((Object) targetView) instanceof DragLifecycleListener){
					((DragLifecycleListener)(Object)targetView).onDragEnd(dragView);
				}
				if( !sameScreen ){
					workspace.getParentLayout(cellInfo.view).removeView(cellInfo.view);
				}
				// As in createFolderOnDrop, an item with container -1 is duplicated before it is
				// added.
				AppInfo realDragInfo = (AppInfo)dragInfo;
				if (((AppInfo) dragInfo).container == -1) {
					realDragInfo = realDragInfo.duplicate();
				}
				if(multiInfo!=null && multiInfo.size()>0){
					ArrayList duplicateList = new ArrayList();
					for(Object obj: multiInfo){
		        		duplicateList.add(((AppInfo)obj).duplicate());
		        	}
					targetFolderView.addItems(duplicateList);
				}else{
					targetFolderView.addItem(realDragInfo);
				}
				// Records an add-to-folder suffix for DragEventReporter.
				DragEventReporter.workspaceSuffix = "WF";
				return true;
			}
		}
		return false;
	}


	/**
	 * Tries, in order, folder creation at the nearest cell, adding to a folder there, and plain
	 * placement. Each step returns on success, so a drop has one outcome. A null dragView ends the
	 * call at once, since the drop position comes from it.
	 */
	@Override
	public void handleDrop(int x, int y, Object dragInfo, CellLayout layout,
			DragView dragView, ArrayList multiInfo) {
		if(null == dragView){
			return;
		}
		int[] pos = dragView.getDropPosition();
		// Snaps the drop position to the nearest 1x1 cell, overwriting the inherited targetCell
		// array.
		targetCell = workspace.findNearestCell( pos[0], pos[1], 1, 1, layout, targetCell);
		
		boolean dropEnabled = createFolderOnDrop(dragInfo,layout,layout.getViewAt(targetCell[0], targetCell[1]),dragView,targetCell,true,multiInfo);
		if( dropEnabled ){
			return;
		}
		
		dropEnabled = addToFolderOnDrop(dragView,dragInfo,layout,targetCell,true,multiInfo);
		if( dropEnabled ){
			return;
		}
		
		// With a null or empty multiInfo nothing is placed once both folder attempts have failed.
		if(multiInfo!=null){
			// A single item goes into a vacant cell found around (x, y) for the dragged item's
			// span; if none is found, a toast reports the screen as full.
			if(multiInfo.size()==1){
				ItemInfo realType = (ItemInfo)dragInfo ;
				int[] otherCellXY = workspace.findVacantCell(x, y, realType.spanX, realType.spanY,null,layout,null);
				if(otherCellXY==null){
					Toast.makeText(context, R.string.screeencell_has_full, Toast.LENGTH_SHORT).show();
				}else{
					dropToCell(layout,dragInfo,otherCellXY);
				}
			}else if(multiInfo.size()>1){
				// For several items the first entry's span sizes the search and dragInfo fills the
				// found cell. The first entry is then removed from multiInfo, which changes the
				// caller's list.
				ItemInfo realType = (ItemInfo)multiInfo.get(0);
				int[] otherCellXY = workspace.findVacantCell(x, y, realType.spanX, realType.spanY,null,layout,null);
				if(otherCellXY==null){
					Toast.makeText(context, R.string.screeencell_has_full, Toast.LENGTH_SHORT).show();
				}else{
					dropToCell(layout,dragInfo,otherCellXY);
					multiInfo.remove(0);
					// The remaining 1x1 vacant cells are sorted by CellFinder against the cell
					// just filled.
					ArrayList others = layout.findVacantCells(1, 1, null);
					CellFinder.sortCells(others, otherCellXY[0], otherCellXY[1]);
					// With no cell left, the remaining items are merged with the just-placed item
					// into a new folder at its cell.
					if(others.size()==0){
						createFolderOnDrop(dragInfo,layout,layout.getViewAt(otherCellXY[0], otherCellXY[1]),dragView,otherCellXY,true,multiInfo);
						return;
					}
					
					// With fewer free cells than items, each cell except the last gets one item
					// and the last cell becomes a folder holding the rest. Example: 3 cells and 5
					// items put items 0 and 1 in cells 0 and 1, and items 2 to 4 in a folder in
					// cell 2.
					if(others.size()<multiInfo.size()){
						for(int i=0;i<others.size()-1;i++){
							dropToCell(layout,multiInfo.get(i), (int[]) others.get(i));
						}
						String defaultName = context.getResources().getString(R.string.default_folder_name);
						// This folder gets the default name and category id -1, and it is placed
						// by the current screen index rather than by layout's index.
						FolderIconTextView folderIcon = ((Launcher)launcher).addFolderAt(layout,-100L,workspace.getCurrentScreen(),((int[])others.get(others.size()-1))[0],((int[])others.get(others.size()-1))[1],defaultName, -1);

						ArrayList duplicateList = new ArrayList();
						for(int i=others.size()-1;i<multiInfo.size();i++){
			        		duplicateList.add(((AppInfo)multiInfo.get(i)).duplicate());
			        	}
						folderIcon.addItems(duplicateList);
						folderIcon.refresh();
					}else{
						// Otherwise each remaining item takes the next sorted cell, and unused
						// cells stay empty.
						for(int i=0;i<multiInfo.size();i++){
							this.dropToCell(layout,multiInfo.get(i), (int[]) others.get(i));
						}
					}
				}
			}
		}
	}


	/**
	 * Places dragInfo at cell on the current screen through placeItem.
	 */
	@Override
	public void dropToCell(CellLayout layout, Object dragInfo, int[] cell) {
		placeItem(layout, dragInfo, cell, workspace.getCurrentScreen());
	}

	/**
	 * Returns without effect for null or non-ItemInfo input. The cell coordinates are written into
	 * the passed item before any copy is made, so the caller's object changes too.
	 */
	private void placeItem( CellLayout layout, Object newIcon, int[] cell, int currentScreen ) {
		if( null == newIcon || !( newIcon instanceof ItemInfo ) ){
			return;
		}
		ItemInfo item = (ItemInfo) newIcon;
		item.cellX = cell[0];
		item.cellY = cell[1];

		//Make sure the dropped view gets a copy of the ItemInfo
		if (item.container == -1L) {
			item = item.copy();
			item.container = -1L;
		}

		// createItemView may return null, in which case nothing is added.
		View view = workspace.createItemView(item);
		if( view != null ){
			((Workspace)workspace).addItemView(view, layout, item);
		}
	}


	/**
	 * Returns the view under the current drag's drop position, snapping that position to the
	 * nearest 1x1 cell and storing the cell in the inherited dropCell field.
	 */
	private View findDropCell(CellLayout layout , ItemInfo newIcon ) {
		int[] touchXY = launcher.dragController.getDragView().getDropPosition();
		dropCell = workspace.findNearestCell(touchXY[0], touchXY[1], 1, 1, layout, dropCell);
		return layout.getViewAt(dropCell[0], dropCell[1]);
	}


	/**
	 * Removes the first listed item from its source folder, but only when the folder holds at
	 * least two items and the item is an AppInfo; a null list returns at once. When folderIcon is
	 * the workspace, computeDropCell runs first, and if dropCell stays null the removal happens
	 * only over an app or folder icon.
	 */
	@Override
	public void onDropFromFolder(View folderIcon, FolderInfo sourceInfo,ArrayList list) {
		if( null == list ){
			return ;
		}
		Object newInfo = list.get(0);
		if( sourceInfo.itemCount() >= 2 && newInfo instanceof AppInfo ){
			if( folderIcon instanceof Workspace ){
				final CellLayout currentCellLayout = workspace.getCurrentCellLayout();
				computeDropCell(currentCellLayout, (AppInfo) newInfo);
				
				if( dropCell == null ){
					View targetView = findDropCell( currentCellLayout, (AppInfo) newInfo );
					if( !(targetView instanceof IconMaskTextView) && !(targetView instanceof FolderIconTextView) ){
						return ;
					}
				}
			}
			
			FolderItemUtils.removeItem(sourceInfo, (AppInfo)newInfo);
			sourceInfo.refresh();
			// The icon view is refreshed only while more than one item remains: a folder of 3 that
			// loses one is refreshed, a folder of 2 is not.
			if(sourceInfo.itemCount()>1){
				sourceInfo.iconView.refresh();
			}

		}
	}
}
