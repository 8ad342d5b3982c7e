/*
 * Lets the user pick a city either from a fixed list or by locating the device. Locating starts
 * LocationSvc and waits for a broadcast carrying coordinates. The receiver parses them,
 * reverse-geocodes on a worker thread and shows the locality on the main thread. Either way, the
 * city is saved as the address in LoginService, alongside the current account and password from
 * GlobalParams.
 */
package com.rendatia.hsjt.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.service.LoginService;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.mingshi.MainMapAdapter;
import com.rendatia.hsjt.customViews.MyListView;
import com.rendatia.hsjt.utils.Common;
import com.rendatia.hsjt.utils.LocationSvc;
import com.rendatia.hsjt.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

import pulltorefresh.PullToRefreshBase;
import pulltorefresh.PullToRefreshScrollView;

public class MainMapActivity extends BaseActivity {

	public static final int SHOW_LOCATION = 0;

	private MainMapAdapter mAdapter;
	private MyListView mListView;
	private ProgressDialog dialog;
	private LocationManager locationManager;
	private String locationProvider;

	private PullToRefreshScrollView pull_torefresh_scrollView;
	private TextView mCountryNmae;
	private ImageView prj_top_back;

	/**
	 * Fixed list shown by the adapter. The tapped position indexes back into this array.
	 */
	private String[] mData = { "北京市", "上海市", "深圳市", "广州市", };

	private LoginService service;
	// 定位广播接收者，收到定位或页面销毁时注销
	private LocationBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_main_map);
		service = new LoginService();
		setTitle("选择城市");
		initTitle();

		initView();

	}

	@Override
	protected void onDestroy() {
		// Unregisters only when a broadcast has not already done so, because unregistering a
		// receiver twice throws.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	private void initView() {

		mListView = (MyListView) findViewById(R.id.list_view);

		mAdapter = new MainMapAdapter(mData, this);
		mListView.setAdapter(mAdapter);

		pull_torefresh_scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_torefresh_scrollView);

		mCountryNmae = (TextView) findViewById(R.id.country_name_tv);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Saves the tapped city as the address and keeps the current account and password.
				// The image path argument is passed empty.
				service.login(GlobalParams.getInstance().getUser()
						.getAccount(), GlobalParams.getInstance().getUser()
						.getPwd(), GlobalParams.getInstance().getUser()
						.getAccount(), "", mData[position]);

				mAdapter.notifyDataSetChanged();
				onBackPressed();

			}
		});

		// A fresh LoginService is asked for the saved address. With none, locating starts at once;
		// otherwise the address held in GlobalParams is shown.
		if (TextUtils.isEmpty(new LoginService().getAddress())) {
			startLocating();
		} else {
			mCountryNmae.setText(GlobalParams.getInstance().getUser()
					.getAddress());
		}

		pull_torefresh_scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						startLocating();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up has nothing to load, so it just ends the refresh.
						pull_torefresh_scrollView.onRefreshComplete();
					}
				});
	}

	private void initTitle() {
		// The base back icon is hidden in favour of this screen's own arrow, which also calls
		// onBackPressed.
		getTopBar().getBackIcon().setVisibility(View.GONE);
		prj_top_back = (ImageView) findViewById(R.id.prj_top_back2);
		prj_top_back.setBackgroundResource(R.mipmap.to_left);
		prj_top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	private void startLocating() {

		// Registers the receiver only when none is pending, so repeated pull-downs do not register
		// a second one. A new cancelable dialog is created on each call, and the receiver
		// dismisses it.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Common.LOCATION_ACTION);
		if (receiver == null) {
			receiver = new LocationBroadcastReceiver();
			registerReceiver(receiver, mFilter);
		}
		Intent intent = new Intent();
		intent.setClass(this, LocationSvc.class);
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
				String str = intent.getStringExtra(Common.LOCATION);
				final double[] location = parseCoordinates(str);
				// Unparseable coordinates end the refresh without a lookup. The receiver stays
				// registered for a later broadcast.
				if (location == null) {
					dialog.dismiss();
					pull_torefresh_scrollView.onRefreshComplete();
					return;
				}

				final Geocoder geocoder = new Geocoder(MainMapActivity.this);
				// 地址查询可能走网络，在子线程中进行，结果回到主线程显示
				new Thread() {
					@Override
					public void run() {
						List<Address> addList = null;
						try {
							// Asks for at most one address. An IOException leaves the list null,
							// which the UI step treats the same as no result.
							addList = geocoder.getFromLocation(location[0], location[1], 1);
						} catch (IOException e) {
							e.printStackTrace();
						}
						final List<Address> found = addList;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Because at most one result was requested, the loop shows, saves
								// and announces a single locality. Whatever the outcome, the
								// dialog and the refresh are closed afterwards.
								if (found != null && found.size() > 0) {
									for (int i = 0; i < found.size(); i++) {
										Address address = found.get(i);
										mCountryNmae.setText(address.getLocality());

										service.login(GlobalParams.getInstance().getUser()
												.getAccount(), GlobalParams.getInstance()
												.getUser().getPwd(), GlobalParams.getInstance()
												.getUser().getAccount(), "", address.getLocality());

										ToastUtils.shortShowStr(MainMapActivity.this, "当前城市:"
												+ address.getLocality());

									}
								}
								dialog.dismiss();
								pull_torefresh_scrollView.onRefreshComplete();
							}
						});
					}
				}.start();
				// 注意，需要在不使用的时候注销该广播接收者
				unregisterReceiver(this);
				// Clearing the field lets the next startLocating register a new receiver and stops
				// onDestroy from unregistering this one again.
				receiver = null;
			}
		}
	}

	/**
	 * Expects a space-separated string whose second token is "latitude,longitude". For example, "x
	 * 39.9,116.4" gives {39.9, 116.4}. It returns null for null input, fewer than two tokens or
	 * values, non-numeric values, or latitude outside -90..90 or longitude outside -180..180.
	 */
	private static double[] parseCoordinates(String str) {
		if (str == null) {
			return null;
		}
		String[] parts = str.split(" ");
		if (parts.length < 2) {
			return null;
		}
		String[] location = parts[1].split(",");
		if (location.length < 2) {
			return null;
		}
		try {
			double latitude = Double.parseDouble(location[0]);
			double longitude = Double.parseDouble(location[1]);
			if (latitude < -90 || latitude > 90 || longitude < -180
					|| longitude > 180) {
				return null;
			}
			return new double[] { latitude, longitude };
		} catch (NumberFormatException e) {
			return null;
		}
	}

}
