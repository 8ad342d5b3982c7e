/*
 * Signs the user in either by phone number and password or through a WeChat, Weibo or QQ account
 * via ShareSDK, and both paths end in loginRequest. Once the server accepts the login,
 * afterLoginSuccess saves the account in LoginService and starts a chain of checks. If no gender
 * is cached, the profile is fetched, and a blank gender sends the user to the profile screen. If
 * no nurse verification status is cached, that is fetched next, and then the main screen opens.
 * Values cached in SharedPreferencesUtils_Hsjt decide which requests are skipped, so a user with
 * both cached goes straight to the main screen.
 */
package com.rendatia.hsjt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.service.LoginService;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.HsjtApplication;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.NurseVerificationInfoEntity;
import com.rendatia.hsjt.entity.PresonalInfoEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.FormatCheckUtils;
import com.rendatia.hsjt.utils.NetworkUtil;
import com.rendatia.hsjt.utils.SharedPreferencesUtils_Hsjt;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {

	/**
	 * Holds the saved account. Its stored username and password prefill the fields in setViews,
	 * and it is updated after each successful login.
	 */
	private LoginService service;
	private LoginService service1;

	private Button ngLogin;
	private Button ngRegister;
	private TextView ngForget;
	private EditText ngUser;
	private EditText ngPwd;
	private Context context;
	
	/**
	 * Last values parsed from the profile and verification responses. They are assigned and read
	 * only inside those response handlers.
	 */
	private String gender = null;
	private String infomainData = null;
	private String status = null;

	public String thirdparty_name;// 第三方  名称
	/**
	 * Static, so the value outlives this activity instance. onComplete sets it to true, while the
	 * password path writes false to preferences rather than to this field.
	 */
	public static boolean isthirdparty = false;// 判断是否第三方登录
	public String thirdparty_id; // 第三方登录的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation and the no-title feature are requested before super.onCreate, because window
		// features must be set before any content is added.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised here so that the platform buttons wired in InitData can create
		// Platform objects.
		ShareSDK.initSDK(this);
		NetworkUtil.checkNetworkState(this);
		setContainer(R.layout.activity_login);
		registerEvent();
		// Kept for the preference writes in LoadPersonalInformation's response handler.
		context = this;

		service = new LoginService();
		service1 = new LoginService();

		setTitle("登录");
		getTopBar().getBackIcon().setVisibility(View.GONE);

		// setViews must run before InitData, because InitData attaches listeners to the image
		// buttons that setViews looks up.
		setViews();
		InitData();
	}
	private ImageButton login_wechat;
	private ImageButton login_weibo;
	private ImageButton login_qq;

	/**
	 * Empty marker type. onEvent closes this screen when such an event is delivered to it.
	 */
	public static class LoginFinishEvent {
	}
	 

	public void onEvent(LoginFinishEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * ShareSDK calls this after showUser succeeds. It maps the platform name to the login type
	 * sent to the server and reads that platform's own nickname field; for example, QQ gives type
	 * "qq" and the "nickname" entry. An unrecognised platform leaves type empty, so nothing is
	 * saved or sent. String.valueOf turns a missing entry into the text "null".
	 */
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		String type = "";
		String platformName = plat.getName();
		Log.v("platformName", platformName);
		// The platform's user id becomes the account id for the server login.
		thirdparty_id = plat.getDb().getUserId();
		if (platformName.equals("SinaWeibo")) {
			type = "weibo";
			thirdparty_name = String.valueOf(res.get("screen_name")); // 名称
		} else if (platformName.equals("QQ")) {
			type = "qq";
			thirdparty_name = String.valueOf(res.get("nickname"));
		} else if (platformName.equals("Wechat")) {
			type = "wechat";
			thirdparty_name = String.valueOf(res.get("nickname"));
		}

		isthirdparty = true;// 判断是否第三方登录
		if (!type.equals("")) {
			SharedPreferencesUtils_Hsjt.setThirdparty(getApplicationContext(),
					isthirdparty);// 判断是否第三方登录
			SharedPreferencesUtils_Hsjt.setFullName(getApplicationContext(),
					thirdparty_name, plat.getDb().getUserId());// 保存第三方昵称和第三方id
			
			// The request is posted to mHandler rather than made here, so loginRequest runs on the
			// looper mHandler is bound to.
			Message mMessage = new Message();
			mMessage.obj = type;
			mHandler.sendMessage(mMessage);
		}

	}

	/**
	 * Created with the no-argument constructor while the activity is being constructed, so it is
	 * bound to the main thread's looper. It reads thirdparty_id and thirdparty_name from fields,
	 * so both must be set before the message is sent.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String type = (String) msg.obj;

			// 用第三方账号的id登录
			loginRequest(thirdparty_id, "", thirdparty_name, type);
		};
	};

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// Failures and cancellations are only logged, and the user stays on this screen with no
		// message.
		String ms = t.getMessage();
		Log.v("platformName", "onError===" + ms + "------" + action);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Log.v("platformName", "onCancel");
	}

	/**
	 * Looks up the views and sends clicks on the account buttons to onClick. The third-party image
	 * buttons are wired separately in InitData.
	 */
	private void setViews() {
		ngLogin = (Button) findViewById(R.id.ngLogin);
		ngRegister = (Button) findViewById(R.id.ngRegister);
		ngForget = (TextView) findViewById(R.id.ngForget);
		ngUser = (EditText) findViewById(R.id.ng_user);
		ngPwd = (EditText) findViewById(R.id.ng_pwd);
		login_wechat = (ImageButton) findViewById(R.id.login_wechat);
		login_weibo = (ImageButton) findViewById(R.id.login_weibo);
		login_qq = (ImageButton) findViewById(R.id.login_qq);

		ngLogin.setOnClickListener(this);
		ngRegister.setOnClickListener(this);
		ngForget.setOnClickListener(this);
		ngUser.setText(service.getUsername());
		ngPwd.setText(service.getPwd());

	}

	/**
	 * Each third-party button records its login type in preferences and then asks ShareSDK for the
	 * user's profile. The result comes back to onComplete, onError or onCancel on this activity.
	 */
	public void InitData() {

		login_wechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("Platform", "wechat");
				SharedPreferencesUtils_Hsjt.setLoginTyp(getApplicationContext(),
						"wechat");
				Platform mWechat = new Wechat(LoginActivity.this);
				mWechat.setPlatformActionListener(LoginActivity.this);
				mWechat.SSOSetting(false);
				mWechat.showUser(null);
			}
		});

		login_weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("Platform", "weibo");
				SharedPreferencesUtils_Hsjt.setLoginTyp(getApplicationContext(),
						"weibo");
				Platform mWeibo = new SinaWeibo(LoginActivity.this);
				mWeibo.setPlatformActionListener(LoginActivity.this); // 设置事件回调
				mWeibo.SSOSetting(false);
				mWeibo.showUser(null);
			}
		});

		login_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("Platform", "qq");
				SharedPreferencesUtils_Hsjt.setLoginTyp(getApplicationContext(),
						"qq");
				Platform mQQ = new QQ(LoginActivity.this);
				mQQ.setPlatformActionListener(LoginActivity.this);
				mQQ.SSOSetting(false);
				mQQ.showUser(null);

			}
		});
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// The forgot-password screen receives the "open" extra so it knows it was opened from
		// login.
		switch (view.getId()) {
		case R.id.ngLogin:
			setLogin();
			break;
		case R.id.ngRegister:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.ngForget:
			intent = new Intent(this, ForgetPWActivity.class);
			intent.putExtra("open", "LOGINOPENFORGET");
			startActivity(intent);
			break;
		}
	}

	/**
	 * 判断账号密码是否为空 进行登陆操作
	 */
	private void setLogin() {
		// The checks run in order and stop at the first failure: empty number, number rejected by
		// FormatCheckUtils, empty password, then a password shorter than 6 characters. For
		// example, a valid number with password "12345" gets the too-short message and no request
		// is made.
		String user = ngUser.getText().toString();
		String pwd = ngPwd.getText().toString();

		if ((user.isEmpty()) || (user.equals(""))) {
			Toast.makeText(this, "请您输入手机号！", Toast.LENGTH_SHORT).show();
		} else {
			if (!FormatCheckUtils.checkMobileNumberValid(user)) {
				ToastUtils.shortShowStr(LoginActivity.this, "请输入正确的手机号！");
			} else {
				if ((pwd.isEmpty()) || (pwd.equals(""))) {
					Toast.makeText(this, "请您输入密码！", Toast.LENGTH_SHORT).show();

				} else {
					if (pwd.length() < 6) {
						ToastUtils.shortShowStr(LoginActivity.this,
								"密码不能小于6位");
					} else if ((pwd.isEmpty()) || (pwd.equals(""))) {
						Toast.makeText(this, "请您输入密码！", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Before a password login, the stored third-party flag and login type are
						// reset, so no state from an earlier third-party login remains.
						SharedPreferencesUtils_Hsjt.setThirdparty(
								getApplicationContext(), false);// 第三方登录状态改成false
						SharedPreferencesUtils_Hsjt.setLoginTyp(
								getApplicationContext(), "");// 清空登录类型
						// A password login passes an empty name and type. Third-party logins pass
						// the platform id and nickname instead, with an empty password.
						loginRequest(user, pwd, "", ""); // 去登陆
					}
				}
			}
		}

	}

	/**
	 * 登录请求
	 * 
	 * @param user
	 * @param pwd
	 */
	public void loginRequest(final String user, final String pwd,String setname,final String type) {
		// A response whose mainData is the text "[]" counts as no data. Flag 0 means the login was
		// accepted, and any other flag shows attachData1 as the message.
		httpPostOnBaseUrl(getApplicationContext(), HJBaseRequestParams
				.getLoginParams(user, pwd,setname,type),
				new ResponseHandler(ReturnInfo.class)
						{
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if ((response != null)
								&& (!response.mainData.equals("[]"))) {
							if (response.flag == 0) {
								
								ToastUtils.shortShowStr(
										getApplicationContext(), "登录成功");
								
								// user and pwd are the values passed in, so a third-party login
								// stores the platform id as the account with an empty password.
								afterLoginSuccess(user,pwd);
								
							} else {
								String errorMsg = response.attachData1;
								ToastUtils.shortShowStr(
										getApplicationContext(), errorMsg);
							}
						} else {
							ToastUtils.shortShowStr(getApplicationContext(),
									"无相关数据");
						}
					}

				});
	}
	
	/**
	 * Saves the account, password, a display name equal to the account, and the image path and
	 * address already in GlobalParams. It then hides the progress dialog and starts the profile
	 * checks.
	 */
	private void afterLoginSuccess(String account, String pwd) {
		service.rememberPwd(true);
		
		service.login(account, pwd, account,
				GlobalParams.getInstance().getUser().getImagePath(),
				GlobalParams.getInstance().getUser().getAddress());
		
		hideProgressDialog();
		
		getWczlFlag();
	}
	
	private void getWczlFlag(){
		// An empty cached gender triggers a profile request; any cached value skips straight to
		// the verification check.
		String _wczlFlag = SharedPreferencesUtils_Hsjt.
				getWszlFlag_Gender(LoginActivity.this);
		if(TextUtils.isEmpty(_wczlFlag)){
			LoadPersonalInformation();
		} else {
			getNurseRzFlag();
		}
	}
	
	private void getNurseRzFlag(){
		// An empty cached status triggers a verification request; otherwise the main screen opens
		// immediately.
		String _nurseRzFlag = SharedPreferencesUtils_Hsjt.
				getNurseRzFlag(LoginActivity.this);
		if(TextUtils.isEmpty(_nurseRzFlag)){
			LoadNurseVerificationInfo();
		} else {
			toMainActivity();
		}
	}
	
	//请求个人信息
	private void LoadPersonalInformation() {
		// A blank gender or the literal text "null" clears the cached gender and opens the profile
		// completion screen. Any other gender is cached, and the verification check follows. On
		// errors the message shown is errorInfo, falling back to mainData and then to a generic
		// failure text.
		httpPostOnBaseUrl(false, LoginActivity.this,
				HJBaseRequestParams.getPerfectInformation(),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if ((response != null)
								&& (!TextUtils.isEmpty(response.mainData))
								&& (!response.mainData.equals("[]"))) {
							if (response.flag == 0) {
								Gson gson = new Gson();
								PresonalInfoEntity presonalInfo = gson.fromJson(
										response.mainData,
										PresonalInfoEntity.class);
								gender = presonalInfo.getGender();
								if (TextUtils.isEmpty(gender)
										|| gender.equals("null")) {
									SharedPreferencesUtils_Hsjt.setWszlFlag_Gender(
											context, "");
									toWszlActivity();
								} else {
									SharedPreferencesUtils_Hsjt.setWszlFlag_Gender(
											context, gender);
									getNurseRzFlag();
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
										errorMsg, Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "暂无数据",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	//请求护理员认证信息
		private void LoadNurseVerificationInfo() {
			// When mainData equals the server's no-record text, the cached status is cleared and
			// the main screen opens. Otherwise the parsed status is stored through the
			// four-argument login call and cached, with blank or "null" cached as an empty string.
			// Both branches then open the main screen.
			httpPostOnBaseUrl(false, getApplicationContext(),
					HJBaseRequestParams.getNurseVerificationInfo(),
					new ResponseHandler(ReturnInfo.class) {

						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
							super.onSuccess(statusCode, response);
							if ((response != null)
									&& (!TextUtils.isEmpty(response.mainData))
									&& (!response.mainData.equals("[]"))) {
								if (response.flag == 0) {
									infomainData = response.mainData;
									String _data_flag = "没有相关资料";
									if (infomainData.equals(_data_flag)) {
										// toMainActivity only starts the next screen and calls
										// finish, which does not stop this method, so the
										// preference write below still runs.
										toMainActivity();
										SharedPreferencesUtils_Hsjt.
											setNurseRzFlag(LoginActivity.this, "");
									} else {
										Gson gson = new Gson();
										NurseVerificationInfoEntity nurseVerificationInfoEntity = gson
												.fromJson(
														response.mainData,
														NurseVerificationInfoEntity.class);
										status = nurseVerificationInfoEntity
												.getStatus();
										service.login(GlobalParams.getInstance()
												.getUser().getAccount(), status,
												null,
												SharedPreferencesUtils_Hsjt
														.getWszlFlag_Gender(LoginActivity.this));
										
										if (status == null
												|| TextUtils.isEmpty(status)
												|| status.equals("null")) {
											SharedPreferencesUtils_Hsjt.
												setNurseRzFlag(LoginActivity.this, "");
											toMainActivity();
										} else {
											SharedPreferencesUtils_Hsjt.
												setNurseRzFlag(LoginActivity.this, status);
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
	 * The target classes come from HsjtApplication. Each transition finishes this activity so that
	 * Back does not return to login.
	 */
	public void toMainActivity(){
		startActivity(new Intent(this, ((HsjtApplication) getApplication()).getMainActivityClass()));
		finish();
	}
	
	public void toWszlActivity(){
		startActivity(new Intent(this, ((HsjtApplication) getApplication()).getPectInfoActivity()));
		finish();
	}
	
	public void toIdentInfoActivity(){
		startActivity(new Intent(this, ((HsjtApplication) getApplication()).getIdentInfoActivityClass()));
		finish();
	}

}
