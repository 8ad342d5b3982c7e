/*
 * Loads the teachers the user follows and shows them in a pull-to-refresh list, fetching once when
 * the screen is created. init prepares the backing list and the click listener and then requests
 * the list with null paging arguments. On success the handler parses the data array into entries,
 * adds them to the shared list and wraps that list in a fresh adapter. A tap opens the teacher
 * introduction screen for the entry at the tapped position.
 */
package com.rendatia.hsjt.activity.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.DocIntroduceActivity;
import com.rendatia.hsjt.adapters.MyTeacherAdapter;
import com.rendatia.hsjt.entity.mingshi.MingShiListEntry;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pulltorefresh.PullToRefreshListView;

public class MyTeacherActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView pullToRefreshListView;
	private ListView lv_myteacher;

	/**
	 * Shared between the response handler, which fills it, and onItemClick, which reads from it by
	 * position.
	 */
	private List<MingShiListEntry> mingShiListEntryList;
	private MyTeacherAdapter myTeacherAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_my_teacher);
		setTitle("我的名师");
		init();
	}

	private void init() {
		mingShiListEntryList = new ArrayList<MingShiListEntry>();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_my_teacher);
		pullToRefreshListView.setOnItemClickListener(this);

		loadMyTeacherList();

	}

	public void loadMyTeacherList() {

		// The request parameters are built once just to log them and then built again for the
		// actual post.
		LogUtil.showLog(HJBaseRequestParams.getMyAttentionDoctorList(null,
				null, null).toString());

		httpPostOnBaseUrl(this,
				HJBaseRequestParams.getMyAttentionDoctorList(null, null, null),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);

						// No response, an empty mainData or the text [] shows the 暂无数据 toast; a
						// non-zero flag with data leaves the screen unchanged.
						if (response != null
								&& !TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")) {
							if (response.flag == 0) {
								try {
									Gson gson = new Gson();

									JSONObject jsonObject = new JSONObject(
											response.mainData);

									LogUtil.showLog(response.mainData);

									// The entries sit directly under the data key as a JSON array,
									// and each element's text is mapped by Gson.
									JSONArray jsonArray = jsonObject
											.getJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										MingShiListEntry mingShiListEntry = gson.fromJson(
												jsonArray.getString(i),
												MingShiListEntry.class);
										mingShiListEntryList
												.add(mingShiListEntry);
									}

									// A new adapter is built around the shared list on every
									// successful load, and it replaces whatever adapter the view
									// held.
									myTeacherAdapter = new MyTeacherAdapter(
											MyTeacherActivity.this,
											mingShiListEntryList);
									pullToRefreshListView
											.setAdapter(myTeacherAdapter);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							ToastUtils.shortShowStr(MyTeacherActivity.this,
									"暂无数据");
						}
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, DocIntroduceActivity.class);
		// The teacher id goes out under the docid key; the row at position 1 maps to element 0
		// because of the one-row offset.
		intent.putExtra("docid",
				mingShiListEntryList.get(position - 1).getId());
		startActivity(intent);

	}

}
