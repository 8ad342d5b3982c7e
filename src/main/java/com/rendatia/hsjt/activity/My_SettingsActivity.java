/*
 * Shows the settings screen. Four views share this activity as click listener, and onClick routes
 * by id to the password screen, about-us, feedback, or a logout confirmation. Confirming logout
 * clears the login through GlobalParams, shows a toast, posts an onFinishEvent with result 10 on
 * the default EventBus, and finishes this activity. Cancelling only dismisses the dialog.
 */
package com.rendatia.hsjt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.onFinishEvent;

import de.greenrobot.event.EventBus;

/**
 * 我的设置
 * 
 */
public class My_SettingsActivity extends BaseActivity implements
		View.OnClickListener {
	/** 我们 */
	private TextView settings_our_tv;
	/** 意见 */
	private TextView settings_advice_tv;
	/** 找回密码 */
	private TextView settings_retMM_tv;
	 // 退出按钮
	private Button my_quit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_my__settings);
		setTitle("我的设置");
		init();
	}

	private void init() {
		settings_our_tv = (TextView) findViewById(R.id.settings_our_tv);
		settings_our_tv.setOnClickListener(this);
		settings_advice_tv = (TextView) findViewById(R.id.settings_advice_tv);
		settings_advice_tv.setOnClickListener(this);
		settings_retMM_tv = (TextView) findViewById(R.id.settings_retMM_tv);
		//忘记密码
		settings_retMM_tv.setOnClickListener(this);
		// 退出
		my_quit = (Button) findViewById(R.id.my_quit);
		my_quit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Every id other than the four wired views reaches default and does nothing.
		switch (v.getId()) {
			case R.id.settings_retMM_tv:
				// 修改密码
				Intent forgetpw = new Intent(this,ForgetPWActivity.class);
				forgetpw.putExtra("open", "MYSETOPENFORGET");
				startActivity(forgetpw);
				break;
			case R.id.settings_our_tv:
				// 我们
				Intent AboutUs = new Intent(this,AboutUsActivity.class);
				startActivity(AboutUs);
				break;
			case R.id.settings_advice_tv:
				// 意见
				Intent feedback = new Intent(this,FeedBackActivity.class);
				startActivity(feedback);
				break;
			case R.id.my_quit:
				quit();
				break;
			default:
				break;
		}
	}
	/**
	 * 退出
	 */
	private void quit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出");
		builder.setMessage("你确定要退出么？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// loginOut() returns before the event is built and posted, so any
						// subscriber handling the event runs after the login state has been
						// cleared.
						GlobalParams.getInstance().loginOut();
						Toast.makeText(My_SettingsActivity.this, "注销成功",
								Toast.LENGTH_SHORT).show();
						onFinishEvent event = new onFinishEvent();
						// Subscribers receive the event object itself and can branch on its result
						// field, which is set to 10 here.
						event.result = 10;	
						EventBus.getDefault().post(event);// 传递消息
						// finish() is called last, after the toast and the event, so only this
						// settings screen closes here. Other screens depend on their own handling
						// of the posted event.
						finish();				
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		// The dialog returned by create() is not kept; show() on the builder creates and displays
		// its own dialog.
		builder.create();
		builder.show();
	}
}
