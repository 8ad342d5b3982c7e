/*
 * Shows a fixed 263 by 300 pixel focusable popup from the qdpopupwindow layout. Its three text
 * views all report to one caller-supplied click listener, so the caller tells them apart by view
 * id. A transparent background drawable is set, and a touch on the root that lifts above the top
 * of qd_feileill dismisses the window.
 */
package com.rendatia.hsjt.customViews;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendatia.hsjt.R;

public class QdPopupWindow extends PopupWindow {
	private View qMenuView;
	private TextView  qd_shijian, qd_shichang, qd_jiage;

	public QdPopupWindow(Activity context,
			View.OnClickListener onClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		qMenuView = inflater.inflate(R.layout.qdpopupwindow, null);

		qd_shijian = (TextView) qMenuView.findViewById(R.id.qd_shijian);
		qd_shichang = (TextView) qMenuView.findViewById(R.id.qd_shichang);
		qd_jiage = (TextView) qMenuView.findViewById(R.id.qd_jiage);

		qd_shijian.setOnClickListener(onClickListener);
		qd_shichang.setOnClickListener(onClickListener);
		qd_jiage.setOnClickListener(onClickListener);
		// 设置弹出窗体的View
		this.setContentView(qMenuView);
		// 设置弹出窗体的宽
		this.setWidth(263);
		// 设置弹出窗体的高
		this.setHeight(300);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// qMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		qMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Both values are in qMenuView coordinates: with qd_feileill's top at 40, a lift
				// at y 10 dismisses and one at y 60 leaves the popup open.
				int height = qMenuView.findViewById(R.id.qd_feileill).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return false;
			}
		});

	}

}
