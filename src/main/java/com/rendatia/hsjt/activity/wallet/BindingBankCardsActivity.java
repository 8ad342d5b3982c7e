/*
 * Collects name, bank, card number and reserved phone for binding a bank card, checks them and
 * posts them to the server. init binds the four EditTexts and the submit button. A submit click
 * runs findTextIsNull, which stops at the first empty field or at a phone number rejected by
 * FormatCheckUtils. Only when every check passes does it call BindBankCards, which reads the
 * fields again, so the values posted are whatever the boxes hold when the request is built.
 */
package com.rendatia.hsjt.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.FormatCheckUtils;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;

/**
 * 绑定银行卡
 */
public class BindingBankCardsActivity extends BaseActivity implements android.view.View.OnClickListener{

	/**
	 * Input fields read in findTextIsNull and again in BindBankCards; they are checked in the
	 * order name, bank, card number, phone.
	 */
	private EditText et_bindbackcard_name, et_bindbackcard_bankName, et_bindbackcard_cardNumber, et_bindbackcard_phone;
	private Button bt_bindbankcard_submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_binding_bank_cards);
		setTitle("绑定银行卡");
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		et_bindbackcard_name = (EditText) findViewById(R.id.et_bindbackcard_name);
		et_bindbackcard_bankName = (EditText) findViewById(R.id.et_bindbackcard_bankName);
		et_bindbackcard_cardNumber = (EditText) findViewById(R.id.et_bindbackcard_cardNumber);
		et_bindbackcard_phone = (EditText) findViewById(R.id.et_bindbackcard_phone);
		bt_bindbankcard_submit = (Button) findViewById(R.id.bt_bindbankcard_submit);
		bt_bindbankcard_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is registered with this listener, so the default branch does
		// nothing.
		switch (v.getId()) {
		case R.id.bt_bindbankcard_submit:
			findTextIsNull();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 判断编辑框是否为空
	 */
	private void findTextIsNull(){
		// Checks run top to bottom and the first failing one shows its toast and ends the method,
		// so one click gives at most one message. Text is not trimmed, so a field holding only
		// spaces passes the emptiness test.
		if (et_bindbackcard_name.getText().toString().isEmpty() || et_bindbackcard_name.getText().toString().equals("") 
				|| et_bindbackcard_name.getText().toString() == null){
			ToastUtils.shortShowStr(BindingBankCardsActivity.this, "请输入真实姓名");
		}else if (et_bindbackcard_bankName.getText().toString().isEmpty() || et_bindbackcard_bankName.getText().toString().equals("") 
				|| et_bindbackcard_bankName.getText().toString() == null){
			ToastUtils.shortShowStr(BindingBankCardsActivity.this, "请输入银行卡类型");
		}else if (et_bindbackcard_cardNumber.getText().toString().isEmpty() || et_bindbackcard_cardNumber.getText().toString().equals("") 
				|| et_bindbackcard_cardNumber.getText().toString() == null){
			ToastUtils.shortShowStr(BindingBankCardsActivity.this, "请输入卡号");
		}else if (et_bindbackcard_phone.getText().toString().isEmpty() || et_bindbackcard_phone.getText().toString().equals("") 
				|| et_bindbackcard_phone.getText().toString() == null){
			ToastUtils.shortShowStr(BindingBankCardsActivity.this, "请输入预留手机号");
		}else if (!FormatCheckUtils.checkMobileNumberValid(et_bindbackcard_phone.getText().toString())){
			ToastUtils.shortShowStr(BindingBankCardsActivity.this, "请输入正确手机号");
		}else{
			BindBankCards();
		}
	}
	
	/**
	 * 绑定银行卡信息
	 */
	private void BindBankCards(){
		// The request parameters come from HJBaseRequestParams.BindBanckCards in the argument
		// order name, bank name, card number, phone.
		this.httpPostOnBaseUrl(BindingBankCardsActivity.this,
				HJBaseRequestParams.BindBanckCards(et_bindbackcard_name.getText().toString(), et_bindbackcard_bankName.getText().toString(),
				et_bindbackcard_cardNumber.getText().toString(), et_bindbackcard_phone.getText().toString()), new ResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);

				// A null response, empty mainData or "[]" shows the no-data toast, so the success
				// toast needs both non-empty mainData and flag 0.
				if (response == null || TextUtils.isEmpty(response.mainData) || response.mainData.equals("[]")) {
					//暂时没数据
					ToastUtils.shortShowStr(BindingBankCardsActivity.this, "暂无数据");
				} else {
					// Any other flag produces no toast and no log on this screen.
					if (response.flag == 0) {
						ToastUtils.shortShowStr(BindingBankCardsActivity.this, "绑定成功");
						LogUtil.showLog(response.mainData);
					}
				}
			}
		});
	}
}
