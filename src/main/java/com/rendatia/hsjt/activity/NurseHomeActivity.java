/*
 * Splash screen: it hides the title and top bar, shows the splash layout that the application
 * supplies, and plays a two-second fade. When the fade ends it opens the main activity class and
 * finishes. A separate chain starting at getWczlFlag checks cached SharedPreferences flags for the
 * profile and the real-name verification. When a flag is missing it asks the server, stores the
 * answer and goes to either the main screen or the profile screen. The gender, status and
 * infomainData fields hold values from the latest responses.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.rendatia.bhbase.BaseApplication;
import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.service.LoginService;
import com.rendatia.bhbase.service.SdcardReceiver;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.HsjtApplication;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.NurseVerificationInfoEntity;
import com.rendatia.hsjt.entity.PresonalInfoEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.SharedPreferencesUtils_Hsjt;
import com.google.gson.Gson;

/* 
 * 欢迎引导页
 */
public class NurseHomeActivity extends BaseActivity {

	private SdcardReceiver receiver;// 需要注销
	private LoginService service;
	private String gender = "";
	private String infomainData = "";// 用户是否实名认证是否完成标志
	private String status = "";// 用户是否通过实名认证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, so it comes ahead of
		// super.onCreate and setContainer.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContainer(((BaseApplication) this.getApplication())
				.getSplashLayoutID());
		this.getTopBar().hide();
		// Created here so the verification callback can later pass the fetched status to login.
		service = new LoginService();
		startAnimation();
	}

	/**
	 * 开始动画
	 */
	private void startAnimation() {
		// Opacity only moves from 0.9 to 1.0 over 2000 ms, so the animation acts mainly as a
		// two-second wait before navigation.
		AlphaAnimation anim = new AlphaAnimation(0.9f, 1.0f);
		anim.setDuration(2000); // 动画时间ms
		anim.setRepeatCount(0);// 不无限循环
		getContainer().startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation paramAnimation) {

			}

			@Override
			public void onAnimationRepeat(Animation paramAnimation) {

			}

			@Override
			public void onAnimationEnd(Animation paramAnimation) {

				// Finishing after starting the main activity removes the splash from the back
				// stack.
				NurseHomeActivity.this.startActivity(new Intent(
						NurseHomeActivity.this,
						((HsjtApplication) getApplication())
								.getMainActivityClass()));
			 	 finish();
			}
		});
	}

	/**
	 * 1.首先判断是否完成资料，完成资料获取获取用户认证标志
	 */
	private void getWczlFlag() {
		// The stored gender doubles as the profile-complete marker: an empty value means the
		// profile must be fetched from the server.
		String _wczlFlag_ = SharedPreferencesUtils_Hsjt
				.getWszlFlag_Gender(this);
		if (TextUtils.isEmpty(_wczlFlag_)) {

			// 完成资料接口
			LoadPersonalInformation();

		} else {
			// 获取用户实名认证信息
			getNurseRzFlag();
		}
	}

	private void getNurseRzFlag() {

		String _NurseRzFlag_ = SharedPreferencesUtils_Hsjt
				.getNurseRzFlag(this);
		// The flag counts as missing when it is null, empty or the literal text "null"; a missing
		// flag triggers the verification request.
		if (_NurseRzFlag_ == null || TextUtils.isEmpty(_NurseRzFlag_) || _NurseRzFlag_.equals("null")) {
			// 实名认证接口
			LoadNurseVerificationInfo();

		} else {

			// main
			toMainActivity();
		}

	}

	/**
	 * 完成资料接口
	 */
	private void LoadPersonalInformation() {

		httpPostOnBaseUrl(false, this, HJBaseRequestParams
				.getPerfectInformation(), new ResponseHandler(
				ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				// A null response, or a mainData that is empty or "[]", only shows a toast and
				// navigates nowhere, so the splash stays on screen.
				if (response != null
						&& !TextUtils.isEmpty(response.mainData)
						&& !response.mainData.equals("[]")) {

					if (response.flag == 0) {

						Gson gson = new Gson();
						PresonalInfoEntity presonalInfo = gson.fromJson(
								response.mainData, PresonalInfoEntity.class);

						// A usable gender, for example "1", is cached and the flow moves on to the
						// verification check; an empty or "null" gender clears the cache and opens
						// the profile screen.
						gender = presonalInfo.getGender();

						if (!TextUtils.isEmpty(gender) &&  !gender.equals("null")) {

							SharedPreferencesUtils_Hsjt.setWszlFlag_Gender(
									NurseHomeActivity.this, gender);
							getNurseRzFlag();

						} else {

							SharedPreferencesUtils_Hsjt.setWszlFlag_Gender(
									NurseHomeActivity.this, "");

							toWszlActivity();
						}

					} else {
						// The message falls back from errorInfo to mainData and then to a fixed
						// text.
						String errorMsg = response.errorInfo;
						if (TextUtils.isEmpty(errorMsg)) {
							errorMsg = response.mainData;
							if (TextUtils.isEmpty(errorMsg)) {
								errorMsg = "请求失败";
							}
						}
						Toast.makeText(getApplicationContext(), errorMsg,
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getApplicationContext(), "暂无数据",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	/**
	 * 账户认证接口
	 */
	private void LoadNurseVerificationInfo() {

		httpPostOnBaseUrl(false, this.getApplicationContext(),
				HJBaseRequestParams.getNurseVerificationInfo(),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);

						if (response != null
								&& !TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")) {

							if (response.flag == 0) {
								
								infomainData = response.mainData;
								// The server sends this exact text when there is no verification
								// record.
								String _data_flag = "没有相关资料";
								
								if (infomainData.equals(_data_flag)) {
									
									// finish does not stop this callback, so the flag below is
									// still cleared after navigation starts.
									toMainActivity();									
									SharedPreferencesUtils_Hsjt.setNurseRzFlag(NurseHomeActivity.this, "");
									
								} else {

									Gson gson = new Gson();
									NurseVerificationInfoEntity nurseVerificationInfoEntity = gson
											.fromJson(response.mainData,
													NurseVerificationInfoEntity.class);

									status = nurseVerificationInfoEntity
											.getStatus();

									// 更新status值
									service.login(GlobalParams.getInstance()
											.getUser().getAccount(), status,
											null, SharedPreferencesUtils_Hsjt
													.getWszlFlag_Gender(NurseHomeActivity.this));
									// Both branches open the main screen. A usable status is
									// cached so later launches skip this request; otherwise the
									// flag is cleared so the next launch asks again.
									if (!TextUtils.isEmpty(status) && !status.equals("null") && status!=null) {
										SharedPreferencesUtils_Hsjt
										.setNurseRzFlag(
												NurseHomeActivity.this,
												status);
										toMainActivity();
									}else{
										SharedPreferencesUtils_Hsjt.setNurseRzFlag(NurseHomeActivity.this, "");
										toMainActivity();		
										
									}
									
								}

							} else {
								String errorMsg = response.errorInfo;
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = response.mainData;

									if (TextUtils.isEmpty(errorMsg)) {
										errorMsg = "请求失败";
									}
								}
								Toast.makeText(getApplicationContext(),
										errorMsg, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "暂无数据",
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * Each to* method finishes this activity after starting its target, so back never returns to
	 * the splash.
	 */
	public void toMainActivity() {
		startActivity(new Intent(this, ((HsjtApplication) getApplication())
				.getMainActivityClass()));
		finish();
	}

	public void toWszlActivity() {
		startActivity(new Intent(this, ((HsjtApplication) getApplication())
				.getPectInfoActivity()));
		finish();
	}
	public void toIdentInfoActivity() {
		startActivity(new Intent(this, ((HsjtApplication) getApplication())
				.getIdentInfoActivityClass()));
		finish();
	}	

	protected void setStartTransaction() {
		// The incoming screen has no animation and the splash fades out.
		overridePendingTransition(R.anim.no_action, R.anim.fade_out);
	}

	@SuppressWarnings("unused")
	private void setupSdcardParams() {

		// Sets the storage flags in GlobalParams from the current external storage state.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 存在并可以存储
			GlobalParams.getInstance().setExistSdcard(true);
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {// 只读
				GlobalParams.getInstance().setCanWriteSdcard(true);
			}
		}
	}

	private void registerSDCardListener() {
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry file-scheme data, so the filter needs this scheme to match them.
		intentFilter.addDataScheme("file");

		receiver = new SdcardReceiver();
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// The receiver exists only if registerSDCardListener ran, so it is unregistered only when
		// it is non-null.
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 opens the main activity without finishing the splash.
			switch (msg.what) {
			case 1:
				startActivity(new Intent(NurseHomeActivity.this,
						((HsjtApplication) getApplication())
								.getMainActivityClass()));
				break;
			}
		}
	};
}
