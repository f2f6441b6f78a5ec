/*
 * Lays out folder items from a ReorderableAdapter in a fixed-column grid, with an optional footer
 * icon in the slot after the last item, and lets the user reorder them by dragging. startDragAt
 * snapshots the item into a bitmap, hides it and records the other item ids as swap candidates.
 * onDragOver defers updateDropTarget through a posted runnable; that method picks a neighbour the
 * drag centre has crossed, moves the item in the adapter and resets the reference touch point.
 * onDropCompleted then either ends at once or slides the snapshot back with animateBack.
 * childViews mirrors adapter order and viewById maps item ids to views; both are rebuilt or
 * resynced from the adapter.
 */
package com.nd.hilauncherdev.integratefoler;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.integratefoler.folderutil.FolderIconFactory;
import com.nd.hilauncherdev.launcher.DeleteZoneTextView;
import com.nd.hilauncherdev.launcher.DragController;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.launcher.delayedtask.DragTarget;
import com.nd.hilauncherdev.launcher.delayedtask.DropTarget;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IntegrateFolderGridView extends ViewGroup implements DragTarget, DropTarget
{


  ScrollView scrollView;

  /**
   * 判定交换位置时的容差(像素)
   */
  private int edgeSlop = 0;
  private float scrollFraction = 0;
  /**
   * 拖拽的时候默认展示的视图
   */
  BitmapDrawable dragDrawable;
  private final int holdDelay = 300;
  private final String dragTag = "IntegrateFolderGridViewDrag";
  /**
   * 文件夹的数据适配器
   */
  private ReorderableAdapter adapter;
  private DragController dragController;
  private DropChecker dropChecker;
  private View.OnLongClickListener longClickListener;
  private View.OnClickListener clickListener;

  /* 文件夹中的数据变化响应 */
  private GridDataObserver dataObserver;

  /**
   * Ids of every item except the dragged one; updateDropTarget considers only these as swap
   * targets, and the list is refilled after each move.
   */
  private List pendingIds = new ArrayList();

  public void setViewCallback(ViewCallback viewCallback) {
	this.viewCallback = viewCallback;
  }

  private ViewCallback viewCallback;
  private View.OnClickListener childClickListener;

  /**
   * True from beginDrag until finishDrop or cancelDrag; while it is true, dispatchDraw does not
   * paint the snapshot.
   */
  boolean dragging;
  private boolean pendingDrag;
  private boolean dragAllowed = true;
  /**
   * -1 means no drag is in progress; notifyViewReady checks for it.
   */
  long draggedItemId = -1;
  View draggedView;

  /**拖拽过程中的手指位置*/
  int touchX = -1;
  /**
   * Together with lastDownX and lastDownY, this gives the finger movement since the last swap.
   */
  int touchY = -1;
  private int pendingPosition = -1;
  private DragUpdateRunnable pendingDragUpdate;
  /**
   * Set by ShiftAnimationListener while a shift runs; onDragOver and updateDropTarget start no new
   * work while it is true.
   */
  boolean animating;
  /**
   * Set by DropAnimationListener while the snapshot slides back; updateEnabled keeps the grid
   * disabled meanwhile.
   */
  boolean animatingDrop;

  /** 是否显示 Footer 视图 */
  private boolean showFooter = true;
  /** 文件夹中视角的内容所占用的高度*/
  private int contentHeight;
  /** 文件夹中 gridview 的列数*/
  private int columnCount;
  /** 单视图宽*/
  private int cellWidth;
  /** 单视图高*/
  private int cellHeight;
  /** footer 视图*/
  private View footerView;

  /** 拖拽的时候默认的拖拽视图区域*/
  Rect dragBounds;
  /** 未拖拽前的视图位置*/
  Rect originalBounds;

  /**拖拽情况下在视图内部的 x偏移量*/
  int dragOffsetX;
  /**拖拽情况下在视图内部的 y偏移量*/
  int dragOffsetY;
  /**拖拽情况下视图的 lastX*/
  int lastDownX = -1;
  /**拖拽情况下视图的 lastY*/
  int lastDownY = -1;
  /**按下时的位置 */
  private int downX;
  private int downY;
  int[] locationOnScreen = new int[2];
  /**当前视图的勾连map*/
  private HashMap viewById = new HashMap();
  /**当前视图包含的所有 child 视图*/
  private List childViews = new ArrayList();
  /** 动画集合 */
  List animators;
  private final String TAG = "IntegrateFolderGridView";
  private final int invalidPosition = -1;
  private int paddingTop;
  private int paddingLeft;
  private int paddingRight;
  /**
   * Index where the current drag began, or -1; finishDrop and commitMove use it to put the item
   * back.
   */
  private int dragFromIndex = -1;
  /**
   * Index of the most recent swap target, or -1.
   */
  private int dropToIndex = -1;
  Paint paint = new Paint();
  Rect tempRect = new Rect();



  /**
   * Each constructor creates the animator list before initialize reads the padding dimensions.
   */
  public IntegrateFolderGridView(Context context)
  {
	super(context);
	animators = new LinkedList();
	initialize(context);
  }

  public IntegrateFolderGridView(Context context, AttributeSet attrs)
  {
	super(context, attrs);
	animators = new LinkedList();
	initialize(context);
  }

  public IntegrateFolderGridView(Context context, AttributeSet attrs, int defStyle)
  {
	super(context, attrs, defStyle);
	animators = new LinkedList();
	initialize(context);
  }

  /**
   * 文件夹 gridview 视图装载起始函数
   */
  public static IntegrateFolderGridView inflate(Context context, ViewGroup parent)
  {
	return (IntegrateFolderGridView) LayoutInflater.from(context).inflate(R.layout.integrate_folder_grid_view, parent, false);
  }

  private Context context;
  /**
   * All three paddings come from one dimension; there is no bottom padding, so onMeasure adds only
   * paddingTop.
   */
  private void initialize(Context context)
  {
	this.context = context;
	paddingTop = context.getResources().getDimensionPixelSize(R.dimen.customize_item_padding);
	paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.customize_item_padding);
	paddingRight = context.getResources().getDimensionPixelSize(R.dimen.customize_item_padding);
  }

  /**
   * Points are (column, row) from pointForView; each predicate places the first point relative to
   * the second, e.g. isRightOf((3,1),(1,1)) is true.
   */
  private boolean isRightOf(Point point, Point point1)
  {
	return point.y == point1.y && point.x > point1.x;
  }

  private boolean isLeftOf(Point point, Point point1)
  {
	return point.y == point1.y && point.x < point1.x;
  }

  private boolean isAboveSameColumn(Point point, Point point1)
  {
	return point.y < point1.y && point.x == point1.x;
  }

  private boolean isBelowSameColumn(Point point, Point point1)
  {
	return point.y > point1.y && point.x == point1.x;
  }

  private boolean isAboveLeftOf(Point point, Point point1)
  {
	return point.y < point1.y && point.x < point1.x;
  }

  private boolean isBelowLeftOf(Point point, Point point1)
  {
	return point.y > point1.y && point.x < point1.x;
  }

  private boolean isAboveRightOf(Point point, Point point1)
  {
	return point.y < point1.y && point.x > point1.x;
  }

  private boolean isBelowRightOf(Point point, Point point1)
  {
	return point.y > point1.y && point.x > point1.x;
  }

  /**
   * 设置文件夹的数据适配器
   */
  public void setAdapter(ReorderableAdapter folderAdapter)
  {
	// The shared observer is unregistered from the old adapter and registered on the new one, and
	// it is created only once.
	if (null != adapter) {
	  adapter.unregisterDataSetObserver(dataObserver);
	}
	adapter = folderAdapter;
	if (null != adapter) {
	  if (null == dataObserver) {
		dataObserver = new GridDataObserver(this);
	  }
	  adapter.registerDataSetObserver(dataObserver);
	}
	rebuildChildren();
	requestLayout();
  }

  /**
   * Drops all child views and creates one per adapter position. Items keep the listeners set at
   * this moment, so setLongClickListener and setClickListener must come before setAdapter to reach
   * them. childViews keeps adapter order, which getViewForId and onLayout rely on, and the footer
   * is re-added last.
   */
  private void rebuildChildren()
  {
	if (null == adapter) {
	  return;
	}
	childViews.clear();
	viewById.clear();
	removeAllViews();
	for (int i = 0; i < adapter.getCount(); i++) {
	  View itemView = adapter.getView(i);
	  itemView.setTag(adapter.getItem(i));
	  itemView.setOnLongClickListener(longClickListener);
	  itemView.setOnClickListener(clickListener);
	  viewById.put(Long.valueOf(adapter.getItemId(i)), itemView);
	  childViews.add(itemView);
	  // removeView does nothing for a view that is not a child here; it only guards against adding
	  // a view that is already attached to this grid.
	  removeView(itemView);
	  addView(itemView);
	}
	// 把 Footer 视图装备进来
	if (showFooter) {
	  reattachFooter();
	}
  }

  public void requestLayout()
  {
	super.requestLayout();
  }

  /**
   * On each ACTION_DOWN, records the press position both as the reference point for drag deltas
   * (lastDown) and as the down point; interception itself is left to ViewGroup.
   */
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	  lastDownX = (int) event.getX();
	  lastDownY = (int) event.getY();
	  downX = (int) event.getX();
	  downY = (int) event.getY();
	  int top = getTop();
	  getLocationOnScreen(new int[2]);
	}
	return super.onInterceptTouchEvent(event);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
	return super.onTouchEvent(event);
  }

  @Override
  protected void onFinishInflate()
  {
	super.onFinishInflate();
  }

  /**
   * 获取 Footer 视图,不存在时创建
   */
  private View getFooterView()
  {
	// Created lazily, so reattachFooter, detachFooter and layout all share one instance.
	if (footerView == null)
	{
	  footerView = FolderIconFactory.createFolderIcon(AppContextProvider.getLauncher());
	}
	return footerView;
  }

  /**
   * Removing and then re-adding moves the footer to the end of the child list, after all items;
   * finishDrag walks children by index up to the item count and expects the items to come first.
   */
  final void reattachFooter()
  {
	if (showFooter) {
	  removeView(getFooterView());
	  addView(getFooterView());
	  getFooterView().setOnClickListener(childClickListener);
	}
  }

  private void detachFooter()
  {
	if (showFooter)
	{
	  removeView(getFooterView());
	}
  }

  @Override
  protected void dispatchDraw(Canvas canvas)
  {
	super.dispatchDraw(canvas);
	// The snapshot is painted here only after dragging ends, that is while animateBack slides it;
	// a null drawable means there is nothing to draw.
	if (!dragging && dragDrawable != null)
	{
	  dragDrawable.draw(canvas);
	}
  }

  public void setScrollView(ScrollView scrollView)
  {
	this.scrollView = scrollView;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
	// 预先测量视图宽度
	final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	// Measuring needs an adapter. A non-positive column count falls back to 1 to avoid dividing by
	// zero, and cells are 1.2 times taller than wide.
	columnCount = adapter.getColumnCount() > 0 ? adapter.getColumnCount() : 1;
	cellWidth = (widthSize - paddingLeft - paddingRight) / columnCount;
	cellHeight = (int) (cellWidth * 1.2f);
	int childCount = adapter.getCount();
	// 添上最后的smallicon所占用的位置
	if (showFooter) {
	  childCount++;
	}
	// The row count is the ceiling of items over columns, counting the footer slot. Example: width
	// 1000, paddings of 20 and 4 columns give cellWidth 240 and cellHeight 288; 7 items plus the
	// footer fill 2 rows, so the height is 2*288+20 = 596.
	contentHeight = ((childCount) % columnCount == 0 ? (childCount) / columnCount: (childCount) / columnCount + 1) * (cellHeight) + paddingTop;
	measureChildren(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST));

	setMeasuredDimension(widthSize, contentHeight);
  }


  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
	int i = paddingLeft;
	int j = paddingTop;
	int row = 0;
	int column = 0;
	// Item k goes to column k % columnCount and row k / columnCount (the local named row holds the
	// column), centred in its cell; with 4 columns, item 5 sits in column 1, row 1.
	for (int childIndex = 0; childIndex < adapter.getCount(); childIndex++) {
	  View itemView = (View) childViews.get(childIndex);
	  AppInfo mLauncherAppInfo = (AppInfo) itemView.getTag();
	  int il = i + row * cellWidth + (cellWidth - itemView.getMeasuredWidth()) / 2;
	  int jt = j + column * cellHeight + (cellHeight - itemView.getMeasuredHeight()) / 2;
	  itemView.layout(il, jt, il + itemView.getMeasuredWidth(), jt + itemView.getMeasuredHeight());
	  row++;
	  if (row == columnCount) {
		column++;
		row = 0;
	  }
	}
	// The footer takes the slot right after the last item.
	if (showFooter) {
	  int il = i + row * cellWidth + (cellWidth - getFooterView().getMeasuredWidth()) / 2;
	  int jt = j + column * cellHeight + (cellHeight - getFooterView().getMeasuredHeight()) / 2;
	  getFooterView().layout(il, jt, il + getFooterView().getMeasuredWidth(), jt + getFooterView().getMeasuredHeight());
	}
  }

  private ReorderableAdapter getAdapter()
  {
	return adapter;
  }

  /**
   * Resyncs the children instead of rebuilding them, so views whose ids are unchanged keep their
   * state, such as visibility.
   */
  public void onDataChanged()
  {
	syncChildOrder();
  }

  public void onRefresh()
  {

  }

  /**
   * Views with ids already in viewById are reused, new ids get a fresh view, and views whose ids
   * are gone are removed from the group and the map. childViews is then replaced by the list in
   * adapter order; the footer is not touched.
   */
  private void syncChildOrder()
  {
	if (null == adapter) {
	  return;
	}
	List newSequence = new ArrayList();
	for (int i = 0; i < adapter.getCount(); i++) {
	  long id = adapter.getItemId(i);
	  View view = (View) viewById.get(Long.valueOf(id));
	  if (view == null) {
		View itemView = adapter.getView(i);
		itemView.setTag(adapter.getItem(i));
		itemView.setOnLongClickListener(longClickListener);
		itemView.setOnClickListener(clickListener);
		viewById.put(Long.valueOf(adapter.getItemId(i)), itemView);
		childViews.add(itemView);
		removeView(itemView);
		addView(itemView);
	  }
	  newSequence.add((View) viewById.get(Long.valueOf(id)));
	}
	// Views of items the adapter no longer has leave the grid.
	for (Iterator iter = childViews.iterator(); iter.hasNext();) {
	  View old = (View) iter.next();
	  if (!newSequence.contains(old)) {
		removeView(old);
		viewById.values().remove(old);
	  }
	}
	childViews.clear();
	childViews.addAll(newSequence);
	requestLayout();
  }

  private AnimatorSet createTranslationAnimator(View view, float fromX, float toX,
												float fromY, float toY)
  {

	ObjectAnimator animX = ObjectAnimator.
		ofFloat(view, "translationX", fromX, toX);
	ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
	AnimatorSet set = new AnimatorSet();
	set.playTogether(animX, animY);
	return set;
  }

  /**
   * Plays a 300 ms slide for each item between the two positions, starting it at its neighbouring
   * cell and ending at translation 0, its laid-out place. Moving forward, indices dragPos to
   * dropPos-1 start one view width to the right, except a last-column view, which starts at column
   * 0 of the next row. Example, 4 columns, 2 to 5: index 3 starts 3 widths left and one height
   * down, and indices 2 and 4 start one width right. Offsets use each view's own size.
   */
  void animateShift(int dragPos, int dropPos)
  {

	boolean forward = dropPos > dragPos;
	animators.clear();
	if (forward) {
	  for (int i = Math.min(dragPos, dropPos); i < Math.max(dragPos, dropPos);
		   i++) {
		View view = getViewForId(idForIndex(i));
		if ((i + 1) % getColumnCount() == 0) {
		  animators.add(createTranslationAnimator(view, -view.getWidth() * (getColumnCount() - 1), 0,
			  view.getHeight(), 0));
		} else {
		  animators.add(createTranslationAnimator(view, view.getWidth(), 0, 0, 0));
		}
	  }
	} else {
	  // Moving backward, indices dropPos+1 up to dragPos start one width to the left, and a
	  // column-0 view starts at the last column of the row above.
	  for (int i = Math.max(dragPos, dropPos); i > Math.min(dragPos, dropPos);
		   i--) {
		View view = getViewForId(idForIndex(i));
		if ((i + getColumnCount()) % getColumnCount() == 0) {
		  animators.add(createTranslationAnimator(view,
				  view.getWidth() * (getColumnCount() - 1), 0, -view.getHeight(), 0));
		} else {
		  animators.add(createTranslationAnimator(view, -view.getWidth(), 0, 0, 0));
		}
	  }
	}
	AnimatorSet transitionAnimator = new AnimatorSet();
	transitionAnimator.playTogether(animators);
	transitionAnimator.setDuration(300);
	transitionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
	transitionAnimator.addListener(new ShiftAnimationListener(this));
	transitionAnimator.start();
  }

  /**
   * Snapshots v and records its layout rect as originalBounds; dragBounds is a separate copy, so
   * later offsetTo calls leave originalBounds unchanged.
   */
  private BitmapDrawable createDragBitmapDrawable(View v)
  {
	int width = v.getWidth();
	int height = v.getHeight();
	int top = v.getTop();
	int left = v.getLeft();
	Bitmap bitmap = captureView(v);
	BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
	originalBounds = new Rect(left, top, left + width, top + height);
	dragBounds = new Rect(originalBounds);
	bitmapDrawable.setBounds(dragBounds);
	return bitmapDrawable;
  }

  /**
   * Draws the view into a new ARGB_8888 bitmap of its current size; a view with zero width or
   * height makes createBitmap throw.
   */
  private Bitmap captureView(View v)
  {
	int width = v.getWidth();
	int height = v.getHeight();
	Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(bitmap);
	v.draw(canvas);
	return bitmap;
  }

  @Override
  public boolean acceptDrop(DragTarget dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo)
  {
	return true;
  }

  public int getState()
  {
	return 0;
  }

  public void setDropChecker(DropChecker checker)
  {
	dropChecker = checker;
  }

  @Override
  public void onDropCompleted(View view, boolean success)
  {
	// On success, the snapshot is cleared at once for delete-zone remove or delete modes and for
	// any target other than a delete zone or IntegrateFolder; uninstall, hide and IntegrateFolder
	// drops slide it back instead. A failed drop cancels the drag, with a toast when the target is
	// a ScreenViewGroup.
	if (success) {
	  if (view instanceof DeleteZoneTextView) {
		DeleteZoneTextView mDeleteZoneTextView = (DeleteZoneTextView) view;
		if (mDeleteZoneTextView.isRemoveMode()) {
		  finishDrop(true);
		  dragDrawable = null;
		  invalidate();
		} else if (mDeleteZoneTextView.isUninstallMode()) {
		  finishDrop(false);
		} else if (mDeleteZoneTextView.isHideMode()) {
		  finishDrop(false);
		} else if (mDeleteZoneTextView.isDeleteMode()) {
		  finishDrop(true);
		  dragDrawable = null;
		  invalidate();
		}
	  } else if (view instanceof IntegrateFolder) {
		finishDrop(false);
	  } else {
		finishDrop(true);
		dragDrawable = null;
		invalidate();
	  }
	} else {
	  if (view instanceof ScreenViewGroup) {
		Toast.makeText(getContext(), (getContext().getString(R.string.intagrate_folder_toast_cannot_drag)), Toast.LENGTH_SHORT).show();
	  }
	  cancelDrag();
	}
  }

  /**
   * Grid-side drag state is prepared first, then the drag controller is started with the same
   * view.
   */
  public void startDragFromView(View view, DragTarget dragTarget)
  {
	int position = getPositionOf(view);
	startDragAt(position);
	dragController.startDrag(view, dragTarget);
  }

  /**
   * Resets offsets and indices. For the view at the position, it records the index and id,
   * snapshots the view, hides the original, collects the swap candidates and takes the footer out
   * during the drag. A position outside childViews throws.
   */
  private void beginDrag(int positionToDrag) {

	dragOffsetX = 0;
	dragOffsetY = 0;
	dragFromIndex = -1;
	dropToIndex = -1;
	View view = (View) childViews.get(positionToDrag);
	if (view != null) {
	  dragFromIndex = positionToDrag;
	  draggedItemId = getAdapter().getItemId(positionToDrag);
	  dragDrawable = createDragBitmapDrawable(view);
	  createDragBitmapDrawable(view);
	  view.setVisibility(View.INVISIBLE);
	  dragging = true;
	  collectOthers(draggedItemId);
	  detachFooter();
	}
  }

  private void collectOthers(long exceptId)
  {
	pendingIds.clear();
	int mItemPosition = getPositionForId(exceptId);
	for (int i = 0; i < getAdapter().getCount(); i++) {
	  if (mItemPosition == i) {
		continue;
	  }
	  pendingIds.add(Long.valueOf(idForIndex(i)));
	}
  }

  boolean dropAccepted = false;

  /**
   * pendingDrag is set whenever dragging is allowed, even for invalidPosition; dropAccepted
   * becomes true only when a checker approves the start cell.
   */
  public void startDragAt(int position) {
	if (dragAllowed) {

	  if (position != invalidPosition) {
		beginDrag(position);
		if (dropChecker != null && dropChecker.isDropAllowed(pointIndexToView(position))) {
		  dropAccepted = true;
		}
	  }
	  pendingDrag = true;
	}
  }

  private long idForIndex(int index) {
	return getAdapter().getItemId(index);
  }

  /**
   * Example: with 4 columns, index 6 maps to (2, 1).
   */
  private Point pointIndexToView(int index) {
	int col = getColumnCount();
	int x = index % col;
	int y = index / col;
	return new Point(x, y);
  }

  private int getColumnCount() {
	return getAdapter().getColumnCount();
  }

  /**
   * A view not in childViews has position -1, which maps to (-1, 0) under Java division.
   */
  private Point pointForView(View view)
  {
	int position = getPositionOf(view);
	int col = getColumnCount();
	int x = position % col;
	int y = position / col;
	return new Point(x, y);
  }

  public int getPositionForId(long id)
  {
	View v = getViewForId(id);
	if (v == null) {
	  return -1;
	} else {
	  return getPositionOf(v);
	}
  }
  
  /**
   * Pairs childViews with the adapter by index, so it depends on childViews being in adapter
   * order; it returns null if no position has the id, which getPositionForId turns into -1.
   */
  public View getViewForId(long id)
  {
	if (adapter != null) {
	  for (int i = 0; i < adapter.getCount(); i++) {
		View view = (View) childViews.get(i);
		long itemId = adapter.getItemId(i);
		if (itemId == id) {
		  return view;
		}
	  }
	}
	return null;
  }

  @Override
  public void onDragExit(DragTarget dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo)
  {

  }

  @Override
  public void onDrop(DragTarget dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo)
  {
	if (pendingDrag) {
	  isEnabled();
	}
  }

  @Override
  public void onDragOver(DragTarget dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo)
  {
	// While a shift animation runs, the most recently posted update is removed; otherwise a
	// DragUpdateRunnable is posted with a 500 ms delay.
	if (animating) {
	  if (pendingDragUpdate != null) {
		this.getHandler().removeCallbacks(pendingDragUpdate);
		pendingDragUpdate = null;
	  }
	} else {
	  pendingDragUpdate = new DragUpdateRunnable(this, dragSource, x, y, xOffset,
		  yOffset, dragView, dragInfo);
	  this.getHandler().postDelayed(pendingDragUpdate, 500);
	}
  }

  @Override
  public void onDragEnter(DragTarget dragSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo)
  {

  }

  final void updateDropTarget()
  {
	if (animating) {
	  return;
	}
	System.currentTimeMillis();
	int deltaY = touchY - lastDownY;
	int deltaX = touchX - lastDownX;
	// The drag centre is the original cell's centre plus the finger movement since lastDown; a
	// centre of (140,164) with the finger moved from (100,100) to (340,110) gives (380,174).
	int dragCenterY = originalBounds.centerY() + dragOffsetY + deltaY;
	int dragCenterX = originalBounds.centerX() + dragOffsetX + deltaX;
	draggedView = getViewForId(draggedItemId);
	Point draggedViewPoint = pointForView(draggedView);
	float bestDistX = 0;
	float bestDistY = 0;
	View bestChild = null;
	for (Iterator idIter = pendingIds.iterator(); idIter.hasNext();) {
	  long itemId = ((Long) idIter.next()).longValue();
	  View v = getViewForId(itemId);
	  if (v == null) {
		continue;
	  }
	  Point vPoint = pointForView(v);
	  // A candidate qualifies once the centre crosses its near side relative to the dragged cell.
	  // For a view to the right, that is past its left edge plus edgeSlop; for one to the left,
	  // before its right edge minus edgeSlop. Same-column views use their top or bottom, and
	  // diagonal views need both a vertical and a horizontal edge crossed.
	  if ((isAboveRightOf(vPoint, draggedViewPoint) && dragCenterY < v.getBottom() && dragCenterX > v
		  .getLeft()) || (isAboveLeftOf(vPoint, draggedViewPoint) && dragCenterY < v.getBottom() && dragCenterX < v.getRight())
		  || (isBelowRightOf(vPoint, draggedViewPoint) && dragCenterY > v.getTop() && dragCenterX > v.getLeft())
		  || (isBelowLeftOf(vPoint, draggedViewPoint) && dragCenterY > v.getTop() && dragCenterX < v.getRight()) || (isAboveSameColumn(
		  vPoint, draggedViewPoint) && dragCenterY < v.getBottom() - edgeSlop)
		  || (isBelowSameColumn(vPoint, draggedViewPoint) && dragCenterY > v.getTop() + edgeSlop)
		  || (isRightOf(vPoint, draggedViewPoint) && dragCenterX > v.getLeft() + edgeSlop)
		  || (isLeftOf(vPoint, draggedViewPoint) && dragCenterX < v.getRight() - edgeSlop))
	  {

		float distX = Math.abs(ViewUtils.getCenterX(v) - ViewUtils.getCenterX
			(draggedView));
		float distY = Math.abs(ViewUtils.getCenterY(v) - ViewUtils.getCenterY
			(draggedView));
		// The best distances start at 0, so the first qualifying view is taken; a later one
		// replaces it only if both its x and y centre distances are at least the current best.
		if (distX < bestDistX || distY < bestDistY) {
		  continue;
		} else {
		  bestChild = v;
		  bestDistX = distX;
		  bestDistY = distY;
		}
	  }
	}
	if (bestChild != null) {
	  int fromIndex = getPositionOf(draggedView);
	  int toIndex = getPositionOf(bestChild);
	  dropToIndex = toIndex;
	  if (dropChecker != null) {
		dropChecker.isDropAllowed(pointIndexToView(toIndex));
	  }
	  getAdapter();
	  // An unknown target index only refreshes the candidates; nothing moves.
	  if (toIndex == -1) {
		collectOthers(draggedItemId);
		return;
	  }

	  moveItem(fromIndex, toIndex);

	  // The finger position becomes the new reference, so the next delta is measured from this
	  // swap; candidates are recollected around the dragged item before the move listener receives
	  // both indices.
	  lastDownX = touchX;
	  lastDownY = touchY;
	  MoveListener moveListener = new MoveAnimator(this, deltaX, deltaY);
	  collectOthers(draggedItemId);
	  System.currentTimeMillis();
	  moveListener.onMove(fromIndex, toIndex);
	}

  }

  private void moveItem(int itemPosition, int targetPosition)
  {
	getAdapter().moveItem(itemPosition, targetPosition);
  }

  /**
   * The grid is enabled only while neither a shift nor a drop animation runs.
   */
  final void updateEnabled() {
	setEnabled(!animatingDrop && !animating);
  }

  /**
   * Clears the drag state and makes the given view, the first adapter-count children and the
   * footer visible again; v must be non-null.
   */
  void finishDrag(View v) {
	pendingIds.clear();
	draggedItemId = -1;

	v.setVisibility(View.VISIBLE);

	dragDrawable = null;
	for (int i = 0; i < getAdapter().getCount(); i++) {
	  View child = this.getChildAt(i);

	  if (child != null) {
		child.setVisibility(View.VISIBLE);
	  }
	}
	if (showFooter) {
	  getFooterView().setVisibility(View.VISIBLE);
	}
	invalidate();
  }

  /**
   * The footer is re-added first; finishDrag runs only while a drag is in progress.
   */
  private void cancelDrag() {

	reattachFooter();

	final View viewToMove = getViewForId(draggedItemId);
	if (dragging) {
	  finishDrag(viewToMove);
	}
	dragging = false;

	// Clear out state from this round of drag/drop
	pendingPosition = -1;
  }

  /**
   * With animation, the snapshot targets the original cell. Without it, the snapshot targets the
   * dropped view's current cell, or its restored cell when the move is reversed, and slides there.
   */
  private void finishDrop(boolean doAnimation) {
	// Without a dragged view or an active drag, this falls through to cancelDrag.
	final View overlayView = getViewForId(draggedItemId);
	if (overlayView != null && dragging) {
	  dragging = false;

	  // Clear out state from this round of drag/drop
	  pendingPosition = -1;
	  if (doAnimation && animateOnDrop) {
		dragBounds = originalBounds;
	  } else if (!animateOnDrop) {
		dragBounds.offsetTo(originalBounds.left, originalBounds.top);
	  } else {
		dragBounds.offsetTo(overlayView.getLeft(), overlayView.getTop());
	  }
	  // With animateOnDrop off, the adapter move is reversed before the slide; dragged from 2 with
	  // last target 5, this calls moveItem(5, 2).
	  if (!animateOnDrop) {
		if (dragFromIndex != -1 && dropToIndex != -1) {
		  moveItem(dropToIndex, dragFromIndex);
		}
	  }

	  // This path neither slides the snapshot nor calls finishDrag; onDropCompleted clears
	  // dragDrawable after it returns.
	  if (doAnimation && animateOnDrop) {
		notifyViewReady();
		reattachFooter();
	  } else {
		invalidate();
		animateBack(overlayView);
	  }
	} else {
	  // This was a special case for when the drag has been cancelled
	  cancelDrag();
	}
	// Reset after every drop, so setAnimateOnDrop(false) affects only the next one.
	animateOnDrop = true;
  }

  /**
   * Reports only while draggedItemId is still set, so it has to run before finishDrag clears it.
   */
  public void notifyViewReady()
  {
	// 通知回调拖拽的视图已就位
	if (draggedItemId != -1) {
	  final View targetView = getViewForId(draggedItemId);
	  AppInfo info = (AppInfo) targetView.getTag();
	  if (viewCallback != null) viewCallback.onViewReady(targetView);
	}
  }

  /**
   * Animates dragDrawable's bounds from their current rect to dragBounds with RectEvaluator; with
   * only an end value, the start is read from the drawable. GridRedrawListener redraws each frame,
   * and DropAnimationListener ends the drag.
   */
  private void animateBack(final View dropView) {
	RectEvaluator evaluator = new RectEvaluator(this);
	ObjectAnimator animator = ObjectAnimator.ofObject(dragDrawable, "bounds", evaluator, dragBounds);
	animator.addUpdateListener(new GridRedrawListener(this));
	animator.addListener(new DropAnimationListener(this, dropView));
	animator.start();
  }

  public void resetDropAccepted(int index) {
	dropAccepted = false;
	invalidate();
  }

  /**
   * Matches by AppInfo.itemId, so every child in childViews must carry an AppInfo tag.
   */
  View findViewForTag(AppInfo target) {
	if (target != null) {
	  for (Iterator iter = childViews.iterator(); iter.hasNext();) {
		View v = (View) iter.next();
		AppInfo info = (AppInfo) v.getTag();
		if (target.itemId == info.itemId) {
		  return v;
		}
	  }
	}
	return null;
  }

  boolean animateOnDrop = true;

  public void setAnimateOnDrop(boolean animate) {
	animateOnDrop = animate;
  }

  public void setDragController(DragController dragger) {
	this.dragController = dragger;

  }

  public void setLongClickListener(View.OnLongClickListener listener) {
	this.longClickListener = listener;
  }

  public void setClickListener(View.OnClickListener listener) {
	this.clickListener = listener;
  }

  public int getCellHeight() {
	return cellHeight;
  }

  public int getPositionOf(View view) {
	return childViews.indexOf(view);
  }

  /**
   * Also applied to the footer now, creating it if needed, and again on every reattachFooter.
   */
  public void setChildClickListener(View.OnClickListener listener) {
	this.childClickListener = listener;
	getFooterView().setOnClickListener(listener);
  }

  /**
   * If the dragged view sits somewhere other than dragFromIndex, the item there is moved to
   * dragFromIndex; dragged from 2 and now at 5, this calls moveItem(5, 2).
   */
  public void commitMove() {
	final int childIndex = getPositionOf(draggedView);
	if (dragFromIndex != -1 && childIndex != -1 && childIndex != dragFromIndex) {
	  moveItem(childIndex, dragFromIndex);
	}
  }

}
