/*
 * Displays a fixed layout under a constant title and has no other behaviour.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

public class RecomTeaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_recom_tea);
		setTitle("文章详情");
	}

}
