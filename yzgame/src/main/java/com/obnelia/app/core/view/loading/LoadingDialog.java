/*
 * Modal loading indicator with an optional tip text. show and dismiss are skipped when the host
 * Activity is finishing. As a click listener, the dialog closes itself if it is showing.
 */
package com.obnelia.app.core.view.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.app.core.R;
import com.obnelia.app.core.log.StringUtils;

public class LoadingDialog extends Dialog implements View.OnClickListener {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_loading_view);
	}

	private LinearLayout loadingLayout;
	private String tip;
	private TextView tipView;

	/**
	 * This takes effect only if called before the first show, because onCreate copies the tip into
	 * the view once.
	 */
	public void setTip(String tip) {
		this.tip = tip;
	}

	@Override
	public void dismiss() {
		if (this.getContext() instanceof Activity) {
			Activity activity = (Activity) this.getContext();
			// 对话框所依托的activity已经finish了就不用执行了
			if (!activity.isFinishing()) {
				super.dismiss();
			}
		} else {
			super.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		dismissIfShowing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		loadingLayout = findViewById(R.id.ll_loading);
		loadingLayout.setVisibility(View.VISIBLE);
		tipView = findViewById(R.id.tip);
		// A null or empty tip keeps the layout's default text.
		if (!StringUtils.isNullOrEmpty(tip)) {
			tipView.setText(tip);
		}
	}

	@Override
	public void show() {
		if (this.getContext() instanceof Activity) {
			Activity activity = (Activity) this.getContext();
			if (!activity.isFinishing()) {
				super.show();
			}
		} else {
			super.show();
		}

	}

	/**
	 * This guard makes repeated calls on a hidden dialog do nothing.
	 */
	public void dismissIfShowing() {
		if (isShowing()) {
			dismiss();
		}
	}

}
