/*
 * Shows a pull-to-refresh list of nearby nursing orders that a nurse can claim, and handles the
 * claim. startLocating registers a one-shot location receiver and starts LocationSvc. The receiver
 * reverse-geocodes on a worker thread and posts the "lat,lng" string to handler, and handler calls
 * getJypzOrfer to fetch, filter and show the orders held in qDList. A tap on an item's grab button
 * reaches onOrderItem, which checks the cached certification flag, refreshing it from the server
 * when needed, before Qdinfo posts the claim. A successful claim removes the row, opens a
 * full-screen popup and starts TimeCount, whose finish makes handler close the popup; the onEvent
 * overloads and onActivityResult also remove or re-sort rows in place.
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
import com.rendatia.hsjt.adapters.qd.QdHltcAdapter;
import com.rendatia.hsjt.entity.NurseVerificationInfoEntity;
import com.rendatia.hsjt.entity.Order_rank_event;
import com.rendatia.hsjt.entity.QdHltc_order_event;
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
 * 抢单_菜单页
 */
public class QiangDanMembeTaoCanFragment extends BaseFragment implements OrderInterfaces{
	/**
	 * Built over qDList in init and given this fragment as its OrderInterfaces, so the adapter's
	 * grab buttons call onOrderItem; each later load hands it a fresh list through setdata.
	 */
	private QdHltcAdapter mQdHltcAdapter = null;
	//当前登录人的接单数据
    private ArrayList<QiangDanEntity> qDList = new ArrayList<>();
    /**
     * getJypzOrfer calls onRefreshComplete on its success, error-flag, error-code and HTTP-error
     * paths to stop the refresh indicator.
     */
    private PullToRefreshListView qd_list2;
    
    private boolean isPop = false;
    /**
     * Created by QdcgPopupWindow; it is closed by a tap on its background or by the QDCLOSEPOPUP
     * message that TimeCount sends when it finishes.
     */
    private PopupWindow pop = null;
    
    private String lat = "";
    private String lng = "";
    /**
     * Written by the geocoding thread as lat and lng joined by a comma, e.g. "30.5,114.3", and
     * sent to handler as the query for getJypzOrfer.
     */
    private String latAndlng = "";
    
    /**
     * Raw mainData of the last certification response; the literal no-data text means the nurse
     * has no certification record yet.
     */
    private String infomainData = "";
	private String status = "";
	
    private LoginService service;
    
	/**
	 * Row index that OrderInfoActivity sends back; it is -1 when the "position" extra is absent.
	 */
	private int deleposition;
	//定位广播接收者，收到定位或页面销毁时注销
	private LocationBroadcastReceiver receiver;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           View rootView = super.setupFragmentViews(R.layout.fragment_qiangdan_taocan);
           //让rootView获得焦点
           rootView.setFocusable(true);
           rootView.setFocusableInTouchMode(true);
           rootView.requestFocus();
           // Created before init because both the certification callback and the receiver's worker
           // thread call service.login.
           service = new LoginService();
           init(rootView);
           registerEvent();
           return rootView;
    }
    /**
     * orderStatus is used as a row index into qDList, not as a status: a value of 2 removes the
     * third row.
     */
    public void onEvent(QdHltc_order_event _event) {
    	if (_event != null) {
    		int position = _event.orderStatus;
    		//重新刷新adapter适配器更新数据
    	     qDList.remove(position);
            //刷新界面
            mQdHltcAdapter.notifyDataSetChanged();
    	}
    }
    
    
    //返回的界面，点过“排序按钮”，回到主界面的时候这是相应的 事件
    public void onEvent(Order_rank_event _event) {
    	// Any rank that matches none of the three HSUtils constants leaves the list order
    	// unchanged.
    	if(_event != null) {
    		 String rank = _event.rank;
    		 if(rank.equals(HSUtils.ORDERINGINTIME)) {
    			 //时间优先
    			 rankBytime();
    		 } else if(rank.equals(HSUtils.LONGORDERONTIME)) {
    			 //按照时长排序
    			 rankByduration();
    		 } else if(rank.equals(HSUtils.SORTBYPRICE)) {
    			 //价格优先
    			 rankByprice();
    		 } 
    	}
    }
  //价格降序，价格越高越靠前
    private void rankByprice() {
    	// Amounts were stored as strings of ints in getJypzOrfer, so Integer.valueOf parses them
    	// back; with 80 and 120, compare returns 1 for (80,120), so 120 sorts first.
    	Collections.sort(qDList, new Comparator<QiangDanEntity>(){
			@Override
			public int compare(QiangDanEntity lhs, QiangDanEntity rhs) {
				int d1 = Integer.valueOf(lhs.getAmount());
				int d2 = Integer.valueOf(rhs.getAmount());
			     return d1 < d2 ? 1 : (d1 > d2 ? -1 : 0);
			}
    	});
    	mQdHltcAdapter.notifyDataSetChanged();
	}
    //时间升序，时长越小越靠前，最短时长
    private void rankByduration() {
    	// Ascending by duration: for durations 3 and 1, compare(3,1) returns 1, so the 1 row comes
    	// first.
    	Collections.sort(qDList, new Comparator<QiangDanEntity>(){
			@Override
			public int compare(QiangDanEntity lhs, QiangDanEntity rhs) {
				int d1 = Integer.valueOf(lhs.getDuration());
				int d2 = Integer.valueOf(rhs.getDuration());
			     return d1 > d2 ? 1 : (d1 < d2 ? -1 : 0);
			}
    	});
    	mQdHltcAdapter.notifyDataSetChanged();
	}
    
    
    //最早时间
    private void rankBytime() {
    	// serviceDate strings are parsed by Utils.stringToDate, and earlier dates sort first.
    	Collections.sort(qDList, new Comparator<QiangDanEntity>(){
			@Override
			public int compare(QiangDanEntity lhs, QiangDanEntity rhs) {
				 Date date1 = Utils.stringToDate(lhs.getServiceDate());
				 Date date2 = Utils.stringToDate(rhs.getServiceDate());
			     return date1.after(date2) ? 1 : (date1.before(date2) ? -1 : 0);
			}
    	});
    	mQdHltcAdapter.notifyDataSetChanged();
	}
	/**
	 * 初始化控件
	 * */
    private TimeCount time;
     /**
      * The timer is built here so that it exists before any successful claim can start it. Pulling
      * in either direction calls startLocating, which reloads the whole list for a fresh location
      * rather than paging.
      */
     private void init(View rootView) {
    	 time = new TimeCount(HSUtils.POPUPTIME, 1000);
    	 qd_list2 = (PullToRefreshListView)rootView.findViewById(R.id.qd_list2);
    	 mQdHltcAdapter = new QdHltcAdapter(getActivity(),qDList,this);
    	 qd_list2.setAdapter(mQdHltcAdapter);
    	 startLocating();
    	 //PullToRefreshListView刷新操作进行监听
    	 qd_list2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
  	            @Override
  	            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
  	            	startLocating();
  	            }
  	            @Override
  	            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
  	            	startLocating();
  	            }
		});
    	 qd_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),OrderInfoActivity.class);
				// Click positions are one higher than adapter indices, so position 1 is the first
				// order; the same adjusted index goes into the "position" extra for
				// onActivityResult to remove.
				QiangDanEntity entity = mQdHltcAdapter.returndata().get(position-1);
				intent.putExtra("OrderType", HSUtils.HLTCORDEROPENDDXQ);
				intent.putExtra("entity", entity);
				intent.putExtra("position", (position-1));
				startActivityForResult(intent, HSUtils.REQUEST_OPEN_QDINFO);
			}
		});
     }
    /**
     * 点击抢单“护理”listview条目抢单按钮POSITION代表你点击的是第几条，把你点的那条移除，刷新数据界面
     * 
     * */
    @Override
	public void onOrderItem(int position,String id) {
		// The flag is cached in preferences. "1" claims directly, "0" and "2" re-check with the
		// server, and an empty or "null" flag also queries the server. Any other non-empty value
		// does nothing.
		String _nurseRzFlag = SharedPreferencesUtils_Hsjt.getNurseRzFlag(getActivity());
		Log.i("_nurseRzFlag", _nurseRzFlag);
		if(_nurseRzFlag != null && !TextUtils.isEmpty(_nurseRzFlag) && !_nurseRzFlag.equals("null")) {
			if(_nurseRzFlag.equals("0")) {
				//认证审核中
				LoadNurseVerificationInfo(position,id);
			} else if(_nurseRzFlag.equals("2")) {
				//认证未通过，通知重新认证
				LoadNurseVerificationInfo(position,id);
				//跳转到认证界面页面
				toIdentInfoActivity();
			} else if(_nurseRzFlag.equals("1")) {
				//认证通过直接进行抢单
				//抢单
				Qdinfo(position,id);
			}
		} else {
			LoadNurseVerificationInfo(position,id);
		}
	}
    /**
     * 护士认证详情
     * */
     private void LoadNurseVerificationInfo(final int position,final String id) {
     	// The server result is written back to the cached flag, so once it reports "1" later taps
     	// skip this request and go straight to Qdinfo.
     	httpPostOnBaseUrl(false, getActivity(),HJBaseRequestParams.getNurseVerificationInfo(),new ResponseHandler(ReturnInfo.class) {
     		@Override
 			protected void onSuccess(int statusCode, ReturnInfo response) {
 				super.onSuccess(statusCode, response);
 				//返回信息不为空
 				if(response != null && !TextUtils.isEmpty(response.mainData)&&!response.mainData.equals("[]")){
 					if (response.flag == 0) {
 						infomainData = response.mainData;
 						String _data_flag = "没有相关资料";
 						// When the no-record text arrives the cached flag is cleared to "", so the
 						// next tap queries the server again.
 						if(infomainData.equals(_data_flag)) {
 							//跳转到认证界面去申请认证
 							toIdentInfoActivity();
 							SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(),"");
 						} else {
 							Gson gson = new Gson();
 	   						NurseVerificationInfoEntity nurseVerificationInfoEntity = gson.fromJson(response.mainData, NurseVerificationInfoEntity.class);
 	   						//状态（0审核中，1通过，2驳回）
 	   						status = nurseVerificationInfoEntity.getStatus();
 	   						service.login(GlobalParams.getInstance().getUser().getAccount(),
 									  status, null, SharedPreferencesUtils_Hsjt.getWszlFlag_Gender(getActivity()));
 	   						if(status != null && !TextUtils.isEmpty(status) && !status.equals("null")) {
 	   							if(status.equals("0")) {
 	   								SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(),status);
 	   								//审核中
 	   								ToastUtils.shortShowStr(getActivity(), "您的认证信息审核中，请耐心等待");
 	   							} else if(status.equals("2")) {
 	   								SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), status);
 	   								//认证信息未通过
 	   								ToastUtils.shortShowStr(getActivity(), "您的认证信息未通过，请重新认证");
 	   								//未通过重新认证
 	   								toIdentInfoActivity();
 	   							} else if(status.equals("1")) {
 	   								SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), status);
 	   								//认证成功,抢单
 	   								Qdinfo(position,id);
 	   							}
 	   						} else {
 	   							// A missing or "null" status is handled like having no
 	   							// certification: the flag is cleared and the certification screen
 	   							// opens.
 	   							SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), "");
 	   							//去认证
 	   							toIdentInfoActivity();
 	   						}
 						}
 					} else {
 						// Message fallback order: errorInfo, then mainData, then the fixed "请求失败"
 						// text.
 						String errorMsg = response.errorInfo;
 						if (TextUtils.isEmpty(errorMsg)) {
 							errorMsg = response.mainData;
 							if (TextUtils.isEmpty(errorMsg)) {
 								errorMsg = "请求失败";
 							}
 						}
 						Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
 					}
 				} else {
 					//返回信息为空
 					Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
 				}
 			}});
     }

     /**
      * 跳转到认证界面页面
      * */
      public void toIdentInfoActivity() {
    	  ToastUtils.shortShowStr(getActivity(), "请您先进行认证");
			Intent intent = new Intent(getActivity(), IdentInfoActivity.class);
			startActivity(intent);
	   }
     
	/**
     * 抢单请求
     * */
	private void Qdinfo(final int position,String id) {
		// position is the qDList index captured when the user tapped, and the row at that index is
		// removed only when the claim succeeds.
		httpPostOnBaseUrl(getActivity(),HJBaseRequestParams.getQiangdan(id),new ResponseHandler(ReturnInfo.class) {
		@Override
		protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				//返回信息不为空
				if(response != null && !TextUtils.isEmpty(response.mainData)&&!response.mainData.equals("[]")){
					if (response.flag == 0) {
						//抢单成功之后
						qDList.remove(position);
						mQdHltcAdapter.setdata(qDList);
						//弹出框
						QdcgPopupWindow();
						// The same TimeCount instance is restarted on every successful claim; it
						// runs for HSUtils.POPUPTIME milliseconds.
						time.start();
					} else {
						String errorMsg = response.errorInfo;
						if (TextUtils.isEmpty(errorMsg)) {
							errorMsg = response.mainData;
							if (TextUtils.isEmpty(errorMsg)) {
								errorMsg = "请求失败";
							}
						}
						ToastUtils.shortShowStr(getActivity(), errorMsg);
					}
				} else { 
					//返回信息为空
					ToastUtils.shortShowStr(getActivity(), "无相关数据");
				}
			}});
	}	
    /**
	 * 时间计数器，五秒后进行弹窗消失
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// The one-second interval only drives onTick, which does nothing.
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			// Dismissal goes through handler's switch, the same path the location message takes.
			handler.sendEmptyMessage(HSUtils.QDCLOSEPOPUP);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}
	
	/*
	 * 抢单成功弹框；
	 */
	private void QdcgPopupWindow() {
		isPop = true;
		// The popup fills the screen and takes focus. A tap on qdcgRelative closes it; the success
		// button opens My_OrderActivity without closing it.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_pop_qdcg_selected_pic_mode, null);
		TextView qd_success_buttom = (TextView)view.findViewById(R.id.qd_success_buttom);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置背景，使点击外部可关闭
		pop.setBackgroundDrawable(new BitmapDrawable());
		//设置pop使其可点击
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		RelativeLayout qdcgRelative = (RelativeLayout)view.findViewById(R.id.qdcgRelative);
		//获取根视图
		View parent = getActivity().getWindow().getDecorView();
		//整个屏幕弹出框的大小
		pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
		qd_success_buttom.setOnClickListener(new View.OnClickListener() {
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
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * order loading and popup dismissal run there and not on the geocoding thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HSUtils.QDCLOSEPOPUP:
				pop.dismiss();
				break;
			case HSUtils.QDFGGETORDER:
				latAndlng = (String)msg.obj;
				//获取当前地理位置下的订单
				getJypzOrfer(latAndlng);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 初始化地图相关
	 */
	private void startLocating() {
		// The receiver is registered only while receiver is null, so repeated pulls share one
		// registration. The service is started on every call to request a new fix.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Common.LOCATION_ACTION);
		if (receiver == null) {
			receiver = new LocationBroadcastReceiver();
			getActivity().registerReceiver(receiver, filter);
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), LocationSvc.class);
		getActivity().startService(intent);
	}
	
	/**
	 * 定位广播接收者
	 * 
	 */
	private class LocationBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Common.LOCATION_ACTION)) {
				// The LOCATION extra must hold at least two space-separated tokens, the second
				// being "lat,lng". When that token is 30.5,114.3, latLng becomes ["30.5",
				// "114.3"].
				String parts[] = intent.getStringExtra(Common.LOCATION).split(" ");
				final String[] latLng = parts[1].split(",");
				final Geocoder geocoder = new Geocoder(getActivity());
				// 地址查询可能走网络，在子线程中进行，查完再按经纬度加载订单
				new Thread() {
					@Override
					public void run() {
						List<Address> addList = null;
						try {
							// Asks for at most one address. On IOException addList stays null, the
							// login step is skipped and the orders still load.
							addList = geocoder.getFromLocation(Double.parseDouble(latLng[0]),Double.parseDouble(latLng[1]), 1);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (addList != null && addList.size() > 0) {// 防止位置为null
							for (int i = 0; i < addList.size(); i++) {
								Address address = addList.get(i);
								// Each address's locality is passed to service.login together with
								// the stored account and password.
								service.login(GlobalParams.getInstance().getUser().getAccount(), 
										      GlobalParams.getInstance().getUser().getPwd(),
										      GlobalParams.getInstance().getUser().getAccount(), "", address.getLocality());
							}
						}
						// Parsing and reformatting normalises the text, e.g. "30.50" becomes
						// "30.5".
						lat = String.valueOf(Double.parseDouble(latLng[0]));
						lng = String.valueOf(Double.parseDouble(latLng[1]));
						latAndlng = lat+","+lng;
						Log.i("latAndlng",latAndlng);
						Message message = new Message();
						message.what = HSUtils.QDFGGETORDER;
						message.obj = latAndlng;
						// handler then runs getJypzOrfer with this string.
						handler.sendMessage(message);
					}
				}.start();
				// Unregistered after the first matching broadcast, so each startLocating gives one
				// fix. Nulling receiver lets the next call register again and lets onDestroy skip
				// the unregister.
				getActivity().unregisterReceiver(this);
				receiver = null;
			}
		}
	}



	@Override
	public void onDestroy() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// null check guards the case where a broadcast already removed it.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result pair means the order was taken from the details screen; the
		// row at the returned index is then removed from the adapter's list.
		if (requestCode == HSUtils.REQUEST_OPEN_QDINFO && resultCode == HSUtils.RESULT__OPEM_QDINFO) {
			deleposition = data.getIntExtra("position", -1);
			ArrayList<QiangDanEntity> list = mQdHltcAdapter.returndata();
			list.remove(deleposition);
			mQdHltcAdapter.setdata(list);
		}
	}
	
	/*** 查询订单列表 */
	private void getJypzOrfer(String latAndlng) {
		httpPostOnBaseUrl(getContext(),HJBaseRequestParams.getDingdDanList(latAndlng),new ResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				//返回信息不为空
				if(response != null){
					Log.i("mainData22", String.valueOf(response.mainData));
					if (response.flag == 0) {
						try {
							// qDList is replaced, not cleared, and the sort methods and Qdinfo act
							// on the new list afterwards.
							qDList = new ArrayList<QiangDanEntity>();
							JSONArray array = new JSONArray(response.mainData);
							for (int i = 0; i < array.length(); i++) {
								QiangDanEntity entity = new QiangDanEntity();
								JSONObject obj = new JSONObject(array.getString(i));
								// Numeric fields are read as ints and stored as strings, which the
								// rank comparators and the id passed to Qdinfo rely on.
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
								entity.setStatus(String.valueOf(obj.getInt("status")));
								entity.setToUid(obj.getString("toUid"));
								entity.setToUserName(obj.getString("toUserName"));
								entity.setUserImagePath(obj.getString("userImagePath"));
								//过滤掉专业护士的
								if(!entity.getServiceType().equals("1")) {
									if(entity.getReward().equals("false") && entity.getStatus().equals("1")) {
										qDList.add(entity);
									}
								}
							}
							// Both branches pass the list, so an empty result still clears stale
							// rows and stops the refresh indicator.
							if (qDList != null && qDList.size() != 0) {
								mQdHltcAdapter.setdata(qDList);
								qd_list2.onRefreshComplete();
							} else {
								mQdHltcAdapter.setdata(qDList);
								qd_list2.onRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
							ToastUtils.shortShowStr(getActivity(), response.errorInfo);
							qd_list2.onRefreshComplete();
					}
				}
			}
			
			// Error-code failures still stop the pull-to-refresh indicator.
			@Override
            public void onErrorCodeError(int errorCode, String errorMsg){
                super.onErrorCodeError(errorCode, errorMsg);
                qd_list2.onRefreshComplete();
            }
			
			// HTTP failures stop the indicator in the same way.
			@Override
            public void onHttpError(int errorCode, String errorMsg){
                super.onHttpError(errorCode, errorMsg);
                qd_list2.onRefreshComplete();
            }
		});
	}

}
