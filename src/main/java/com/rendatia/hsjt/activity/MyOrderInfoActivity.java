/*
 * Shows one service order's details and lets the user start, cancel or finish the service.
 * onCreate reads the order, its serveType and its list position from the intent, then init binds
 * views and buttons and fetches fresh details, whose status string decides which buttons and
 * panels show. Start and finish requests show a confirmation popup and start the shared countdown
 * timer, whose finish sends message 1 to the handler to dismiss the popups. Cancel first asks for
 * confirmation in a popup. A successful cancel or finish posts an EventBus event chosen by
 * serveType and carrying the list position.
 */
package com.rendatia.hsjt.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.MyOrder_Hltc_cancle_enent;
import com.rendatia.hsjt.entity.MyOrder_Hltc_finish_event;
import com.rendatia.hsjt.entity.MyOrder_Jypz_cancle_enent;
import com.rendatia.hsjt.entity.MyOrder_Jypz_finish_event;
import com.rendatia.hsjt.entity.MyOrder_Xsrw_cancle_enent;
import com.rendatia.hsjt.entity.MyOrder_Xsrw_finish_event;
import com.rendatia.hsjt.entity.qd.MyOrdersEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.HSUtils;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderInfoActivity extends BaseActivity {

	/**
	 * Starts as the order passed in the intent and is replaced by the server's copy once
	 * getMyOrderDetail succeeds.
	 */
	private MyOrdersEntity myOrdersEntity = null;
	private TextView my_order_id;
	private TextView my_order_type;
	private TextView my_order_username;
	private TextView my_order_time;
	private TextView my_order_duration;
	private TextView my_order_tel;
	private TextView my_order_address;
	private TextView my_order_remark;
	private TextView my_order_price;
	private ImageView my_user_photo;
	private RelativeLayout my_orderlist_rrl;
	private RelativeLayout my_orderlist_jf_rrl;
	private TextView jifen_number;
	private RelativeLayout my_orderlist_pj_rrl;
	private Button my_startserve;
	private Button cancel_order;
	private Button my_finish_serve;
	private boolean isPop = false;
	private PopupWindow pop = null;
	private boolean isPop2 = false;
	private PopupWindow pop2 = null;
	private boolean isPop3 = false;
	private PopupWindow pop3 = null;
	/**
	 * Order id sent with every request; filled in onCreate and never changed afterwards.
	 */
	private String id = "";
	private String serveType;//服务类型标示   1.就医陪诊 ，2.学生任务，3 护理陪诊
	/**
	 * Defaults to -1 when the intent has no "position" extra; it is passed on unchanged in every
	 * cancel and finish event.
	 */
	private int position;//该订单再ListView中的位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_my_order_info_wfu);
		setTitle("订单详情");
		myOrdersEntity = (MyOrdersEntity) getIntent().getSerializableExtra("myOrdersEntity");
		serveType = getIntent().getStringExtra("serveType");
		position = getIntent().getIntExtra("position", -1);
		// Derived from the intent entity, e.g. getId() of 42 gives "42", which getMyOrderDetail,
		// StartServeItem, CancleOrderItem and finishServeItem all send as the order id.
		id = String.valueOf(myOrdersEntity.getId());
		Log.i("orderentity", myOrdersEntity.getArea());
		init();
	}
	
	/**
	 * One timer shared by the start and finish popups; whichever was started last sends message 1
	 * when it finishes.
	 */
	private TimeCount time;
	private void init(){
		// Runs for HSUtils.POPUPTIME milliseconds, ticking each 1000 ms; onTick does nothing, so
		// only onFinish matters.
		time = new TimeCount(HSUtils.POPUPTIME, 1000);
		my_order_id=(TextView) findViewById(R.id.my_order_id);
		my_order_type=(TextView) findViewById(R.id.my_order_type);
		my_order_username=(TextView) findViewById(R.id.my_order_username);
		my_order_time=(TextView) findViewById(R.id.my_order_time);
		my_order_duration=(TextView) findViewById(R.id.my_order_duration);
		my_order_tel=(TextView) findViewById(R.id.my_order_tel);
		my_order_address=(TextView) findViewById(R.id.my_order_address);
		my_order_remark=(TextView) findViewById(R.id.my_order_remark);
		my_order_price=(TextView) findViewById(R.id.my_order_price);
		my_user_photo=(ImageView) findViewById(R.id.my_user_photo);
		my_orderlist_rrl = (RelativeLayout) findViewById(R.id.my_orderlist_rrl);
		my_startserve = (Button) findViewById(R.id.my_startserve);
		cancel_order = (Button) findViewById(R.id.cancel_order);
		my_finish_serve = (Button) findViewById(R.id.my_finish_serve);
		my_orderlist_jf_rrl = (RelativeLayout) findViewById(R.id.my_orderlist_jf_rrl);
		jifen_number = (TextView) findViewById(R.id.jifen_number);
		my_orderlist_pj_rrl = (RelativeLayout) findViewById(R.id.my_orderlist_pj_rrl);
		ratingBar = (RatingBar)findViewById(R.id.ratingBar);
		// A 0.1 step lets a fractional rating such as 4.5 show exactly, not rounded to whole
		// stars.
		ratingBar.setStepSize(0.1f);
		my_startserve.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StartServeItem();
			}
		});
		cancel_order.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CancleOrderItem();
			}
		});
		my_finish_serve.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				finishServeItem();
			}
		});
		// Runs only after every view and ratingBar is bound, because the response handler writes
		// into them.
		getMyOrderDetail();
	}
	
	private void getMyOrderDetail(){
		httpPostOnBaseUrl(this,
				HJBaseRequestParams.getMyOrderDetail(id), new ResponseHandler(
						ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null){
							// Empty text or "[]" counts as no data: a toast is shown and the flag
							// is never checked. A nonzero flag with data leaves the screen as it
							// was.
							if (TextUtils.isEmpty(response.mainData)
									|| response.mainData.equals("[]")) {
								ToastUtils.shortShowStr(MyOrderInfoActivity.this,
										"暂无数据");
								return;
							}
							if (response.flag == 0) {
								LogUtil.showLog(response.mainData);
								try {
									// The object is discarded; building it makes non-object text
									// throw JSONException, which jumps to the catch and skips
									// every view update below.
									new JSONObject(response.mainData);
									Gson gson = new Gson();
									LogUtil.showLog(response.mainData);
									myOrdersEntity = gson.fromJson(
											response.mainData, MyOrdersEntity.class);
									Log.i("Describe", myOrdersEntity.getDuration());
									// A null or empty score shows "0" in the points panel.
									if (myOrdersEntity.getScore() == null || myOrdersEntity.getScore().equals("")) {
										jifen_number.setText("0");
									} else {
										jifen_number.setText(myOrdersEntity.getScore());
									}
									my_order_id.setText(myOrdersEntity.getOrderNumber());
									my_order_username.setText(myOrdersEntity.getFromUserName());
									my_order_time.setText(myOrdersEntity.getServiceDate());
									my_order_duration.setText(myOrdersEntity.getDuration()+"");
									my_order_tel.setText(myOrdersEntity.getFromUid());
									// Service type "1" shows the hospital as the address; any
									// other type shows the service address.
									if (myOrdersEntity.getServiceType().equals("1")) {
										my_order_address.setText(myOrdersEntity.getHospital());
									}else {
										my_order_address.setText(myOrdersEntity.getServiceAddress());
									}
									my_order_remark.setText(myOrdersEntity.getRemarks());
									my_order_price.setText(myOrdersEntity.getAmount()+"");
									ImageLoader.getInstance().displayImage(myOrdersEntity.getUserImagePath(),
											my_user_photo,
											Utils.getDisplayImageOptions(R.mipmap.touxiang_doctor,R.mipmap.touxiang_doctor ));
									if (myOrdersEntity.getReward().equals("true")) {
									}
									// Statuses "0" to "3" all show the not-yet-served state, the
									// only state offering start and cancel. A status not listed in
									// this chain leaves the text and visibilities as the layout
									// set them.
									if (myOrdersEntity.getStatus().equals("0")||
											myOrdersEntity.getStatus().equals("1")||
											myOrdersEntity.getStatus().equals("2")||
											myOrdersEntity.getStatus().equals("3")) {
										my_order_type.setText("未服务");
										my_orderlist_rrl.setVisibility(View.VISIBLE);
										my_startserve.setVisibility(View.VISIBLE);
										cancel_order.setVisibility(View.VISIBLE);
										my_finish_serve.setVisibility(View.GONE);
										my_orderlist_pj_rrl.setVisibility(View.GONE);
									} else if (myOrdersEntity.getStatus().equals("4")) {
										my_order_type.setText("服务中");
										my_orderlist_rrl.setVisibility(View.GONE);
										my_startserve.setVisibility(View.GONE);
										cancel_order.setVisibility(View.GONE);
										my_finish_serve.setVisibility(View.VISIBLE);
										my_orderlist_pj_rrl.setVisibility(View.GONE);
									} else if (myOrdersEntity.getStatus().equals("5")) {
										my_order_type.setText("未评价");
										my_orderlist_rrl.setVisibility(View.GONE);
										my_startserve.setVisibility(View.GONE);
										cancel_order.setVisibility(View.GONE);
										my_finish_serve.setVisibility(View.GONE);
										my_orderlist_pj_rrl.setVisibility(View.GONE);
									} else if (myOrdersEntity.getStatus().equals("6")) {
										my_order_type.setText("已完成");
										my_orderlist_rrl.setVisibility(View.GONE);
										my_startserve.setVisibility(View.GONE);
										cancel_order.setVisibility(View.GONE);
										my_finish_serve.setVisibility(View.GONE);
										my_orderlist_pj_rrl.setVisibility(View.VISIBLE);
										ratingBar.setVisibility(View.VISIBLE);
										if (myOrdersEntity.getEvaluateInfo() != null && !myOrdersEntity.getEvaluateInfo().equals("")) {
											ratingBar.setRating(Float.valueOf((myOrdersEntity.getEvaluateInfo())));
									        }
									} else if (myOrdersEntity.getStatus().equals("-1")) {
										my_order_type.setText("已取消");
										my_orderlist_rrl.setVisibility(View.GONE);
										my_startserve.setVisibility(View.GONE);
										cancel_order.setVisibility(View.GONE);
										my_finish_serve.setVisibility(View.GONE);
										my_orderlist_pj_rrl.setVisibility(View.GONE);
									} else if (myOrdersEntity.getStatus().equals("-2")) {
										my_order_type.setText("已退单");
										my_orderlist_rrl.setVisibility(View.GONE);
										my_startserve.setVisibility(View.GONE);
										cancel_order.setVisibility(View.GONE);
										my_finish_serve.setVisibility(View.GONE);
										my_orderlist_pj_rrl.setVisibility(View.GONE);
									} else if (myOrdersEntity.getStatus().equals("-3")) {
										my_order_type.setText("已失效");
										my_orderlist_rrl.setVisibility(View.GONE);
										my_startserve.setVisibility(View.GONE);
										cancel_order.setVisibility(View.GONE);
										my_finish_serve.setVisibility(View.GONE);
										my_orderlist_pj_rrl.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}else {
							ToastUtils.shortShowStr(MyOrderInfoActivity.this,
									"暂无数据");
						}
					}
				});
	}

	

	/**
	 * 开始服务
	 */
	public void StartServeItem() {
		// The server answer decides whether the start popup appears; nothing changes on screen
		// before it arrives.
		httpPostOnBaseUrl(this, HJBaseRequestParams.getStartOrder(id),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null) {
							// Only "[]" counts as no data here; empty text falls through to the
							// flag check.
							if ("[]".equals(response.mainData)) {
								ToastUtils.shortShowStr(getApplicationContext(),
										"无相关数据");
								return;
							}
							// The confirmation popup stays up at most 5 seconds: the timer sends
							// message 1 to the handler when it finishes.
							if (response.flag == 0) {
								KsfuPopupWindow();
								time.start();
							} else {
								// The error text falls back in order: errorInfo, then mainData,
								// then the fixed "请求失败".
								String errorMsg = response.errorInfo;
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = response.mainData;
									if (TextUtils.isEmpty(errorMsg)) {
										errorMsg = "请求失败";
									}
								}
								ToastUtils.shortShowStr(getApplicationContext(),
										errorMsg);
							}
						} else {
							ToastUtils.shortShowStr(getApplicationContext(),
									"无相关数据");
						}
					}
				});
	}

	/**
	 * 开始服务
	 */
		private void KsfuPopupWindow() {
			// Builds a full-screen popup that closes when its kaishifuwu layout is tapped, or when
			// the handler gets message 1.
			isPop = true;
			View view = LayoutInflater.from(this).inflate(
					R.layout.ui_pop_ksfw_selected_pic_mode, null);
			pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			TextView yijingtongzhi = (TextView) view.findViewById(R.id.ksfw_yijingtongzhi);
			// On older Android releases a PopupWindow only closes on an outside touch or Back when
			// it has a background drawable, so an empty one is set.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			RelativeLayout kaishifuwu = (RelativeLayout) view.findViewById(R.id.kaishifuwu);
			// The decor view supplies the window token that showAtLocation needs to attach the
			// popup.
			View parent = this.getWindow().getDecorView();

			pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0); // 右上角

			kaishifuwu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});

		}
		
	/**
	 * 取消订单
	 */
	private void CancleOrderItem() {
		// Opens a confirmation popup only; the cancel request is sent from the yes button. Tapping
		// the qvxiaoOrder layout or no just closes it.
		isPop3 = true;
		View view = LayoutInflater.from(this).inflate(
				R.layout.ui_pop_qxdd_selected_pic_mode, null);
		pop3 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		Button qxdd_ye = (Button) view.findViewById(R.id.qxdd_yes);
		Button qxdd_no = (Button) view.findViewById(R.id.qxdd_no);
		pop3.setBackgroundDrawable(new BitmapDrawable());
		pop3.setOutsideTouchable(true);
		pop3.setFocusable(true);
		RelativeLayout qxddOrder = (RelativeLayout) view.findViewById(R.id.qvxiaoOrder);
		View parent = this.getWindow().getDecorView();

		pop3.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0); // 右上角
        qxddOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop3.dismiss();
			}
		});
		qxdd_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop3.dismiss();
			}
		});
		qxdd_ye.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 取消订单
				httpPostOnBaseUrl(getApplicationContext(), HJBaseRequestParams.getCancelOrder(id),
						new ResponseHandler(ReturnInfo.class) {
							@Override
							protected void onSuccess(int statusCode, ReturnInfo response) {
								super.onSuccess(statusCode, response);
								if (response != null) {
									if (TextUtils.isEmpty(response.mainData)
											|| response.mainData.equals("[]")) {
										ToastUtils.shortShowStr(getApplicationContext(),
												"无相关数据");
										return;
									}
									if (response.flag == 0) {// 取消订单，成功
										 // The handler relabels the status as cancelled and hides
										 // my_orderlist_rrl; the order details are not fetched
										 // again.
										 handler.sendEmptyMessage(HSUtils.MYORDERINFOQX);
										 pop3.dismiss();
										 // serveType "1", "2" and "3" pick the Jypz, Xsrw and Hltc
										 // cancel events; any other value posts nothing. The event
										 // carries position so a subscriber can find the row that
										 // was cancelled.
										 if (serveType.equals("1")) {
											 MyOrder_Jypz_cancle_enent event = new MyOrder_Jypz_cancle_enent();
												event.position = position;
												EventBus.getDefault().post(event);
										}else if (serveType.equals("2")) {
											MyOrder_Xsrw_cancle_enent event = new MyOrder_Xsrw_cancle_enent();
											event.position = position;
											EventBus.getDefault().post(event);
										}else if (serveType.equals("3")) {
											MyOrder_Hltc_cancle_enent event = new MyOrder_Hltc_cancle_enent();
											event.position = position;
											EventBus.getDefault().post(event);
										}
									} else {
										// Same fallback for the error text as in StartServeItem.
										String errorMsg = response.errorInfo;
										if (TextUtils.isEmpty(errorMsg)) {
											errorMsg = response.mainData;
											if (TextUtils.isEmpty(errorMsg)) {
												errorMsg = "请求失败";
											}
										}
										ToastUtils.shortShowStr(getApplicationContext(),
												errorMsg);
									}
								} else {
									ToastUtils.shortShowStr(getApplicationContext(),
											"无相关数据");
								}
							}
						});
			}
		});
		
	}

	/**
	 * 完成服务
	 */
	private void finishServeItem() {
		// Unlike start and cancel, the response is not checked for empty data; only the flag
		// decides.
		httpPostOnBaseUrl(this, HJBaseRequestParams.getfinishOrder(id),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0) {
							WcfuPopupWindow();
							time.start();
							// Uses the same serveType-to-event mapping as cancelling, with the
							// finish event classes.
							if (serveType.equals("1")) {
								 MyOrder_Jypz_finish_event event = new MyOrder_Jypz_finish_event();
									event.position = position;
									EventBus.getDefault().post(event);
							}else if (serveType.equals("2")) {
								MyOrder_Xsrw_finish_event event = new MyOrder_Xsrw_finish_event();
								event.position = position;
								EventBus.getDefault().post(event);
							}else if (serveType.equals("3")) {
								MyOrder_Hltc_finish_event event = new MyOrder_Hltc_finish_event();
								event.position = position;
								EventBus.getDefault().post(event);
							}
						} else {
							String errorMsg = response.errorInfo;
							if (TextUtils.isEmpty(errorMsg)) {
								errorMsg = response.mainData;
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = "请求失败";
								}
							}
							ToastUtils.shortShowStr(getApplicationContext(), errorMsg);
						}
					}
				});
	}

	/**
	 * Same popup setup as KsfuPopupWindow with the finish layout; it closes when wanchengfuwu is
	 * tapped or when the timer fires.
	 */
	private void WcfuPopupWindow() {
		isPop2 = true;
		View view = LayoutInflater.from(this).inflate(
				R.layout.ui_pop_wcfw_selected_pic_mode, null);
		pop2 = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.setOutsideTouchable(true);
		pop2.setFocusable(true);
		RelativeLayout wanchengfuwu = (RelativeLayout) view
				.findViewById(R.id.wanchengfuwu);
		View parent = this.getWindow().getDecorView();

		pop2.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0); // 右上角

		wanchengfuwu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});

	}

	/**
	 * Created during construction, so it is bound to the main thread's Looper and handleMessage
	 * can touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Both popups that were shown are closed.
				if (pop != null) {
					pop.dismiss();
				}
				if (pop2 != null) {
					pop2.dismiss();
				}
				break;
			// Sent after a successful cancel, so the label changes without reloading the order.
			case HSUtils.MYORDERINFOQX:
				my_order_type.setText("已取消");
				my_orderlist_rrl.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Counts down only to post message 1 on the handler when the popup time has elapsed.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Message 1 is handled by dismissing each confirmation popup that was shown.
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}
	/**
	 * Assigned in init; getMyOrderDetail reads and sets it for completed orders.
	 */
	private RatingBar ratingBar;
}
