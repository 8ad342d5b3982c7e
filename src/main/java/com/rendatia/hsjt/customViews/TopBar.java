/*
 * Wraps a top bar already inflated inside another view instead of drawing its own content.
 * findTopBar must run first to locate prj_top_bar, and every other method goes through that
 * container, with most of them looking up a child view on each call. The setters change the text,
 * backgrounds, drawables and visibility of the title, the left and right icons, the back icon and
 * the right-hand text and image. Only setTitle keeps state, caching the title for getTitle.
 */
package com.rendatia.hsjt.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatia.hsjt.R;

/**
 * The NewApi lint suppression covers View.setBackground, an API 16 call used by setLeftIcon and
 * setRightIcon.
 */
@SuppressLint("NewApi")
public class TopBar extends LinearLayout {

	/**
	 * Null until findTopBar runs, and every accessor dereferences it.
	 */
	private View mTopBar;
	private CharSequence title;

	public TopBar(Context context) {
		super(context);
	}

	/**
	 * 设置查找的内容区域
	 */
	public void findTopBar(View topBarContainer) {
		mTopBar = topBarContainer.findViewById(R.id.prj_top_bar);
	}

	/**
	 * 设置标题
	 * 
	 */
	public void setTitle(CharSequence title) {
		getTitleView().setText(title);
		this.title = title;
	}

	/**
	 * 返回标题
	 */
	public String getTitle() {
		// Requires an earlier setTitle, since title starts null; it returns the stored value, not
		// the view's current text.
		return title.toString();
	}

	/**
	 * 获取标题文本
	 */
	public MarqueeText getTitleView() {
		return (MarqueeText) mTopBar
				.findViewById(R.id.prj_top_text);
	}

	/**
	 * 获取左侧图标
	 */
	public TextView getLeftIcon() {
		return (TextView) mTopBar.findViewById(R.id.prj_top_icon1);
	}

	/**
	 * 设置左侧图标
	 */
	public void setLeftIcon(Drawable icon) {
		TextView leftView = getLeftIcon();
		leftView.setBackground(icon);
	}

	/**
	 * 显示左侧图标
	 */
	public void showLeftIcon() {
		getLeftIcon().setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏左侧图标
	 */
	public void hideLeftIcon() {
		getLeftIcon().setVisibility(View.GONE);
	}

	/**
	 * 获取右侧图标
	 */
	public TextView getRightIcon() {
		return (TextView) mTopBar.findViewById(R.id.prj_top_icon2);
	}

	/**
	 * 设置右侧图标
	 */
	public void setRightIcon(Drawable icon) {
		TextView rightView = getRightIcon();
		rightView.setBackground(icon);
	}

	/**
	 * 显示右侧图标
	 */
	public void showRightIcon() {
		getRightIcon().setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏右侧图标
	 */
	public void hideRightIcon() {
		getRightIcon().setVisibility(View.GONE);
	}

	/**
	 * 获得回退图标
	 */
	public ImageView getBackIcon() {
		return (ImageView) mTopBar.findViewById(R.id.prj_top_back);
	}

	/**
	 * 设置回退图标
	 */
	public void setBackIcon(Drawable drawable) {
		getBackIcon().setImageDrawable(drawable);
	}

	/**
	 * 设置顶部栏背景颜色
	 */
	public void setTopBarColor(int color) {
		// color is a resource id passed to setBackgroundResource, and 0 skips everything. Only
		// R.color.white also turns the title white and swaps the back icon to to_left, so
		// setTopBarColor(R.color.white) changes three views while any other id changes just the
		// background.
		if (color != 0) {
			if (color == R.color.white) {
				getTitleView().setTextColor(getResources().getColor(R.color.white));
				setBackIcon(getResources().getDrawable(R.mipmap.to_left));
			}
			mTopBar.setBackgroundResource(color);
		}
	}
	public void hide(){
		mTopBar.setVisibility(View.GONE);
	}
	public void show(){
		mTopBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获取右侧TextView
	 */
	public TextView getRightTextView(){
		return (TextView) mTopBar.findViewById(R.id.prj_top_right_tv);
	}
	/**
	 * 设置右边文本
	 */
	public void setRightTextTV(String rightTv){
		getRightTextView().setText(rightTv);
	}
	/**
	 * 显示右边文本
	 */
	public void showRightTextView(){
		getRightTextView().setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏右边文本
	 */
	public void hideRightTextView(){
		getRightTextView().setVisibility(View.GONE);
	}
	
	/**
	 * 获取右边的图标
	 */
	public ImageView getRightImageView(){
		return (ImageView)mTopBar.findViewById(R.id.prj_top_right_img);
	}
	/**
	 * 返回左上角图标
	 */
	public ImageView getLeftImageView(){
		return (ImageView)mTopBar.findViewById(R.id.prj_top_menu);
	}
	public void setLeftImageViewBg(int resid){
		getLeftImageView().setBackgroundResource(resid);
	}
	/**
	 * 显示导航
	 */
	public void showLeftImageView(){
		getLeftImageView().setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏导航
	 */
	public void hideLeftImageView(){
		getLeftImageView().setVisibility(View.GONE);
	}
	/**
	 * 返回左上角回退图标
	 */
	public ImageView getbackImageView(){
		// Looks up prj_top_back, the same view as getBackIcon, so both sets of back-icon methods
		// act on one ImageView.
		return (ImageView)mTopBar.findViewById(R.id.prj_top_back);
	}
	public void setbackImageViewBg(int resid){
		getbackImageView().setBackgroundResource(resid);
	}
	/**
	 * 显示回退图标
	 */
	public void showbackImageView(){
		getbackImageView().setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏回退图标
	 */
	public void hidebackImageView(){
		getbackImageView().setVisibility(View.GONE);
	}
	
}
