/*
 * Shows the message list. init() creates an empty list and requests the user's messages with null
 * arguments. On success, the JSON object's "data" field is parsed as an array, each element is
 * mapped to a MyMessageEntity with Gson and appended, and a new adapter over the list is set on
 * the pull-to-refresh list view. onClick has an empty body, so nothing here reacts through it.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.MyMessageAdapter;
import com.rendatia.hsjt.entity.MyMessageEntity;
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

/**
 * 我的消息
 * 
 */
public class My_MsgActivity extends BaseActivity implements View.OnClickListener{
	private List<MyMessageEntity> myMessageEntityList;
	private Button bt ;
	/** 我的消息适配器 */
	private MyMessageAdapter myMessageAdapter;
	/** 消息列表 */
	private PullToRefreshListView my_message_lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_my__msg);
		setTitle("我的消息");
		init();
	}

	private void init() {
		my_message_lv=(PullToRefreshListView) findViewById(R.id.my_message_lv);
		myMessageEntityList = new ArrayList<MyMessageEntity>();
		// Entries are appended to the list created just above, so calling getMyMessageLists again
		// would add to the existing entries rather than replace them.
		getMyMessageLists();
	}
	@Override
	public void onClick(View v) {
	}

	public void getMyMessageLists() {
		httpPostOnBaseUrl(My_MsgActivity.this,
				HJBaseRequestParams.getMyMessageList(null, null),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null) {
							LogUtil.showLog(response.mainData);
						}
						// Null, empty or "[]" mainData shows the no-data toast, while a non-zero
						// flag is ignored silently with no toast.
						if(response!=null&&!TextUtils.isEmpty(response.mainData)&&!response.mainData.equals("[]")){
							if (response.flag == 0) {
								Gson gson = new Gson();
								try {
									JSONObject obj = new JSONObject(response.mainData);
									LogUtil.showLog(response.mainData);
									JSONArray jsonArray
									= new JSONArray(obj.getString("data")); 
									for(int i=0;i<jsonArray.length();i++){
										MyMessageEntity myMessageEntity = gson.fromJson(jsonArray.getString(i), MyMessageEntity.class);
										myMessageEntityList.add(myMessageEntity);
									}
									// Each successful response builds a fresh adapter over the
									// shared list instead of notifying an existing one.
									myMessageAdapter = new MyMessageAdapter(My_MsgActivity.this, myMessageEntityList);
									my_message_lv.setAdapter(myMessageAdapter);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}else{
							ToastUtils.shortShowStr(My_MsgActivity.this, "暂无数据");
						}
						
					}

				});
	}
}
