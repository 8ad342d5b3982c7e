/*
 * Lists simulated-test categories for a chosen nurse level and opens SimulationTypeActivity for
 * the tapped one. getKaoTiLevel posts name and level to the server and appends one entry per
 * returned object, each with count, type and completeCount, to muserSimulationList, which the
 * adapter displays. The right title button opens a level popup. The level names are fetched by
 * getNurserTypeList only while the cached list is empty and are reused after that. Picking a level
 * clears the list, updates the title and reloads.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.NurseTypeAdapter;
import com.rendatia.hsjt.adapters.SimulationTestAdapter;
import com.rendatia.hsjt.customViews.NursePopupWindow;
import com.rendatia.hsjt.entity.KaoTiLevelEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimulationTestActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,View.OnClickListener {
	private ListView lVsimulationTest;
	private SimulationTestAdapter simulationTestAdapter;
	private NurseTypeAdapter nurseTypeAdapter;
	private NursePopupWindow nursePopupWindow;//PopupWindow 下拉菜单
	/**
	 * Level names from the server; empty until the first popup request, after which each popup is
	 * built straight from it.
	 */
	private List<String>nurselist;
	private TextView nurse_chuji,nurse_zhongji,nurse_zhuguan;
	private View mMenuView;//护士等级弹窗的view
	/**
	 * Backs the ListView: onItemClick indexes it by position, so each change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<KaoTiLevelEntity> muserSimulationList = null;
	private String level = "";
	private String name ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setContainer(R.layout.activity_simulation_test);
		setTitle("真题模拟");
		setRightText("初级护士");
		setRightBackground(getResources().getDrawable(R.mipmap.nav_hushizhuguan));
		nurselist  =new ArrayList<String>();
		muserSimulationList = new ArrayList<KaoTiLevelEntity>();
		// Read back after setRightText, so the first request uses the initial title label as the
		// level.
		level = getRightText();
		// Sent with every category request and forwarded unchanged to the next screen.
		name = getIntent().getStringExtra("name");
		showRightTextView();
		lVsimulationTest = (ListView) findViewById(R.id.lv_simulation_test);
		lVsimulationTest.setOnItemClickListener(this);
		mMenuView = LayoutInflater.from(this).inflate(
				R.layout.nursepopupwindow, null);
		nurse_chuji = (TextView) mMenuView.findViewById(R.id.nurse_chuji);
		simulationTestAdapter = new SimulationTestAdapter(this);
		lVsimulationTest.setAdapter(simulationTestAdapter);
		//点击切换护士等级
		setRightClickListener(this);
		// The first load runs once the adapter is attached, so parsed results can be shown
		// straight away.
		getKaoTiLevel();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent chapterIntent = new Intent(this, SimulationTypeActivity.class);
		chapterIntent.putExtra("name", name);
		// Positions map directly to muserSimulationList entries, in the order the server returned
		// them.
		chapterIntent.putExtra("type", muserSimulationList.get(position).getType());
		chapterIntent.putExtra("cont", muserSimulationList.get(position).getCount());
		LogUtil.showLog(getRightText());
		// The title text is sent as the level; picking a level keeps the title and level equal.
		chapterIntent.putExtra("level", getRightText());
		startActivity(chapterIntent);
	}
	
	/**
	 * 获取真题模拟等级
	 * */
	public void getKaoTiLevel() {
		httpPostOnBaseUrl(this,HJBaseRequestParams.getMoNiTiType(name,level),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Only non-empty, non-[] data is parsed, and then only with flag 0; other
						// flags show a failure toast.
						if (response != null
								&& !TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")) {
							if (response != null) {
								if (response.flag == 0) {
									ToastUtils.shortShowStr(getApplicationContext(),"请求成功");
									LogUtil.showLog(response.mainData);
									try {
										JSONArray array =new JSONArray(response.mainData);
										LogUtil.showLog(array.toString());
										for (int i = 0; i < array.length(); i++) {
											JSONObject obj = array.getJSONObject(i);
											LogUtil.showLog(obj.toString());
											KaoTiLevelEntity kaoTiLevelEntity = new KaoTiLevelEntity();
											// A missing count, type or completeCount throws
											// JSONException, which skips the adapter update below.
											kaoTiLevelEntity.setCount(obj.getString("count"));
											kaoTiLevelEntity.setType(obj.getString("type"));
											kaoTiLevelEntity.setCompleteCount(obj.getString("completeCount"));
											
											// Items are appended without clearing, so a caller
											// that reloads must clear the list first, as the level
											// picker does.
											muserSimulationList.add(kaoTiLevelEntity);
										}
										
										simulationTestAdapter.setMuserSimulationList(muserSimulationList);
										simulationTestAdapter.notifyDataSetChanged();
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								} else {
									ToastUtils.shortShowStr(getApplicationContext(),"请求失败");
								}	                    								
							}
						} else {
							ToastUtils.shortShowStr(SimulationTestActivity.this, "暂无数据");
						}
					}
					
				});
	}
	
	//护士等级选择
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {	
			// Updates title and level, then clears and refreshes the list so old rows cannot be
			// tapped before the new level's rows arrive.
			setRightText(nurselist.get(position));
			level = nurselist.get(position);
			muserSimulationList.clear();
			simulationTestAdapter.notifyDataSetChanged();
			getKaoTiLevel();
		}			
	};
	@Override
	public void onClick(View v) {
		// The level list is requested only while empty; once it is loaded, each tap builds a new
		// popup from the cached names.
		if (nurselist!=null && nurselist.size()>0) {	
			nursePopupWindow = new NursePopupWindow(this, onItemClickListener,
					nurselist);
			// Anchored to the root view's top right with a 20 by 200 pixel offset.
			nursePopupWindow.showAtLocation((View) findViewById(R.id.root_simulation),Gravity.RIGHT|Gravity.TOP,
	                20, 200);
		}else{
			getNurserTypeList();
		}
		
	}
	/**
	 * 获取护士等级
	 * */
	public void getNurserTypeList() {
		httpPostOnBaseUrl(this,HJBaseRequestParams.getNuserTypeList(),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null
								&& !TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")) {
							// Any other flag does nothing; on success the cached names are
							// replaced and the popup opens at once, so the first tap both loads
							// and shows it.
							if (response.flag == 0) {	
								 JSONArray array;
								try {
									array = new JSONArray(response.mainData);
									nurselist.clear();
									 for (int i = 0; i < array.length(); i++) {
				                            // Each array element is read as a plain string level
				                            // name.
				                            nurselist.add(array.getString(i));
				                        }
									 nursePopupWindow = new NursePopupWindow(SimulationTestActivity.this, onItemClickListener,
												nurselist);
										nursePopupWindow.showAtLocation((View) findViewById(R.id.root_simulation),Gravity.RIGHT|Gravity.TOP,
								                20, 200);
								} catch (JSONException e) {
									e.printStackTrace();
								}	                            						
							} 
						} else {
							ToastUtils.shortShowStr(SimulationTestActivity.this, "暂无数据");
						}
					}
					
				});
	}
	
}
