/*
 * Shows a fixed screen: puts the tip-of-day layout into the base container and sets the 文章详情
 * title.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

public class TipOfDayActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_tip_of_day);
		setTitle("文章详情");

	}

}
