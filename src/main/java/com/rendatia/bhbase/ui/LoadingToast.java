/*
 * Shows a dialog near the top centre with a title and a frame animation; touching outside it does
 * not dismiss it. start shows the dialog and runs the image's animation, but only while the owning
 * activity is not finishing. stop dismisses the dialog and halts the animation if start began one.
 */
package com.rendatia.bhbase.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatia.bhbase.R;

public class LoadingToast {

	private Dialog dialog;
	private ImageView iv;
	private TextView tv;
	private View view;
	private AnimationDrawable ad;
	private Activity mActivityRef;

	public LoadingToast(Activity mActivity, String title) {
		mActivityRef = mActivity;
		view = LayoutInflater.from(mActivity).inflate(R.layout.loading_toast,
				null);
		iv = (ImageView) view.findViewById(R.id.toast_rolling);
		tv = (TextView) view.findViewById(R.id.toast_title);

		tv.setText(title);
		dialog = new Dialog(mActivity, R.style.ToastDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.verticalMargin = 15f;
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.TOP);
		dialogWindow.setAttributes(lp);

	}

	public boolean isShow() {
		return dialog.isShowing();
	}

	public void start() {
		// Nothing happens for a finishing activity; ad then stays null, so a later stop only
		// dismisses the dialog.
		if (mActivityRef != null && !mActivityRef.isFinishing()) {
			dialog.show();
			ad = (AnimationDrawable) iv.getDrawable();
			if (ad != null) {
				ad.start();
			}
		}
	}

	public void stop() {
		if (dialog != null) {
			dialog.dismiss();
			// ad is non-null only after start found a drawable, so calling stop without a prior
			// start just dismisses.
			if (null != ad) {
				ad = (AnimationDrawable) iv.getDrawable();
				ad.stop();
				ad = null;
			}
		}
	}

	/**
	 * Outside touches cannot cancel the dialog, but a back press still can, and that cancel
	 * reaches this listener.
	 */
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		if (dialog != null)
			dialog.setOnCancelListener(listener);
	}

}
