/*
 * Fetches the user's stored information list from the server once, on creation, and shows it in a
 * pull-to-refresh list. init creates the backing list and the adapter before it sends the request.
 * The response handler then fills that same list, hands it to the adapter and attaches the adapter
 * to the list view. Tapping a row opens a detail screen for the tapped entry's id, so clicks
 * depend on the list the handler built.
 */
package com.rendatia.hsjt.activity.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.MyInformationAdapter;
import com.rendatia.hsjt.entity.main.MainDailyHotPostDetailActivity;
import com.rendatia.hsjt.entity.mingshi.InformationEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pulltorefresh.PullToRefreshListView;

public class MyInformationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView pullToRefreshListView;

	/**
	 * Backing list shared by two methods: the response handler appends to it and onItemClick
	 * indexes into it.
	 */
	private List<InformationEntity> informationEntityList;
	private MyInformationAdapter myInformationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_my_information);
		setTitle("我的资讯");

		init();

	}

	private void init() {
		informationEntityList = new ArrayList<InformationEntity>();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_my_information);
		pullToRefreshListView.setOnItemClickListener(this);

		// The adapter is only created here; it is attached to the view after data has arrived.
		myInformationAdapter = new MyInformationAdapter(this);
		// Null start and end indexes go straight to the request builder for this first and only
		// load.
		loadMyInformationList(null, null);
	}

	// 加载我的资讯列表
	public void loadMyInformationList(String statrIndex, String endIndex) {
		httpPostOnBaseUrl(this,
				HJBaseRequestParams.getMyStoreList(statrIndex, endIndex),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);

						// A null response, an empty mainData or the literal text [] all count as
						// no data and show the 暂无数据 toast; a non-zero flag with data shows
						// nothing.
						if (response != null
								&& !TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")) {
							if (response.flag == 0) {
								try {
									Gson gson = new Gson();
									JSONObject jsonObject = new JSONObject(
											response.mainData);
									// The ebookList value is read as a string and parsed again
									// into an array; Gson then maps each element's JSON text to an
									// entity.
									String str = jsonObject
											.getString("ebookList");
									JSONArray jsonArray = new JSONArray(str);
									for (int i = 0; i < jsonArray.length(); i++) {
										InformationEntity informationEntity = gson.fromJson(
												jsonArray.getString(i),
												InformationEntity.class);
										// Entries are appended to whatever the list already holds,
										// because nothing clears it before this loop.
										informationEntityList
												.add(informationEntity);
									}

									myInformationAdapter
											.setData(informationEntityList);
									pullToRefreshListView
											.setAdapter(myInformationAdapter);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							ToastUtils.shortShowStr(MyInformationActivity.this,
									"暂无数据");
						}
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MainDailyHotPostDetailActivity.class);
		// List positions run one ahead of the backing list, so the row at position 1 reads element
		// 0 and passes that entity's id.
		intent.putExtra("id",
				informationEntityList.get(position - 1).getId());
		startActivity(intent);

	}
}
