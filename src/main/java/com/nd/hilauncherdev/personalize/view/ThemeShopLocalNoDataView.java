/*
 * An empty-state view that inflates an image and a text from a layout; setNoData fills them with a
 * drawable resource id and a string.
 */
package com.nd.hilauncherdev.personalize.view;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 本地主题无数据页面
 */
public class ThemeShopLocalNoDataView extends LinearLayout {
	private ImageView imageView; // 图标
	private TextView textView; // 文字

	public ThemeShopLocalNoDataView(Context context, AttributeSet attrs) {
		// Only this constructor inflates the layout and binds the views. After the single-argument
		// constructor both fields stay null, and setNoData's calls throw into its catch.
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.theme_manager_nodata_fragemnt, this, true);
		initViews();
	}

	public ThemeShopLocalNoDataView(Context context) {
		super(context);
	}

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.nodata_image_iv);
		textView = (TextView) findViewById(R.id.nodata_text_tv);
	}

	public void setNoData(int res, String text) {
		try {
			imageView.setImageResource(res);
			textView.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
