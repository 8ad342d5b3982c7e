/*
 * Shows the current user's accompanied-care orders in a pull-to-refresh list and lets rows start,
 * cancel or finish a service. getMyOrderList reloads the whole list from the server, keeps only
 * entries with serviceType "1" and reward "false", and hands them to MyOrderJypzAdapter. The
 * fragment passes itself to that adapter as its StartServe; startServe, cancleOrder and
 * finishOrder each post a request and then either show a popup or change a row's status in place.
 * Start and finish popups share one TimeCount timer, whose onFinish goes through handler to
 * dismiss them, while posted events can also change a row's status or force a reload.
 */
package com.rendatia.hsjt.fragments.qiangdan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.MyOrderInfoActivity;
import com.rendatia.hsjt.adapters.qd.MyOrderJypzAdapter;
import com.rendatia.hsjt.entity.MyOrder_Jypz_cancle_enent;
import com.rendatia.hsjt.entity.MyOrder_Jypz_finish_event;
import com.rendatia.hsjt.entity.qd.MyOrdersEntity;
import com.rendatia.hsjt.getui.Event_OrderStatusData;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.interfaces.StartServe;
import com.rendatia.hsjt.utils.HSUtils;
import com.rendatia.hsjt.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pulltorefresh.PullToRefreshBase;
import pulltorefresh.PullToRefreshListView;

/**
 * 预约  抢单-我的订单-健养陪诊
 */
public class MyJypzFragment extends BaseFragment implements StartServe{
	private PullToRefreshListView my_list1 = null;
	private MyOrderJypzAdapter myOrderJypzAdapter;
	private ArrayList<MyOrdersEntity> myOrderList = null;
	private boolean isPop = false;
	/**
	 * Latest start-service popup; handler dismisses it when the shared timer runs out.
	 */
	private PopupWindow pop = null;
	private boolean isPop2 = false;
	/**
	 * Latest finish-service popup; handler dismisses it along with pop.
	 */
	private PopupWindow pop2 = null;
	private boolean isPop3 = false;
	/**
	 * Latest cancel-confirmation popup; handler never touches it, so only its own background or
	 * buttons close it.
	 */
	private PopupWindow pop3 = null;
	/**
	 * One timer shared by the start and finish popups, so a new start restarts the same countdown.
	 */
	private TimeCount time;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.setupFragmentViews(R.layout.fragment_my_jypz);
		rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Registers the fragment so the onEvent handlers below get posted events; they use
        // myOrderJypzAdapter, which init creates next.
        registerEvent();
		init(rootView);
		return rootView;
	}
	
	/**
	 * 取消服务事件，用于改变订单状态
	 */
	public void onEvent(MyOrder_Jypz_cancle_enent _event) {
		if (_event != null) {
			int position = _event.position;
			myOrderJypzAdapter.getAllDatas().get(position).setStatus("-1");
			myOrderJypzAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 完成服务事件，用于改变订单状态
	 */
	public void onEvent(MyOrder_Jypz_finish_event _event) {
		if (_event != null) {
			int position = _event.position;
			myOrderJypzAdapter.getAllDatas().get(position).setStatus("5");
			myOrderJypzAdapter.notifyDataSetChanged();
		}
	}
	private void init(View view) {
		// Total length is HSUtils.POPUPTIME with 1-second ticks; ticks do nothing, only onFinish
		// matters.
		time = new TimeCount(HSUtils.POPUPTIME,1000);
		my_list1 = (PullToRefreshListView) view.findViewById(R.id.my_list1);

		// myOrderList is still null here; rows arrive later through setdata in getMyOrderList.
		// Passing this gives the adapter the fragment's StartServe methods.
		myOrderJypzAdapter = new MyOrderJypzAdapter(getActivity(), myOrderList,this);
		my_list1.setAdapter(myOrderJypzAdapter);
		getMyOrderList();
		// Pull down and pull up both run the same full reload, so pulling up fetches the whole
		// list again rather than a next page.
		my_list1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						getMyOrderList();
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						getMyOrderList();
					}
				});
		my_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(), MyOrderInfoActivity.class);
					// The refresh list's first position is its header, so a click at position 1
					// maps to data index 0; that shifted index is also sent as the "position"
					// extra.
					MyOrdersEntity myOrdersEntity = myOrderJypzAdapter.getAllDatas().get(position-1);
					// 0--预约服务  1--健养陪诊
					intent.putExtra("serveType", "1");
					intent.putExtra("position", position-1);
					intent.putExtra("myOrdersEntity",myOrdersEntity);
					startActivity(intent);
				}
			});
	}
	
	/**
	 * Replaces the whole list on every call; onRefreshComplete must run on each handled path or
	 * the refresh spinner keeps spinning.
	 */
	private void getMyOrderList() {
		httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getMyOrderList(),new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null) {
							if (response.flag == 0) {
								try {
									// A fresh list per response, so rows from an earlier load
									// never linger.
									myOrderList = new ArrayList<MyOrdersEntity>();
									JSONArray array=new JSONArray(response.mainData);
									// getInt and getString throw JSONException when a field is
									// missing or of the wrong type; one bad element aborts the
									// whole load into the "请求失败" branch.
									for (int i = 0; i < array.length(); i++) {
											MyOrdersEntity entity = new MyOrdersEntity();
											JSONObject obj = new JSONObject(array.getString(i));
											entity.setAmount(String.valueOf(obj.getInt("amount")));
											entity.setArea(obj.getString("area"));
											entity.setCreateTime(obj.getString("createTime"));
											entity.setDescribe(obj.getString("describe"));
											entity.setDistance(String.valueOf(obj.getInt("distance")));
											entity.setDuration(String.valueOf(obj.getInt("duration")));
											entity.setEvaluateInfo(String.valueOf(obj.getString("evaluateInfo")));
											entity.setFromUid(obj.getString("fromUid"));
											entity.setFromUserName(obj.getString("fromUserName"));
											entity.setGender(obj.getString("gender"));
											entity.setHospital(obj.getString("hospital"));
											entity.setId(String.valueOf(obj.getInt("id")));
											entity.setNurseImagePath(obj.getString("nurseImagePath"));
											entity.setOrderNumber(obj.getString("orderNumber"));
											entity.setPaymentType(obj.getString("paymentType"));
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
											// Only entries with serviceType "1" and reward "false"
											// are kept; everything else in the response is
											// skipped.
											if(entity.getServiceType().equals("1") && entity.getReward().equals("false"))
											{
											myOrderList.add(entity);
											}
										}
									// An empty result still goes to the adapter so old rows are
									// cleared, with a "no more data" toast added.
									if (myOrderList == null || myOrderList.size() == 0) {
										ToastUtils.shortShowStr(getContext(), "暂无更多数据");
										myOrderJypzAdapter.setdata(myOrderList);
										my_list1.onRefreshComplete();
									} else {
										myOrderJypzAdapter.setdata(myOrderList);
										my_list1.onRefreshComplete();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									ToastUtils.shortShowStr(getActivity(), "请求失败");
									my_list1.onRefreshComplete();
								}
							} else {
								ToastUtils.shortShowStr(getActivity(), response.errorInfo);
								my_list1.onRefreshComplete();
							}
						}
					}
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						my_list1.onRefreshComplete();
					}
					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						my_list1.onRefreshComplete();
					}
				});
	}

	@Override
	public void startServe(String id) {
		httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getStartOrder(id),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null && !"[]".equals(response.mainData)) {
							if (response.flag == 0) {
								KsfuPopupWindow();// 开始服务弹窗
								time.start();
							} else {
								String errorMsg = response.errorInfo;
								// Error text falls back from errorInfo to mainData to a fixed
								// message, so the toast is never empty.
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = response.mainData;
									if(TextUtils.isEmpty(errorMsg))
										errorMsg = "请求失败";
								}
								ToastUtils.shortShowStr(getActivity(),errorMsg);
							}
						}else {
							ToastUtils.shortShowStr(getActivity(), "无相关数据");
						}
					}
				});
	}
	
	/**
	 * Builds a full-screen, focusable popup; tapping its kaishifuwu area dismisses it early,
	 * before the timer does.
	 */
	private void KsfuPopupWindow() {
		isPop = true;
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.ui_pop_ksfw_selected_pic_mode, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		TextView yijingtongzhi = (TextView) view.findViewById(R.id.ksfw_yijingtongzhi);
		// An empty background drawable lets outside touches and the back key close the popup on
		// older Android versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		RelativeLayout kaishifuwu = (RelativeLayout) view.findViewById(R.id.kaishifuwu);
		View parent = getActivity().getWindow().getDecorView();
		pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
		kaishifuwu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the fragment; TimeCount.onFinish routes here to close pop and pop2.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HSUtils.MYFGORDER:
				if(pop != null)
					pop.dismiss();
				if (pop2 != null)
					pop2.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void cancleOrder(final int position,final String id) {
		isPop3 = true;
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.ui_pop_qxdd_selected_pic_mode, null);
		pop3 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		Button qxdd_ye = (Button) view.findViewById(R.id.qxdd_yes);
		Button qxdd_no = (Button) view.findViewById(R.id.qxdd_no);
		pop3.setBackgroundDrawable(new BitmapDrawable());
		pop3.setOutsideTouchable(true);
		pop3.setFocusable(true);
		RelativeLayout qxddOrder = (RelativeLayout) view
				.findViewById(R.id.qvxiaoOrder);
		View parent = getActivity().getWindow().getDecorView();
		pop3.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
		qxddOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop3.dismiss();
			}
		});
		qxdd_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop3.dismiss();
			}
		});
		qxdd_ye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position and id are captured as final so the response handler updates the row
				// that was tapped.
				httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getCancelOrder(id),
						new ResponseHandler(ReturnInfo.class) {
							@Override
							protected void onSuccess(int statusCode,ReturnInfo response) {
								super.onSuccess(statusCode, response);
								// Needs non-empty mainData other than "[]" before flag is checked;
								// otherwise only "无相关数据" is shown and the row is left unchanged.
								if (response != null && !TextUtils.isEmpty(response.mainData) && !response.mainData.equals("[]")) {
									if (response.flag == 0) {
										myOrderJypzAdapter.getAllDatas().get(position).setStatus("-1");
										myOrderJypzAdapter.notifyDataSetChanged();
										ToastUtils.shortShowStr(getActivity(), "取消成功");
									} else {
										String errorMsg = response.errorInfo;
										if (TextUtils.isEmpty(errorMsg)) {
											errorMsg = response.mainData;
											if(TextUtils.isEmpty(errorMsg))
												errorMsg = "请求失败";
										}
										ToastUtils.shortShowStr(getActivity(),errorMsg);
									}
								}else {
									ToastUtils.shortShowStr(getActivity(), "无相关数据");
								}
							}
						});
				// Closes the dialog right after posting, without waiting for the server's answer.
				pop3.dismiss();
			}
		});
	}

	@Override
	public void finishOrder(final int position,String id) {
		httpPostOnBaseUrl(getActivity(),HJBaseRequestParams.getfinishOrder(id),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0) {
							myOrderJypzAdapter.getAllDatas().get(position).setStatus("5");
							myOrderJypzAdapter.notifyDataSetChanged();
							WcfuPopupWindow();// 完成服务弹窗
							time.start();
						} else {
							String errorMsg = response.errorInfo;
							if (TextUtils.isEmpty(errorMsg)) {
								errorMsg = response.mainData;
								if(TextUtils.isEmpty(errorMsg))
									errorMsg = "请求失败";
							}
							ToastUtils.shortShowStr(getActivity(),errorMsg);
						}
					}
				});
	}
	
	/**
	 * Same full-screen popup setup as KsfuPopupWindow, using the finish layout; tapping
	 * wanchengfuwu closes it early.
	 */
	private void WcfuPopupWindow() {
		isPop2 = true;
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.ui_pop_wcfw_selected_pic_mode, null);
		pop2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.setOutsideTouchable(true);
		pop2.setFocusable(true);
		RelativeLayout wanchengfuwu = (RelativeLayout) view
				.findViewById(R.id.wanchengfuwu);
		View parent = getActivity().getWindow().getDecorView();
		pop2.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
		wanchengfuwu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
	}
	
	/**
	 * Only onFinish does work: it posts HSUtils.MYFGORDER to handler after the full duration.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {
			handler.sendEmptyMessage(HSUtils.MYFGORDER);
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	
	/**
	 * Only position -1 triggers a full reload; events carrying any other position are ignored
	 * here.
	 */
	public void onEvent(Event_OrderStatusData _event) {
		if (_event != null && _event.position == -1) {
			getMyOrderList();
		}
	}
	
}
