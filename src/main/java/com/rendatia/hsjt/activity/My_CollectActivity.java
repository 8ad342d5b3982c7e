/*
 * Shows the favorites screen with three text entries for teachers, videos and news. init() makes
 * this activity the click listener for all three, and onClick maps the tapped view's id to the
 * matching collection screen and starts it.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.collection.MyInformationActivity;
import com.rendatia.hsjt.activity.collection.MyTeacherActivity;
import com.rendatia.hsjt.activity.collection.MyVideoActivity;

/**
 * 我的收藏
 *
 */
public class My_CollectActivity extends BaseActivity implements View.OnClickListener{
	/** 名师 */
	private TextView tv_wo_de_mingshi;
	/** 视频 */
	private TextView tv_wo_de_shipin;
	/** 资讯 */
	private TextView tv_wo_de_zixun;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_my_collect);
		setTitle("我的收藏");
		// init() runs after setContainer so that the view ids it looks up belong to the layout set
		// there.
		init();

	}
	/**
	 * 初始化
	 */
	private void init() {
		//名师
		tv_wo_de_mingshi = (TextView) findViewById(R.id.tv_wo_de_mingshi);
		//视频
		tv_wo_de_shipin = (TextView) findViewById(R.id.tv_wo_de_shipin);
		//资讯
		tv_wo_de_zixun = (TextView) findViewById(R.id.tv_wo_de_zixun);
		
		tv_wo_de_zixun.setOnClickListener(this);
		tv_wo_de_shipin.setOnClickListener(this);
		tv_wo_de_mingshi.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Ids other than the three handled cases fall through the switch with no action.
		switch (view.getId()) {
		case R.id.tv_wo_de_zixun:
			startActivity(new Intent(My_CollectActivity.this,MyInformationActivity.class));
			break;
		case R.id.tv_wo_de_shipin:
			startActivity(new Intent(My_CollectActivity.this,MyVideoActivity.class));
			break;
		case R.id.tv_wo_de_mingshi:
			startActivity(new Intent(My_CollectActivity.this,MyTeacherActivity.class));
			break;
		}

	}

}
