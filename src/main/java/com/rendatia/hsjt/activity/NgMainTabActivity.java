/*
 * Runs the app's main screen: a five-tab bottom bar whose tab changes rewrite the shared title
 * bar, plus handlers for push events, location broadcasts and the back key. onCreate builds the
 * tabs, sets up the title bar, starts the push SDK and requests the new-message flag, whose reply
 * updates the "我的" tab's hint. EventBus-style onEvent methods turn push payloads into an
 * order-detail request, store the push client id on the server, and switch tabs on request. On the
 * order tab a sort popup posts Order_rank_event values. Fields such as mTabHost, newEntry and
 * prj_top_back are shared by these callbacks.
 */
package com.rendatia.hsjt.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.service.LoginService;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.customViews.QdPopupWindow;
import com.rendatia.hsjt.entity.NewMessageEntry;
import com.rendatia.hsjt.entity.Order_rank_event;
import com.rendatia.hsjt.entity.qd.QiangDanEntity;
import com.rendatia.hsjt.fragments.HukaoFragment;
import com.rendatia.hsjt.fragments.MainFragment;
import com.rendatia.hsjt.fragments.MyFragment;
import com.rendatia.hsjt.fragments.mingshi.MingshiFragment;
import com.rendatia.hsjt.fragments.qiangdan.QiangDanFragment;
import com.rendatia.hsjt.getui.GeTui_ClientId_Event;
import com.rendatia.hsjt.getui.Getui_PyaloadData_Event;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.HsjtOrderStatusManageUtils;
import com.rendatia.hsjt.utils.Common;
import com.rendatia.hsjt.utils.LocationSvc;
import com.rendatia.hsjt.utils.SharedPreferencesUtils_Hsjt;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主菜单
 *
 */
public class NgMainTabActivity extends BaseActivity {

	/** 标签栏 **/
	private FragmentTabHost mTabHost = null;
	/**
	 * Created only in startLocating and dismissed by LocationBroadcastReceiver after it handles a
	 * location broadcast.
	 */
	private ProgressDialog dialog;
	private ImageView prj_top_back;
	private SharedPreferences preferences;
	/**
	 * Holds the current sort label: the right text when the order tab opens, then "时间", "时长" or
	 * "价格" after a menu choice.
	 */
	private String sortLabel = "";
	/**
	 * Stores the latest hasUpdate value from loadNewMessage under the key "newmessage".
	 */
	private SharedPreferences spNewMessage;
	/**
	 * Re-inflated each time the DynamicMain tab is selected; shijian, shichang and jiage come from
	 * it and supply the label copied to the right text.
	 */
	private View qMenuView;
	private TextView shijian;
	private TextView shichang;
	private TextView jiage;
	private LoginService service;
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;
	/**
	 * Stays empty unless the launching intent carries a "login" extra; a non-empty value makes the
	 * exit path post LoginFinishEvent.
	 */
	private String isFromLogin = "";
	/**
	 * Must exist before initTabHost, because getIndicatorView calls getHasUpdate on it while
	 * building the "我的" indicator.
	 */
	private NewMessageEntry newEntry;
	/**
	 * A new popup is created on every right-text click; the menu handler dismisses the most recent
	 * one.
	 */
	private QdPopupWindow qdPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContainer(R.layout.ng_main_tab);
		newEntry = new NewMessageEntry();
		spNewMessage = getSharedPreferences("newmessage", Context.MODE_PRIVATE);
		setTitle("首页");
		preferences = getSharedPreferences("mingshifragment",
				Context.MODE_PRIVATE);
		service = new LoginService();
		// Only a present extra overwrites the empty default, so isFromLogin is never null.
		if (getIntent().getStringExtra("login") != null) {
			isFromLogin = getIntent().getStringExtra("login");
		}
		registerEvent();
		setImg(R.mipmap.ditu_iocn);
		showLeftImgv();
		// The tab listener attached in initTabHost is not invoked for the initial tab, so the home
		// title comes from the setTitle call above.
		initTabHost();
		// Runs after initTabHost but before any later tab change, so prj_top_back is assigned
		// before onTabchListenter dereferences it.
		initTitle();
		InitGetuiInfo();
		// Called last; its reply refreshes the hint view on tab index 4, which initTabHost must
		// already have built.
		loadNewMessage();
	}

	/**
	 * 初始化个推信息
	 */
	private void InitGetuiInfo() {
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	/**
	 * 标题栏初始化
	 */
	private void initTitle() {
		// Hides the base top bar's back icon and uses prj_top_back2 as a map button instead; the
		// tab listener shows it only on the home tab.
		getTopBar().getBackIcon().setVisibility(View.GONE);
		prj_top_back = (ImageView) findViewById(R.id.prj_top_back2);
		prj_top_back.setBackgroundResource(R.mipmap.map_icon);
		prj_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(NgMainTabActivity.this,MainMapActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 从透传消息得到数据
	 */
	public void onEvent(Getui_PyaloadData_Event _event) {
		if (_event != null) {
			String _data = _event.payloadData;
			Log.v("mzc", _data);
			try {
				// The payload must be JSON with an "orderId" string and an int "type". For
				// example, {"orderId":"123","type":2} leads to LoadOrderDetail("123", 2). A
				// missing key or bad JSON throws JSONException, which is only printed, and no
				// request is made.
				JSONObject jsonObject = new JSONObject(_data);
				String _orderIdStr = jsonObject.getString("orderId");
				int _type = jsonObject.getInt("type");
				LoadOrderDetail(_orderIdStr, _type);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 从注册clientid时得到的数据
	 */
	public void onEvent(GeTui_ClientId_Event inEvent) {
		if (inEvent != null) {
			String cid = inEvent.clientId;
			Log.v("mzc", cid);
			String appid = "YOUR_GETUI_APP_ID";

			Log.v("mzc", appid);
			// Registration runs only while no client id is stored. The id is saved only after a
			// successful save request, so a failed request is retried on the next client id event.
			if (TextUtils.isEmpty(SharedPreferencesUtils_Hsjt
					.getGetuiClientID(this))) {
				LoadSaveTargetInfo(cid, appid);
			}
		}
	}

	/**
	 * The tags here must match those in onTabchListenter and SetCurrenTabByTagEvent, and the order
	 * matters: loadNewMessage finds the "我的" tab at index 4.
	 */
	private void initTabHost() {
		// 初始化框架
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		// 添加底部标签
		mTabHost.addTab(
				mTabHost.newTabSpec("HomeMain").setIndicator(
						getIndicatorView("首页",
								R.drawable.selector_main_tab_home)),
				MainFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("FamilyMain").setIndicator(
						getIndicatorView("名师传承",
								R.drawable.selector_main_tab_mingshi)),
				MingshiFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("CloudHealthMain").setIndicator(
						getIndicatorView("在线考试",
								R.drawable.selector_main_tab_kaoshi)),
				HukaoFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("DynamicMain").setIndicator(
						getIndicatorView("滴滴护士",
								R.drawable.selector_main_tab_qiangdan)),
				QiangDanFragment.class, null);
		mTabHost.addTab(
				mTabHost.newTabSpec("UserCenterMain").setIndicator(
						getIndicatorView("我的",
								R.drawable.selector_main_tab_my)),
				MyFragment.class, null);

		// The listener is attached after the initial selection, so selecting HomeMain here
		// triggers no callback.
		mTabHost.setCurrentTabByTag("HomeMain");
		mTabHost.setOnTabChangedListener(onTabchListenter);
	}

	/**
	 * Posted to switch tabs. Type 1 selects FamilyMain; type 3 also stores mingshiflag 3. Type 4
	 * selects DynamicMain with flag 4, or goes to login. Type 5 selects CloudHealthMain. Any other
	 * value is ignored.
	 */
	public static class SetCurrenTabByTagEvent {
		public int type;
	}

	public void onEvent(SetCurrenTabByTagEvent event) {
		if (event.type == 1) {
			// The listener is already attached from initTabHost, so this switch runs
			// onTabchListenter and updates the title.
			mTabHost.setCurrentTabByTag("FamilyMain");
			mTabHost.setOnTabChangedListener(onTabchListenter);
		} else if (event.type == 3) {
			// commit() writes the flag synchronously, before the tab switch below.
			preferences.edit().putInt("mingshiflag", 3).commit();
			mTabHost.setCurrentTabByTag("FamilyMain");
			mTabHost.setOnTabChangedListener(onTabchListenter);
		} else if (event.type == 4) {
			// With an empty account, the activity opens LoginActivity and finishes instead of
			// switching tabs; the DynamicMain branch of the tab listener repeats this check.
			if (TextUtils.isEmpty(GlobalParams.getInstance().getUser()
					.getAccount())) {
				startActivity(new Intent(NgMainTabActivity.this,
						LoginActivity.class));
				finish();
			} else {
				preferences.edit().putInt("mingshiflag", 4).commit();
				mTabHost.setCurrentTabByTag("DynamicMain");
				mTabHost.setOnTabChangedListener(onTabchListenter);
			}
		} else if (event.type == 5) {
			mTabHost.setCurrentTabByTag("CloudHealthMain");
			mTabHost.setOnTabChangedListener(onTabchListenter);
		}
	}

	/*
	 * 自定义标签图片和文字
	 */
	private View getIndicatorView(String name, int drawableId) {
		// Inflated with a null parent, so layout params declared on the layout's root are not
		// applied.
		View v = getLayoutInflater().inflate(R.layout.ui_tab_indicator, null);
		TextView nameTV = (TextView) v.findViewById(R.id.tab_indicator_tv);
		ImageView iconIV = (ImageView) v.findViewById(R.id.tab_indicator_iv);
		TextView hintTV = (TextView) v
				.findViewById(R.id.tab_indicator_hint_tv);
		if (name.equals("我的")) {
			// hasUpdate is read when the indicator is built and again when loadNewMessage's reply
			// arrives. Only the "我的" tab can show the hint, and only when the value is "1".
			if (newEntry.getHasUpdate().equals("1")) {
				hintTV.setVisibility(View.VISIBLE);
			} else {
				hintTV.setVisibility(View.GONE);
			}
		} else {
			hintTV.setVisibility(View.GONE);
		}
		nameTV.setText(name);
		iconIV.setImageResource(drawableId);
		return v;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A later loadNewMessage reply checks mTabHost for null, so clearing it makes that reply
		// skip the hint update.
		mTabHost = null;
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition has to follow finish() to replace the default exit animation;
		// startActivity below does the same for the start animation.
		setFinishingTransaction();
	}

	@Override
	public void setFinishingTransaction() {
		overridePendingTransition(R.anim.end_new, R.anim.end_old);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		setStartTransaction();
	}

	protected void setStartTransaction() {
		overridePendingTransition(R.anim.start_new, R.anim.start_old);
	}

	public void setImg(int img) {
	}

	public void showLeftImgv() {
	}

	private void showbackImgv() {
	}

	/**
	 * Each tab sets the title, right text and map button. DynamicMain and UserCenterMain require a
	 * non-empty account, otherwise they open LoginActivity and finish this activity.
	 */
	public TabHost.OnTabChangeListener onTabchListenter = new TabHost.OnTabChangeListener() {
		public void onTabChanged(String tabId) {
			switch (tabId) {
			case "HomeMain":
				setTitle("首页");
				setImg(R.mipmap.ditu_iocn);
				showLeftImgv();
				hideRightTextView();
				// The map button is visible only on the home tab; every other branch hides it.
				prj_top_back.setVisibility(View.VISIBLE);
				break;
			case "CloudHealthMain":
				setTitle("在线考试");
				showbackImgv();
				hideRightTextView();
				prj_top_back.setVisibility(View.GONE);
				break;
			case "FamilyMain":
				setTitle("名师传承");
				showbackImgv();
				hideRightTextView();
				prj_top_back.setVisibility(View.GONE);
				break;
			case "DynamicMain":
				if (TextUtils.isEmpty(GlobalParams.getInstance().getUser()
						.getAccount())) {
					startActivity(new Intent(NgMainTabActivity.this,
							LoginActivity.class));
					finish();
				} else {
					setTitle("滴滴护士");
					prj_top_back.setVisibility(View.GONE);
					showbackImgv();
					setRightText("时间");
					setRightBackground(getResources().getDrawable(
							R.mipmap.nav_hushizhuguan));
					// sortLabel is reset to the right text just set, so it starts at the time sort.
					sortLabel = getRightText();
					showRightTextView();
					// The TextViews whose text is copied into the right text on a menu choice come
					// from this inflated view, not from the popup shown in onClick.
					qMenuView = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.qdpopupwindow, null);
					shijian = (TextView) qMenuView.findViewById(R.id.qd_shijian);
					shichang = (TextView) qMenuView
							.findViewById(R.id.qd_shichang);
					jiage = (TextView) qMenuView.findViewById(R.id.qd_jiage);
					// Clicking the right text then opens the sort popup through onClick.
					setRightClickListener(onClick);
				}
				break;
			case "UserCenterMain":
				if (TextUtils.isEmpty(GlobalParams.getInstance().getUser()
						.getAccount())) {
					startActivity(new Intent(NgMainTabActivity.this,
							LoginActivity.class));
					finish();
				} else {
					setTitle("我的");
					showbackImgv();
					hideRightTextView();
					prj_top_back.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			qdPopupWindow = new QdPopupWindow(NgMainTabActivity.this,
					onClickListener);
			// Anchored to the title root at the right-top corner, offset 20 and 200 pixels.
			qdPopupWindow.showAtLocation(
					(View) findViewById(R.id.root_ng_main_title), Gravity.RIGHT
							| Gravity.TOP, 20, 200);
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// Each menu choice shows its label on the right, records it in sortLabel, closes the popup
			// and posts the matching rank key for listeners.
			case R.id.qd_shijian:
				// The visible label is copied from qMenuView's TextView, while sortLabel gets a
				// fixed string.
				setRightText(shijian.getText().toString());
				sortLabel = "时间";
				qdPopupWindow.dismiss();
				Order_rank_event event = new Order_rank_event();
				event.rank = "ORDERINGINTIME";
				EventBus.getDefault().post(event);
				break;
			case R.id.qd_shichang:
				setRightText(shichang.getText().toString());
				sortLabel = "时长";
				qdPopupWindow.dismiss();
				Order_rank_event event1 = new Order_rank_event();
				event1.rank = "LONGORDERONTIME";
				EventBus.getDefault().post(event1);
				break;
			case R.id.qd_jiage:
				setRightText(jiage.getText().toString());
				sortLabel = "价格";
				qdPopupWindow.dismiss();
				Order_rank_event event2 = new Order_rank_event();
				event2.rank = "SORTBYPRICE";
				EventBus.getDefault().post(event2);
				break;
			}
		}
	};

	/**
	 * Each call registers a new receiver, starts LocationSvc and shows a cancelable progress
	 * dialog that the receiver dismisses after the first matching broadcast.
	 */
	private void startLocating() {
		// 初始化广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(Common.LOCATION_ACTION);
		LocationBroadcastReceiver receiver = new LocationBroadcastReceiver();
		registerReceiver(receiver, filter);
		// 启动定位服务
		Intent intent = new Intent();
		intent.setClass(this, LocationSvc.class);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		startService(intent);
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在定位...");
		dialog.setCancelable(true);
		dialog.show();
	}

	private class LocationBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Common.LOCATION_ACTION)) {
				String locationStr = intent.getStringExtra(Common.LOCATION);
				// 第二段为 "纬度,经度"
				String latlon = locationStr.split(" ")[1];
				String locationArray[] = latlon.split(",");
				List<Address> addList = null;
				Geocoder geocoder = new Geocoder(NgMainTabActivity.this);
				try {
					// Asks for at most one address. An IOException leaves addList null, so no
					// login happens, but the dialog is still dismissed below.
					addList = geocoder.getFromLocation(
							Double.parseDouble(locationArray[0]),
							Double.parseDouble(locationArray[1]), 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (addList != null && addList.size() > 0) {
					for (int i = 0; i < addList.size(); i++) {
						Address address = addList.get(i);
						// Logs in again with the stored account and password, the account a second
						// time, an empty string and the geocoded city, then shows the city in a
						// toast.
						service.login(GlobalParams.getInstance().getUser()
								.getAccount(), GlobalParams.getInstance()
								.getUser().getPwd(), GlobalParams
								.getInstance().getUser().getAccount(), "",
								address.getLocality());
						ToastUtils.shortShowStr(NgMainTabActivity.this, "当前城市:"
								+ address.getLocality());
					}
				}
				dialog.dismiss();
				// The receiver removes itself after the first matching broadcast, so each startLocating
				// call handles one location fix.
				unregisterReceiver(this);
			}
		}
	}

	/*
	 * 保存clientid and AppID to Service
	 */
	private void LoadSaveTargetInfo(final String cid, final String appid) {
		// The client id is saved locally only in onSuccess, so a failed request leaves no id
		// stored and lets onEvent retry.
		httpPostOnBaseUrl(false, this,
				HJBaseRequestParams.SaveTargetInfo(cid, appid),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						SharedPreferencesUtils_Hsjt.setGetuiClientID(
								NgMainTabActivity.this.getApplicationContext(),
								cid);
					}
				});
	}

	/*
	 * 根据OrderId获取Detail
	 */
	private void LoadOrderDetail(final String orderIdStr, final int type) {
		httpPostOnBaseUrl(false, this,
				HJBaseRequestParams.getMyOrderDetail(orderIdStr),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Only flag 0 is handled. mainData is parsed into a QiangDanEntity and
						// passed with -1, the push type and the order id to
						// HsjtOrderStatusManageUtils; any other flag does nothing.
						if (response.flag == 0) {
							Gson gson = new Gson();
							QiangDanEntity orderDetaiData = gson.fromJson(
									response.mainData,
									new TypeToken<QiangDanEntity>() {
									}.getType());
							new HsjtOrderStatusManageUtils(
									NgMainTabActivity.this, orderDetaiData,
									-1, type, orderIdStr);
						}
					}
				});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) // 如果两次按键时间间隔大于2000毫秒，则不退出
		{
			// For example, with mExitTime 0, a press at 10000 ms shows the hint and records 10000.
			// A press at 11500 (gap 1500) exits, while one at 12500 (gap 2500) shows the hint
			// again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtils.shortShowStr(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis(); // 更新mExitTime
			}

			else {
				// When the activity was launched with the "login" extra,
				// LoginActivity.LoginFinishEvent is posted before this activity finishes.
				if (!TextUtils.isEmpty(isFromLogin)) {
					LoginActivity.LoginFinishEvent finishEvent = new LoginActivity.LoginFinishEvent();
					EventBus.getDefault().post(finishEvent);}
				this.finish();
			}
			return true; // 返回true 拦截事件传递
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void loadNewMessage() {
		// The reply's "hasUpdate" and "total" go into newEntry and hasUpdate is also persisted. A
		// missing key throws JSONException, which is printed, and the steps after the failing call
		// are skipped.
		httpPostOnBaseUrl(this, HJBaseRequestParams.getNewMessage(),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Log.d("response", "loadNewMessage====" + response.mainData);
						Gson gson = new Gson();
						JSONObject object;
						try {
							object = new JSONObject(response.mainData);
							newEntry.setHasUpdate(object.getString("hasUpdate"));
							newEntry.setTotal(object.getString("total"));
							spNewMessage.edit()
									.putString("newmessage",
											object.getString("hasUpdate"))
									.commit();
							if (mTabHost != null) {
								// Index 4 is the UserCenterMain ("我的") tab from initTabHost; its
								// hint is shown only when hasUpdate equals "1".
								mTabHost.getTabWidget().getChildTabViewAt(4).findViewById(R.id.tab_indicator_hint_tv)
										.setVisibility(newEntry.getHasUpdate().equals("1") ? View.VISIBLE : View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
