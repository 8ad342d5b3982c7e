/*
 * Builds a focusable popup from the nurse_answer_popupwindow layout whose two checked text views
 * share one caller-supplied click listener, so the caller tells them apart by view. The window
 * wraps its content on a transparent background. A touch listener on the root dismisses it when a
 * finger lifts above the top of city_expandablelistview. getOkView and getNoView expose the two
 * options so callers can read or set their checked state.
 */
package com.rendatia.hsjt.customViews;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.QuestionEntity;

import java.util.List;

public class AnswerPopupWindow extends PopupWindow {
	private View mMenuView;
	private CheckedTextView ctv_ok, ctv_no;
	private List<QuestionEntity> questionList = null;

	public AnswerPopupWindow(Activity context,
			List<QuestionEntity> questionList, View.OnClickListener onclicklistener) {
		super(context);
		this.questionList = questionList;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.nurse_answer_popupwindow, null);
		ctv_ok = (CheckedTextView) mMenuView.findViewById(R.id.ctv_shi_ok);
		ctv_no = (CheckedTextView) mMenuView.findViewById(R.id.ctv_fou_no);
		ctv_ok.setOnClickListener(onclicklistener);
		ctv_no.setOnClickListener(onclicklistener);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		// 触摸位置在内容区域上方时关闭弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// getTop and event.getY share the root's coordinates: with a top of 120, a lift at
				// y 80 dismisses and one at y 150 does not.
				int height = mMenuView.findViewById(R.id.city_expandablelistview)
						.getTop();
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

	public CheckedTextView getOkView() {
		return ctv_ok;
	}

	public CheckedTextView getNoView() {
		return ctv_no;
	}
}
