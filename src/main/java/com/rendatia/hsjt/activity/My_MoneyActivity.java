/*
 * Shows the wallet screen. On creation it wires a withdrawal entry and a right-side title icon,
 * then posts one account-info request. The success handler parses mainData as a JSON object and
 * writes its "amout" and "score" strings into two text views. The title icon opens account details
 * through its own listener, and the withdrawal entry opens withdrawal options through this
 * activity's onClick.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.wallet.AccountDetailsActivity;
import com.rendatia.hsjt.activity.wallet.WithdrawalOptionActivity;
import com.rendatia.hsjt.entity.AccountInfoEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *我的钱包
 */
public class My_MoneyActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_withdrawal_option;
	private TextView tv_money_amout,tv_money_socre;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_my__money);
		setTitle("我的钱包");
		/**
		 * 初始化
		 */
		init();
	}
	/** 初始化*/
	private void init() {
		tv_withdrawal_option = (TextView) findViewById(R.id.tv_withdrawal_option);
		tv_withdrawal_option.setOnClickListener(this);
		
		setRighTextMipmap(getResources().getDrawable(R.mipmap.nav_zhanghumingxi));
		showRightTextView();
		// The title-bar click goes to this separate listener field, not to the activity's onClick,
		// so it always opens account details whatever view fired it.
		setRightClickListener(onClickListener);
		
		tv_money_amout = (TextView) findViewById(R.id.tv_money_amout);
		tv_money_socre = (TextView) findViewById(R.id.tv_money_socre);
		// The request is sent only from onCreate, so the shown amounts are not reloaded when the
		// user returns to this screen.
		getMyAccountInfo();
	}

	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(My_MoneyActivity.this,AccountDetailsActivity.class));
		}
	};
	/**
	 * 获取账户信息
	 */
	private void getMyAccountInfo() {
		httpPostOnBaseUrl(this, HJBaseRequestParams.getAccountInfo(),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A null response, empty mainData or the literal "[]" shows the no-data
						// toast. Data with a non-zero flag shows nothing at all and leaves the
						// text views unchanged.
						if(response!=null&&!TextUtils.isEmpty(response.mainData)&&!response.mainData.equals("[]")){
							if (response.flag == 0) {
								LogUtil.showLog(response.mainData);
								JSONObject obj;
								try {
									obj = new JSONObject(response.mainData);
									AccountInfoEntity accountInfoEntity=new AccountInfoEntity();
									// Both keys are read before either view is set, so if either
									// is missing getString throws JSONException, neither text view
									// changes, and the exception is only printed.
									accountInfoEntity.setAmout(obj.getString("amout"));
									accountInfoEntity.setScore(obj.getString("score"));
									tv_money_amout.setText(accountInfoEntity.getAmout());
									tv_money_socre.setText(accountInfoEntity.getScore());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}else{
							ToastUtils.shortShowStr(My_MoneyActivity.this, "暂无数据");
						}
						
					}
			

				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_withdrawal_option:
			startActivity(new Intent(My_MoneyActivity.this, WithdrawalOptionActivity.class));
			break;

		default:
			break;
		}
		
	}
}
