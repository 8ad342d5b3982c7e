/*
 * Drives a separate top-bar layout rather than this view's own children. findTopBar locates the
 * bar inside a given container. Every other method looks up the title, back icon, right text or
 * one of the two right images inside that bar on each call. findTopBar must therefore run first,
 * or the lookups fail on a null bar. The title is also cached, so getTitle can return it.
 */
package com.rendatia.bhbase.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatia.bhbase.R;
import com.rendatia.bhbase.view.MarqueeText;

public class TopBarView extends LinearLayout {

	private View mTopBar;
	private CharSequence title;

	public TopBarView(Context context) {
		super(context);
	}

	public void findTopBar(View topBarContainer) {
		mTopBar = topBarContainer.findViewById(R.id.prj_top_bar);
	}

	public void setTitle(CharSequence title) {
		getTitleView().setText(title);
		this.title = title;
	}

	/**
	 * Returns the value cached by setTitle, so it fails if no title has been set yet.
	 */
	public String getTitle() {
		return title.toString();
	}

	public MarqueeText getTitleView() {
		return (MarqueeText) mTopBar.findViewById(R.id.prj_top_text);
	}

	public ImageView getBackIcon() {
		return (ImageView) mTopBar.findViewById(R.id.prj_top_back);
	}

	@SuppressLint("NewApi")
	public void setBackIcon(Drawable drawable) {
		getBackIcon().setImageDrawable(drawable);
	}

	/**
	 * Takes a background resource id, not a colour value; 0 is skipped, so the current background
	 * stays.
	 */
	public void setTopBarColor(int color) {
		if (color != 0) {
			mTopBar.setBackgroundResource(color);
		}
	}

	public void hide() {
		mTopBar.setVisibility(View.GONE);
	}

	public void show() {
		mTopBar.setVisibility(View.VISIBLE);
	}

	public TextView getRightTextView() {
		return (TextView) mTopBar.findViewById(R.id.prj_top_right_tv);
	}

	public void setRightTextTV(String text) {
		getRightTextView().setText(text);
	}

	/**
	 * Sets the bounds to twice the drawable's minimum size, so 24x24 becomes 48x48, and places the
	 * drawable left of the right text.
	 */
	public void setRighTextMipmap(Drawable drawable) {
		drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2,
				drawable.getMinimumHeight() * 2);
		getRightTextView().setCompoundDrawables(drawable, null, null, null);
	}

	public String getRightText() {
		return getRightTextView().getText().toString();
	}

	public void setRightBackGroud(Drawable drawable) {
		getRightTextView().setBackground(drawable);
	}

	/**
	 * Only the right text view receives this listener; the right images get no listener here.
	 */
	public void setClick(OnClickListener onClickListener) {
		getRightTextView().setOnClickListener(onClickListener);
	}

	public void showRightTextView() {
		getRightTextView().setVisibility(View.VISIBLE);
	}

	public void hideRightTextView() {
		getRightTextView().setVisibility(View.GONE);
	}

	public ImageView getRightImageView() {
		return (ImageView) mTopBar.findViewById(R.id.prj_top_right_img);
	}

	public void setRightImageViewBg(int resid) {
		getRightImageView().setBackgroundResource(resid);
	}

	public void showRightImageView() {
		getRightImageView().setVisibility(View.VISIBLE);
	}

	public void hideRightImageView() {
		getRightImageView().setVisibility(View.GONE);
	}

	public ImageView getRightImageView2() {
		return (ImageView) mTopBar.findViewById(R.id.prj_top_right_img2);
	}

	public void setRightImageViewBg2(int resid) {
		getRightImageView2().setBackgroundResource(resid);
	}

	public void showRightImageView2() {
		getRightImageView2().setVisibility(View.VISIBLE);
	}

	public void hideRightImageView2() {
		getRightImageView2().setVisibility(View.GONE);
	}
}
