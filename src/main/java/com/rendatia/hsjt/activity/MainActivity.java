/*
 * Home screen that shows the main layout with a title. doClick takes a View so a layout click
 * attribute can use it to open PerfectInfoActivity.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

public class MainActivity extends BaseActivity {

	private Button tiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_main);
		setTitle("首页");
	}
	
	public void doClick(View view){
		Intent intent = new Intent(this,PerfectInfoActivity.class);
		startActivity(intent);
	}
}
