/*
 * Lists the courses the user has saved and opens the video detail screen when one is tapped.
 * Unlike the other collection screens, init attaches an empty adapter before loading. The response
 * handler therefore only pushes the parsed list into that adapter through setData. Each parsed
 * course is marked as collected before it is stored, and onItemClick hands the whole stored entry
 * to the detail screen.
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
import com.rendatia.hsjt.activity.mingshi.MingShiVideoDetailActivity;
import com.rendatia.hsjt.adapters.MyVideoAdapter;
import com.rendatia.hsjt.entity.mingshi.MingShiCourseEntry;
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

public class MyVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private PullToRefreshListView pullToRefreshListView;
	
	/**
	 * Shared backing list: the handler appends to it and onItemClick reads from it with a one-row
	 * offset.
	 */
	private List<MingShiCourseEntry> mingShiCourseEntryList;
	private MyVideoAdapter myVideoAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_my_video);
        setTitle("我的视频");
        
        init();
    }
    
    private void init(){
    	mingShiCourseEntryList = new ArrayList<MingShiCourseEntry>();
    	pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_my_vide);
    	pullToRefreshListView.setOnItemClickListener(this);
    	// The adapter is attached while still empty, so the later load only needs setData and
    	// never calls setAdapter.
    	myVideoAdapter = new MyVideoAdapter(this);
    	pullToRefreshListView.setAdapter(myVideoAdapter);
    	
    	loadMyVideoList();
    }


    //我的视频列表
  	private void loadMyVideoList() {
  		
  		// The request parameters are built once for logging and once more for the post itself.
  		LogUtil.showLog(HJBaseRequestParams.getMyCollectionCourseList(null, null).toString());
  		
	    httpPostOnBaseUrl(this,
	    		HJBaseRequestParams.getMyCollectionCourseList(null, null),
	    		new ResponseHandler(ReturnInfo.class) {
						@Override
						protected void onSuccess(int statusCode, ReturnInfo response) {
							super.onSuccess(statusCode, response);
							
							// A null response, an empty mainData or the text [] shows the 暂无数据
							// toast; a non-zero flag shows nothing.
							if (response!=null&&!TextUtils.isEmpty(response.mainData)&&!response.mainData.equals("[]")) {
								if (response.flag == 0) {
	              	try {

	              		Gson gson = new Gson();
	              		JSONObject jsonObject = new JSONObject(response.mainData);
	              		// Courses are read as a JSON array under data, and each element's text is
	              		// mapped by Gson.
	              		JSONArray jsonArray = jsonObject.getJSONArray("data");
	              		for (int i = 0; i < jsonArray.length(); i++) {
	              			MingShiCourseEntry mingShiCourseEntry = gson.fromJson(jsonArray.getString(i), MingShiCourseEntry.class);
	              			mingShiCourseEntry.setHasCollect("1");//默认为1（已收藏，收藏界面）
	              			mingShiCourseEntryList.add(mingShiCourseEntry);
								}

	              		// The same list instance is passed on every load, so items from any
	              		// earlier call stay in front of the new ones.
	              		myVideoAdapter.setData(mingShiCourseEntryList);
									
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
						}else {
							ToastUtils.shortShowStr(MyVideoActivity.this, "暂无数据");
						}
					}
				});
	    }
    

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent video = new Intent(this, MingShiVideoDetailActivity.class);
    // The whole course entry, with its collected flag already set, is passed under entry instead
    // of just an id; the row at position 1 reads element 0.
    video.putExtra("entry", mingShiCourseEntryList.get(position - 1));
    startActivity(video);
		
	}


}
