/*
 * Shows the about-us layout inside the base activity's container and titles the screen.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_about_us);
		setTitle("关于我们");
	}

}
