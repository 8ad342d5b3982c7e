/*
 * Shows a focusable popup, 300 pixels wide and as tall as its content, that lists the given
 * strings through NurseTypeAdapter in a ListView. Picking a row goes straight to the caller's
 * OnItemClickListener, and this class does not dismiss the window on a pick. It closes itself only
 * when a touch lifts above the top of city_expandablelistview, or through PopupWindow's own
 * handling.
 */
package com.rendatia.hsjt.customViews;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.NurseTypeAdapter;

import java.util.List;

public class NursePopupWindow extends PopupWindow {
	private View mMenuView;
	private ListView tv_nurse_type;
	private List<String> nurseTypeList = null;

	public NursePopupWindow(Activity context,
			AdapterView.OnItemClickListener onclicklistener, List<String> nurseTypeList) {
		super(context);
		this.nurseTypeList = nurseTypeList;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.nursepopupwindow, null);
		tv_nurse_type = (ListView) mMenuView.findViewById(R.id.tv_nurse_type);
		NurseTypeAdapter nurseTypeAdapter = new NurseTypeAdapter(context,
				nurseTypeList);
		tv_nurse_type.setAdapter(nurseTypeAdapter);
		tv_nurse_type.setOnItemClickListener(onclicklistener);
		this.setContentView(mMenuView);
		// The width is a raw pixel count, not scaled by density, so it covers less of the screen
		// on denser displays.
		this.setWidth(300);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		// 触摸位置在内容区域上方时关闭弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.city_expandablelistview)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning false leaves the event unconsumed, so the root's own touch handling
				// still runs.
				return false;
			}
		});

	}

}
