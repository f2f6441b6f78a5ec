/*
 * Static helpers that build the app's common dialogs and error placeholder views. Loading dialogs
 * delegate to LoadingDialog.show, and confirm or alert dialogs go to CommonDialog factories,
 * mostly through the boolean createDialog overload, which shows a confirm button and, unless
 * onlyPositive is set, a cancel button with no listener. Error views inflate one shared layout and
 * choose image, text and button visibility by an integer type. They are then attached to a
 * RelativeLayout parent (centered) or a LinearLayout parent (filling), if one is given, and the
 * caller shows or hides the returned view.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

/**
 * 各种ui
 *
 */
public class ViewFactory {
	
	/**
	 * 带旋转动画的加载进度框
	 * @param msg 加载进度框上显示的消息
	 * @return #Dialog 返回值的dismiss方法可以取消显示进度框
	 */
	public static LoadingDialog showLoading(Context context,String msg,boolean cancelable){
		// Returns the newest dialog, which also becomes LoadingDialog's static instance.
		return LoadingDialog.show(context, msg,cancelable);
	}
	
	/**
	 * 带旋转动画的加载进度框
	 * @param msgId 加载进度框上显示的消息资源id
	 * @return #Dialog 返回值的dismiss方法可以取消显示进度框
	 */
	public static LoadingDialog showLoadingById(Context context,int msgId){
		// Always non-cancelable; showLoadingByIdWithCancel lets the caller choose.
		return LoadingDialog.show(context, context.getString(msgId), false);
	}
	
	/**
	 * 带旋转动画的加载进度框
	 * @param msgId 加载进度框上显示的消息资源id
	 * @return #Dialog 返回值的dismiss方法可以取消显示进度框
	 */
	public static LoadingDialog showLoadingByIdWithCancel(Context context,int msgId,boolean cancelable){
		return LoadingDialog.show(context, context.getString(msgId), cancelable);
	}
	
	/**
	 * 带确定和取消按钮的对话框
	 * @param negativeListener null: 取消按钮只关闭对话框
	 */
	public static CommonDialog createDialog(Context context, String title, String message,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		// -1 asks for no icon, as for createAlertDialog below.
		return CommonDialog.createWithDefaultButtons(context, -1, title, message, positiveListener, negativeListener);
	}

	/**
	 * 对话框
	 * @param onlyPositive true: 只有确定按钮; false: 另有只关闭对话框的取消按钮
	 */
	public static CommonDialog createDialog(Context context, String title, String message,
			DialogInterface.OnClickListener positiveListener, boolean onlyPositive) {
		// Only the negative button text depends on onlyPositive; the icon -1 and a null negative
		// listener are passed in both cases.
		return CommonDialog.createFull(context, -1, title, message, null,
				context.getText(R.string.common_button_confirm),
				onlyPositive ? null : context.getText(R.string.common_button_cancel),
				positiveListener, null);
	}

	/**
	 * 带确定和取消按钮的对话框, 取消按钮只关闭对话框
	 */
	public static CommonDialog createDialog(Context context, String title, String message,
			DialogInterface.OnClickListener positiveListener) {
		return createDialog(context, title, message, positiveListener, false);
	}

	/**
	 * Same as {@link #createDialog(Context, String, String, DialogInterface.OnClickListener)}.
	 */
	public static CommonDialog createConfirmDialog(Context context, String title, String message,
			DialogInterface.OnClickListener positiveListener) {
		return createDialog(context, title, message, positiveListener, false);
	}

	/**
	 * Same as {@link #createDialog(Context, String, String, DialogInterface.OnClickListener, boolean)}.
	 */
	public static CommonDialog createConfirmDialog(Context context, String title, String message,
			DialogInterface.OnClickListener positiveListener, boolean onlyPositive) {
		return createDialog(context, title, message, positiveListener, onlyPositive);
	}

	/**
	 * Same as {@link #createDialog(Context, String, String, DialogInterface.OnClickListener, boolean)}.
	 */
	public static CommonDialog createAlertDialog(Context context, String title, String message,
			DialogInterface.OnClickListener positiveListener, boolean onlyPositive) {
		return createDialog(context, title, message, positiveListener, onlyPositive);
	}

	/**
	 * 自定义按钮文字的对话框
	 * @param iconId -1: 无图标
	 */
	public static CommonDialog createAlertDialog(Context context, int iconId, CharSequence title,
			CharSequence message, CharSequence positiveText, CharSequence negativeText,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		return CommonDialog.createFull(context, iconId, title, message, null, positiveText, negativeText,
				positiveListener, negativeListener);
	}
	
	/**
	 * 错误类型
	 * @param type 错误类型
	 * @return 由上层实现显示或隐藏
	 */
	public static View createErrorView(final Context context, View parentView, final int type) {

		// Inflated without a parent, so layout params come only from the parent branch below; with
		// a null parent or another parent type the view is returned unattached.
		View base = LayoutInflater.from(context).inflate(R.layout.common_viewfactory_error_layout, null);

		ImageView errImg = (ImageView) base.findViewById(R.id.common_viewfactory_err_img);
		TextView errText = (TextView) base.findViewById(R.id.common_viewfactory_err_textview);
		MaterialTextView reFrash = (MaterialTextView) base.findViewById(R.id.common_viewfactory_refresh);
		final MaterialTextView goSet = (MaterialTextView) base.findViewById(R.id.common_viewfactory_settingNet);
		// Type 0 shows both buttons, type 1 neither and type 2 only settings; any other type keeps
		// the layout's default image, text and button visibility.
		switch (type) {
		
		case 0:
			// 网络慢/网络不稳定
			errImg.setBackgroundResource(R.drawable.frame_viewfacotry_net_break_img);
			errText.setText(R.string.frame_viewfacotry_net_slowly_text);
			reFrash.setVisibility(View.VISIBLE);
			goSet.setVisibility(View.VISIBLE);
			// The settings button acts through its end listener; if starting the system settings
			// screen throws, a short toast reports the failure.
			goSet.setEndListener(new OnActionListener() {
				@Override
				public void onAction() {
					try {
						Intent intent = new Intent("android.settings.SETTINGS");
						// NEW_TASK is required because context may not be an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						IntentUtils.startActivity(context,intent);
					}catch (Exception e) {
						Toast.makeText(context,R.string.frame_viewfacotry_show_netsetting_err,Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Only type 0 tags the view with its refresh button, so getTag() hands that button to
			// callers.
			base.setTag(reFrash);
			break;
		case 1:
			// 查询结果为空错误
			errImg.setBackgroundResource(R.drawable.frame_viewfacotry_search_null_img);
			errText.setText(R.string.frame_viewfacotry_download_null);
			// An empty result offers no action, so both buttons are hidden.
			goSet.setVisibility(View.GONE);
			reFrash.setVisibility(View.GONE);
			break;
		case 2:
			// 网络连接失败错误,跳转到网络设置界面
			errImg.setBackgroundResource(R.drawable.frame_viewfacotry_net_break_img);
			errText.setText(R.string.frame_viewfacotry_net_break_text);
			// Same settings action as type 0, but refresh is hidden and no tag is set here.
			reFrash.setVisibility(View.GONE);
			goSet.setVisibility(View.VISIBLE);
			goSet.setEndListener(new OnActionListener() {
				@Override
				public void onAction() {
					try {
						Intent intent = new Intent("android.settings.SETTINGS");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						IntentUtils.startActivity(context,intent);
					}catch (Exception e) {
						Toast.makeText(context,R.string.frame_viewfacotry_show_netsetting_err,Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		}

		// 判断parent的类型
		if (parentView != null) {
			// Added first, then given new params: the RelativeLayout branch copies the params the
			// parent assigned in addView and adds centering, and the LinearLayout branch fills
			// both dimensions.
			if (parentView instanceof RelativeLayout) {
				((RelativeLayout) parentView).addView(base);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(base.getLayoutParams());
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				// CENTER_IN_PARENT keeps the error view centered whatever the parent's size.
				base.setLayoutParams(layoutParams);
			} else if (parentView instanceof LinearLayout) {
				((LinearLayout) parentView).addView(base);
				android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				layoutParams.topMargin = DisplayUtils.dipToPx(context, 0);
				base.setLayoutParams(layoutParams);
			}
		}
		return base;
	}
	
	
	/**
	 * 错误类型(包含文案)
	 * 
	 * @param type
	 *            错误类型
	 * @return 由上层实现显示或隐藏
	 */
	public static View createErrorViewWithText(final Context context, View parentView,
			final int type, String tip) {

				View base = LayoutInflater.from(context).inflate(
						R.layout.common_viewfactory_error_layout, null);
				
						ImageView errImg = (ImageView) base
								.findViewById(R.id.common_viewfactory_err_img);
						TextView errText = (TextView) base
								.findViewById(R.id.common_viewfactory_err_textview);
						MaterialTextView reFrash = (MaterialTextView) base
								.findViewById(R.id.common_viewfactory_refresh);
						MaterialTextView goSet = (MaterialTextView) base
								.findViewById(R.id.common_viewfactory_settingNet);
						// Only type 1 is handled; for any other type tip is ignored and the
						// layout's default image, text and buttons stay.
						switch (type) {
						case 1:
							// 查询结果为空错误
							errImg.setBackgroundResource(R.drawable.frame_viewfacotry_search_null_img);
							// tip replaces the fixed empty-result string that createErrorView uses
							// for type 1.
							errText.setText(tip);
							goSet.setVisibility(View.GONE);
							reFrash.setVisibility(View.GONE);
							break;
						}
						
							// 判断parent的类型
							if (parentView != null) {
								// Attachment works as in createErrorView: centered in a
								// RelativeLayout, filling a LinearLayout.
								if (parentView instanceof RelativeLayout) {
									((RelativeLayout) parentView).addView(base);
									RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
											base.getLayoutParams());
									layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
									base.setLayoutParams(layoutParams);
								} else if (parentView instanceof LinearLayout) {
									((LinearLayout) parentView).addView(base);
									android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.FILL_PARENT,
											LinearLayout.LayoutParams.FILL_PARENT);
									layoutParams.topMargin = DisplayUtils.dipToPx(context,
											0);
									base.setLayoutParams(layoutParams);
								}
							}
							return base;
		
	}

	/**
	 * 加载失败视图 (网络慢, 类型0), 见{@link #createErrorView}; getTag()返回刷新按钮
	 */
	public static View createLoadingView(Context context, LinearLayout parentView, int type) {
		// type is passed through unchanged; only type 0 sets the refresh-button tag.
		return createErrorView(context, parentView, type);
	}

	/**
	 * 数据错误视图, 不加入父视图
	 * @param textId 提示文字资源id
	 */
	public static View createDataErrorView(int textId, Context context) {
		// Type 1 with a null parent, so the caller must add the returned view to a layout.
		return createErrorViewWithText(context, null, 1, context.getString(textId));
	}

	/**
	 * 在emptyView中加入无数据提示, 按钮显示buttonTextId的文字
	 */
	public static void setupEmptyView(Context context, RelativeLayout emptyView, int tipsId, int buttonTextId) {
		// Builds the type 1 view attached and centered in emptyView, then re-shows the refresh
		// button that type 1 hid, relabelled with buttonTextId; no click action is set here.
		View base = createErrorViewWithText(context, emptyView, 1, context.getString(tipsId));
		MaterialTextView button = (MaterialTextView) base.findViewById(R.id.common_viewfactory_refresh);
		button.setText(buttonTextId);
		button.setVisibility(View.VISIBLE);
	}
}
