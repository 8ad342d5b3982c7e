package com.rendatia.hsjt.activity;

import android.os.Bundle;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

/**
 * 用户指南界面
 */
public class UserGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A static screen like 关于我们: the guide text is in the layout, and nothing is loaded.
		setContainer(R.layout.activity_user_guide);
		setTitle("用户指南");
	}

}
