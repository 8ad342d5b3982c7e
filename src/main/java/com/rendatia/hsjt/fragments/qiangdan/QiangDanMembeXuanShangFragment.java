/*
 * Shows the open reward orders a nurse can grab, reloads them from the device location and handles
 * grabbing one. Each refresh starts LocationSvc and registers a receiver. The first usable
 * location broadcast is reverse-geocoded on a worker thread, then posted to the handler, which
 * requests the order list with a "lat,lng" string and fills the adapter. Grabbing goes through
 * onOrderItem: a cached verification flag decides whether to grab at once or first ask the server
 * for the nurse's verification status. A successful grab removes the row, shows a full-screen
 * popup and starts TimeCount, whose finish makes the handler dismiss it.
 */
package com.rendatia.hsjt.fragments.qiangdan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.service.LoginService;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.IdentInfoActivity;
import com.rendatia.hsjt.activity.My_OrderActivity;
import com.rendatia.hsjt.activity.OrderInfoActivity;
import com.rendatia.hsjt.adapters.qd.QdXsrwAdapter;
import com.rendatia.hsjt.entity.NurseVerificationInfoEntity;
import com.rendatia.hsjt.entity.Order_rank_event;
import com.rendatia.hsjt.entity.QdXsrw_order_event;
import com.rendatia.hsjt.entity.qd.QiangDanEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.interfaces.OrderInterfaces;
import com.rendatia.hsjt.utils.Common;
import com.rendatia.hsjt.utils.HSUtils;
import com.rendatia.hsjt.utils.LocationSvc;
import com.rendatia.hsjt.utils.SharedPreferencesUtils_Hsjt;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pulltorefresh.PullToRefreshBase;
import pulltorefresh.PullToRefreshListView;

/**
 * Implements OrderInterfaces so the adapter, which is given this fragment in init, can call
 * onOrderItem when a row's grab control is tapped.
 */
public class QiangDanMembeXuanShangFragment extends BaseFragment implements OrderInterfaces{
	private QdXsrwAdapter mQdXsrwAdapter = null;
	/**
	 * Rows backing the adapter. getJypzOrfer replaces this with a new list on each load, and the
	 * sort and removal methods act on whichever list it holds at that moment.
	 */
	private ArrayList<QiangDanEntity> qDList = new ArrayList<>();
	private PullToRefreshListView qd_list3;
	private boolean isPop=false;
	private PopupWindow pop = null;
	/**
	 * Created once in init and restarted after each successful grab; its finish dismisses the
	 * popup through the handler.
	 */
	private TimeCount time;
	private String lat="";
	private String lng="";
	/**
	 * Coordinates sent with the order-list request, joined as latitude then longitude, e.g.
	 * "31.2,121.5".
	 */
	private String  latAndlng = "";
	private  int deleposition;
	private String infomainData="";
	/**
	 * Verification status parsed from the last server reply: "0" pending, "1" passed, "2"
	 * rejected, judging by the toasts shown for each.
	 */
	private String status="";
	private LoginService service;
	//定位广播接收者，收到定位或页面销毁时注销
	private LocationBroadcastReceiver receiver;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.setupFragmentViews(R.layout.fragment_qiangdan_xuanshang);
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		service = new LoginService();
		init(rootView);
		registerEvent();
		return rootView;
	
	}
	/**
	 * Removes the row whose index is carried in the event's orderStatus field; that index must lie
	 * within qDList or remove throws IndexOutOfBoundsException.
	 */
	public void onEvent(QdXsrw_order_event _event){
		if(_event!=null){
			int position = _event.orderStatus;
				qDList.remove(position);
				mQdXsrwAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * A rank matching none of the three HSUtils constants leaves the list order unchanged.
	 */
	public void onEvent(Order_rank_event _event){
		String rank;
		if(_event!=null){
			rank = _event.rank;
			if(rank.equals(HSUtils.ORDERINGINTIME)){
				rankBytime();
			}else if(rank.equals(HSUtils.LONGORDERONTIME)){
				rankByduration();
			}else if(rank.equals(HSUtils.SORTBYPRICE)){
				rankByprice();
			}
		}	
	}
	
	/**
	 * Largest amount first: the arguments to Integer.compare are swapped, so amounts "80" and
	 * "120" end up ordered 120, 80. Amounts filled by getJypzOrfer come from getInt, so they
	 * parse; a non-numeric amount would throw NumberFormatException from the comparator.
	 */
	private void rankByprice(){
		Collections.sort(qDList, new Comparator<QiangDanEntity>() {
			@Override
			public int compare(QiangDanEntity lhs, QiangDanEntity rhs) {
				int d1 = Integer.valueOf(lhs.getAmount());
				int d2 = Integer.valueOf(rhs.getAmount());
				return Integer.compare(d2, d1);
			}
		});
		mQdXsrwAdapter.notifyDataSetChanged();
	}
	/**
	 * Shortest duration first, compared as integers so "9" sorts before "10", which plain string
	 * comparison would reverse.
	 */
	private void rankByduration(){
		Collections.sort(qDList, new Comparator<QiangDanEntity>() {
			@Override
			public int compare(QiangDanEntity lhs, QiangDanEntity rhs) {
				int d1 = Integer.valueOf(lhs.getDuration());
				int d2 = Integer.valueOf(rhs.getDuration());
				return Integer.compare(d1, d2);
			}
		});
		mQdXsrwAdapter.notifyDataSetChanged();
	}
	/**
	 * Earliest service date first, using Utils.stringToDate on each entry's serviceDate.
	 */
	private void rankBytime(){
		Collections.sort(qDList, new Comparator<QiangDanEntity>() {
			@Override
			public int compare(QiangDanEntity lhs, QiangDanEntity rhs) {
				Date date1 = Utils.stringToDate(lhs.getServiceDate());
				Date date2 = Utils.stringToDate(rhs.getServiceDate());
				return date1.compareTo(date2);
			}
		});
		mQdXsrwAdapter.notifyDataSetChanged();
	}
	/**
	 * Asks the server for the nurse's verification status and acts on it; position and id reach
	 * Qdinfo only when the status is "1".
	 */
	private void LoadNurseVerificationInfo(final int position, final String id){
		httpPostOnBaseUrl(false, getActivity(),HJBaseRequestParams.getNurseVerificationInfo(),new ResponseHandler(ReturnInfo.class){	
			
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				// An empty body or "[]" stops here with a toast, so no flag is cached and nothing
				// is grabbed.
				if(response == null ||  TextUtils.isEmpty(response.mainData) || response.mainData.equals("[]")){
					Toast.makeText(getActivity(),"暂无数据", Toast.LENGTH_SHORT).show();	
					return;
				}
				if(response.flag == 0){
					infomainData = response.mainData;
					final String _data_flag = "没有相关资料";
					// This literal reply means no verification record exists: the cached flag is
					// cleared so the next grab asks the server again, and the verification screen
					// is opened.
					if(infomainData.equals(_data_flag)){
						toIdentInfoActivity();
						SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), "");
					}else{
						Gson gson = new Gson();
						NurseVerificationInfoEntity  nurseVerificationInfoEntity = gson.fromJson(response.mainData, NurseVerificationInfoEntity.class);
						status = nurseVerificationInfoEntity.getStatus();
						// The parsed status is passed to service.login with the account and the
						// stored gender flag before the status is examined.
						service.login(GlobalParams.getInstance().getUser().getAccount(),status,null,SharedPreferencesUtils_Hsjt.getWszlFlag_Gender(getActivity()));
						// Each handled status is cached, but only a cached "1" lets onOrderItem
						// skip this request next time. A status other than "0", "1" or "2" neither
						// caches nor navigates.
						if(status != null &&  !TextUtils.isEmpty(status) &&  !status.equals("null")){
							if(status.equals("0")){
								SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), status);
								ToastUtils.shortShowStr(getActivity(), "您的认证信息审核中，请耐心等待");
							}else if(status.equals("2")){
								SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), status);
								ToastUtils.shortShowStr(getActivity(), "您的认证信息未通过，请重新认证");
								toIdentInfoActivity();
							}else if(status.equals("1")){
								SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), status);
								Qdinfo(position,id);
							}		
						}else{
							// A missing, empty or "null" status clears the cache and sends the
							// nurse to verification.
							SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), "");
							toIdentInfoActivity();
						}
					}
				}else{
					// The message falls back from errorInfo to mainData and then to a fixed
					// failure text.
					String errorMsg = response.errorInfo;
					if(TextUtils.isEmpty(errorMsg)){
						errorMsg = response.mainData;
						if(TextUtils.isEmpty(errorMsg)){
							errorMsg = "请求失败";
						}
					}
					Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	public void toIdentInfoActivity(){
		ToastUtils.shortShowStr(getActivity(), "请您先进行认证");
		Intent intent = new Intent(getActivity(),IdentInfoActivity.class);
		startActivity(intent);
	}
	//抢单/////////
		@Override
		public void onOrderItem(int position,String id) {
			// Cached "1" grabs at once; "0", empty or the text "null" re-check with the server;
			// "2" re-checks and also opens the verification screen straight away; any other cached
			// value does nothing.
			String _nurseRzFlag = SharedPreferencesUtils_Hsjt.getNurseRzFlag(getActivity());
			Log.i("_nurseRzFlag", _nurseRzFlag);
			if(_nurseRzFlag != null &&!TextUtils.isEmpty(_nurseRzFlag)&&  !_nurseRzFlag.equals("null")){
				if(_nurseRzFlag.equals("0")){	
					LoadNurseVerificationInfo(position, id);
				}else if(_nurseRzFlag.equals("2")){
					LoadNurseVerificationInfo(position, id);
					toIdentInfoActivity();
				}else if(_nurseRzFlag.equals("1")){
					Qdinfo( position, id);
				}	
			}else{
				LoadNurseVerificationInfo(position, id);
			}
		}
		/**
		 * On success the row at position is removed, so position must still index the tapped row
		 * when the reply arrives.
		 */
		private void Qdinfo(final int position, String id) {
			httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getQiangdan(id), new ResponseHandler(ReturnInfo.class){

				@Override
				protected void onSuccess(int statusCode, ReturnInfo response) {
					super.onSuccess(statusCode, response);
					if(response == null ||  TextUtils.isEmpty(response.mainData) || response.mainData.equals("[]")){
						ToastUtils.shortShowStr(getActivity(), "无相关数据");	
						return;
					}
					if(response.flag == 0){
						qDList.remove(position);
						mQdXsrwAdapter.setdata(qDList);
						// The popup is created before the timer starts, so pop exists when the
						// timer's finish dismisses it.
						QdcgPopupWindow();
						time.start();
					}else{
						String errorMsg = response.errorInfo;
						if(TextUtils.isEmpty(errorMsg)){
							errorMsg = response.mainData;
							if(TextUtils.isEmpty(errorMsg)){
								errorMsg = "请求失败";
							}
						}
						ToastUtils.shortShowStr(getActivity(), errorMsg);
					}
				}
				
			});
		}
		/**
		 * Tapping qdcgRelative dismisses the popup; the button opens My_OrderActivity without
		 * dismissing it, leaving the timer to close it.
		 */
		private void QdcgPopupWindow() {
			isPop=true;
			final View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_pop_qdcg_selected_pic_mode, null);
			TextView qd_success_buttom = (TextView) view.findViewById(R.id.qd_success_buttom);
	         pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);  
	         pop.setBackgroundDrawable(new BitmapDrawable());  
	         pop.setOutsideTouchable(true);  
	         pop.setFocusable(true);  
			RelativeLayout qdcgRelative = (RelativeLayout) view.findViewById(R.id.qdcgRelative);
			View parent =getActivity().getWindow().getDecorView();
			// Anchored on the activity's decor view so the full-size popup covers the whole
			// window.
			pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
		
			qd_success_buttom.setOnClickListener(new View.OnClickListener() {
				// 我的订单
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),My_OrderActivity.class);
					startActivity(intent);
				}
			});
			qdcgRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
		}
	private void init(View rootView) {
		time =	new TimeCount(HSUtils.POPUPTIME, 1000);
		qd_list3 = (PullToRefreshListView) rootView.findViewById(R.id.qd_list3);
		mQdXsrwAdapter = new QdXsrwAdapter(getActivity(), qDList, this);
		qd_list3.setAdapter(mQdXsrwAdapter);	
		// The first load starts here, and both pull directions rerun the same location-based
		// reload rather than fetching more pages.
		startLocating();
		//下拉刷新
		qd_list3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				startLocating();
			}
			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
				startLocating();
			}
		});	
		qd_list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent = new Intent(getActivity(),OrderInfoActivity.class);
				// Positions from this list view count the pull-to-refresh header row, so position
				// - 1 is the adapter index; the same index goes out as the "position" extra and
				// comes back in onActivityResult.
				QiangDanEntity entity = mQdXsrwAdapter.returndata().get(position - 1);
				intent.putExtra("OrderType", HSUtils.XSDDORDEROPENDDXQ);
				intent.putExtra("entity", entity);
				intent.putExtra("position", position-1);
				startActivityForResult(intent, HSUtils.REQUEST_OPEN_QDINFO);	
			}
		});
	}
	 /**
	  * The receiver is registered only when none is registered, so repeated pulls while waiting
	  * for a fix do not add a second one; the service is started on every call.
	  */
	 private void startLocating() {
		 IntentFilter filter=new IntentFilter();
		filter.addAction(Common.LOCATION_ACTION);
		if (receiver == null) {
			receiver = new LocationBroadcastReceiver();
			getActivity().registerReceiver(receiver, filter);
		}
		//开启服务进行定位
		Intent intent=new Intent();
		intent.setClass(getActivity(), LocationSvc.class);
		getActivity().startService(intent);
	}
	@Override
	public void onDestroy() {
		// The receiver unregisters itself after a usable fix and nulls this field, so the check
		// avoids unregistering it a second time.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen signals a handled order by returning RESULT__OPEM_QDINFO with the
		// index it received; the default of -1 would make remove throw, so that extra must be
		// present.
		if(resultCode==HSUtils.RESULT__OPEM_QDINFO&&requestCode==HSUtils.REQUEST_OPEN_QDINFO){
			deleposition = data.getIntExtra("position", -1);
			ArrayList<QiangDanEntity> arrayList = mQdXsrwAdapter.returndata();
			arrayList.remove(deleposition);
			mQdXsrwAdapter.setdata(arrayList);
		}
	}
	/**
	 * 获得所有抢单列表
	 */
	private void getJypzOrfer(String latAndlng) {
				// Requests orders near latAndlng and rebuilds qDList from the JSON array, keeping
				// only entries whose reward is "true" and whose status is 1; an entry with reward
				// "false" or status 2 is dropped.
				httpPostOnBaseUrl(getContext(),HJBaseRequestParams.getDingdDanList(latAndlng), new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if(response != null) {
							if (response.flag == 0) {
								try {
									qDList = new ArrayList<>();
									// mainData must be a JSON array of objects; a missing key or a
									// wrong type raises JSONException, caught below, which
									// abandons the whole batch.
									JSONArray array = new JSONArray(response.mainData);
									for(int i=0;i<array.length();i++){
										QiangDanEntity	entity = new QiangDanEntity();
										JSONObject obj = new JSONObject(array.getString(i));
										// Numeric fields are read with getInt and stored as
										// strings, which lets the sort methods parse them back as
										// integers.
										entity.setAmount(String.valueOf(obj.getInt("amount")));
										entity.setArea(obj.getString("area"));
										entity.setCreateTime(obj.getString("createTime"));
										entity.setDescribe(obj.getString("describe"));
										entity.setDistance(String.valueOf(obj.getInt("distance")));
										entity.setDuration(String.valueOf(obj.getInt("duration")));
										entity.setFromUid(obj.getString("fromUid"));
										entity.setFromUserName(obj.getString("fromUserName"));
										entity.setGender(obj.getString("gender"));
										entity.setHospital(obj.getString("hospital"));
										entity.setId(String.valueOf(obj.getInt("id")));
										entity.setNurseImagePath(obj.getString("nurseImagePath"));
										entity.setOrderNumber(obj.getString("orderNumber"));
										entity.setPhone(obj.getString("phone"));
										entity.setReward(obj.getString("reward"));
										entity.setRewardAmount(String.valueOf(obj.getInt("rewardAmount")));
										entity.setScore(String.valueOf(obj.getInt("score")));
										entity.setServiceAddress(obj.getString("serviceAddress"));
										entity.setServiceDate(obj.getString("serviceDate"));
										entity.setServiceType(obj.getString("serviceType"));
										entity.setStatus(String.valueOf(obj.getInt("status")));//重点
										entity.setToUid(obj.getString("toUid"));
										entity.setToUserName(obj.getString("toUserName"));
										entity.setUserImagePath(obj.getString("userImagePath"));
										if(entity.getReward().equals("true")&&entity.getStatus().equals("1")){
											qDList.add(entity);
										}
									} 
									if(qDList != null && qDList.size() != 0) {
										mQdXsrwAdapter.setdata(qDList);
										qd_list3.onRefreshComplete();
									} else {
										mQdXsrwAdapter.setdata(qDList);
										qd_list3.onRefreshComplete();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								ToastUtils.shortShowStr(getContext(), response.errorInfo);
								qd_list3.onRefreshComplete();
							}
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// Both failure callbacks end the refresh animation so the list can be
						// pulled again.
						qd_list3.onRefreshComplete();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						qd_list3.onRefreshComplete();
					}
				});
			}
	/**
	 * 定位监听的广播接受器
	 */
	private class LocationBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra is text whose second space-separated token is "lat,lng": "addr 31.2,121.5"
			// gives latitude 31.2 and longitude 121.5. Malformed, unparsable, NaN or out-of-range
			// input returns early and leaves the receiver registered for the next broadcast.
			if(Common.LOCATION_ACTION.equals(intent.getAction())){
				String briefAddress=intent.getStringExtra(Common.LOCATION);
				if (briefAddress == null) {
					return;
				}
				String[] parts = briefAddress.split(" ");
				if (parts.length < 2) {
					return;
				}
				String[] latLng = parts[1].split(",");
				if (latLng.length < 2) {
					return;
				}
				final double latitude;
				final double longitude;
				try {
					latitude = Double.parseDouble(latLng[0]);
					longitude = Double.parseDouble(latLng[1]);
				} catch (NumberFormatException e) {
					return;
				}
				if (Double.isNaN(latitude) || Double.isNaN(longitude)
						|| latitude < -90 || latitude > 90
						|| longitude < -180 || longitude > 180) {
					return;
				}
				// The geocoder only supplies a locality, passed to service.login for each returned
				// address; an IOException skips that step and the orders still load.
				final Geocoder geocoder=new Geocoder(getActivity());
				//地址查询可能走网络，在子线程中进行，查完再按经纬度加载订单
				new Thread() {
					@Override
					public void run() {
						List<Address> addList=null;
						try {
							addList=geocoder.getFromLocation(latitude, longitude, 1);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (addList != null && addList.size() > 0) {
							for (int i = 0; i < addList.size(); i++) {
								Address address = addList.get(i);
								service.login(GlobalParams.getInstance().getUser().getAccount(),GlobalParams.getInstance().getUser().getPwd(),GlobalParams.getInstance().getUser().getAccount(),"", address.getLocality());
							}
						}
						// The coordinates are stored and sent to the handler after geocoding, so
						// getJypzOrfer runs on the handler's thread rather than on this worker
						// thread.
						lat = String.valueOf(latitude);
						lng = String.valueOf(longitude);
						latAndlng =lat+","+lng;
						Message message = new Message();
						message.what=1;
						message.obj=latAndlng;
						handler.sendMessage(message);
					}
				}.start();
				// Unregistering after the first usable fix means each startLocating yields at most
				// one reload; nulling the field lets the next startLocating register again.
				getActivity().unregisterReceiver(this);
				receiver = null;
			}
		}
	}
	/**
	 * handler消息处理
	 */
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Message 1 carries the "lat,lng" string from the receiver's worker thread;
				// message 2 comes from TimeCount and closes the grab popup.
				switch (msg.what) {
				//定位结果
				case 1:
					//经纬度
					 latAndlng = (String) msg.obj;
					//根据经纬度获得抢单列表信息
					 getJypzOrfer(latAndlng);
					break;
				case 2:
					pop.dismiss();
					break;
                default:break;
				}
			}
		};
		/**
		 * Used only for its finish after HSUtils.POPUPTIME milliseconds; ticks arrive every 1000
		 * ms but do nothing.
		 */
		class TimeCount extends CountDownTimer {
			 public TimeCount(long millisInFuture, long countDownInterval) {
			  super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
			 }
			 @Override
			 public void onFinish() {//计时完毕时触发
			  // Dismissal goes through the handler message 2 rather than touching the popup
			  // directly from the timer callback.
			  handler.sendEmptyMessage(2);
			 }
			 
			 @Override
			 public void onTick(long millisUntilFinished) {
			  
			 }
		}
}
