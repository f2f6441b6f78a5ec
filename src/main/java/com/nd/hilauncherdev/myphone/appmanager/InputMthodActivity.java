/*
 * Screen with two buttons: one opens the system input-method settings and the other shows the
 * system input-method picker. Each button first shows a tip through AppManagerTips. onCreate
 * builds the container, sets it as the content and then wires the buttons. The header's back
 * button finishes the activity.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import com.bd.android.mobolauncher.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;

/**
 * 输入法管理
 * 
 */
public class InputMthodActivity extends Activity{

	private Context context;
	private MyphoneContainer container;
	private Button settingsButton, pickerButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		initContainer();
		setContentView(container);
		
		initButtons();
		// 添加设置监听
		container.setOnHeaderClickListener(new OnHeaderClickListener() {
			public void onButtonClick(int buttonId) {
				switch (buttonId) {
				case OnHeaderClickListener.BUTTON_BACK:
					finish();
					break;
				}
			}
		});
		container.setRightButtonVisibility(View.GONE);
	}
	
	/**
	 * 初始化外层框架
	 */
	private void initContainer() {
		// The context assigned here is used by the button handlers, so initContainer must run
		// before initButtons.
		context = this;
		container = new MyphoneContainer(context);
	}
	
	/**
	 * 初始化按钮
	 */
	private void initButtons() {
		View content = LayoutInflater.from(this).inflate(R.layout.mobo_myphone_inputmethod_layout, null);
		settingsButton = (Button) content.findViewById(R.id.btn_settings);
		pickerButton = (Button) content.findViewById(R.id.btn_picker);
		// The inflated layout becomes the container's content under the input-method title.
		container.setupContent(getString(R.string.context_menu_input), content, 0);
		
		settingsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// 打开输入法设置
				openInputSettings();
			}
		});
		pickerButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// 启动选择输入法
				showInputPicker();
			}
		});
	}
	
	/**
	 * 启动输入法设置
	 */
	final void openInputSettings() {
		// The tip is shown before the settings screen is launched.
		AppManagerTips.show(context, getString(R.string.jump_to_inputmethod));
        Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
        this.startActivity(intent);
	}
	
	/**
	 * 启动输入法选择
	 */
	final void showInputPicker() {
		AppManagerTips.show(context, getString(R.string.show_inputmethod));
		// InputMethodManager is fetched from the system service at each click.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the system picker dialog over the current window; the activity stays open
		// underneath.
		imm.showInputMethodPicker();
	}
	
}
