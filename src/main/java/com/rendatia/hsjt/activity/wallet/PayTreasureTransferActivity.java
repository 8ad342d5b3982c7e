/*
 * Asks for a transfer account or phone number and hands it to the withdrawal amount screen. The
 * click handler trims the input and shows a toast when it is blank. Otherwise it starts
 * WithdrawalAmountActivity with the trimmed text under the "account" key.
 */
package com.rendatia.hsjt.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.utils.ToastUtils;

/**
 * Description:支付宝转账
 */
public class PayTreasureTransferActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_Transfer_no;
    private EditText et_account_zfb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_pay_treasure_transfer);
        setTitle("转到支付宝账户");
        init();
    }

    private void init() {
        bt_Transfer_no = (Button) findViewById(R.id.bt_Transfer_no);
        et_account_zfb = (EditText) findViewById(R.id.et_account_zfb);
        bt_Transfer_no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Transfer_no:
                // Both tests look at the trimmed text, so input made only of spaces counts as
                // blank.
                if(et_account_zfb.getText().toString().trim().equals("") || TextUtils.isEmpty(et_account_zfb.getText().toString().trim())){
                    ToastUtils.shortShowStr(this,"请输入支付宝帐号或手机号");
                }else {
                    Intent intent = new Intent(this,WithdrawalAmountActivity.class);
                    // The trimmed value is sent, so the next screen gets it without surrounding
                    // spaces; the key must match its getStringExtra("account").
                    intent.putExtra("account",et_account_zfb.getText().toString().trim());
                    startActivity(intent);
                }
                break;
        }
    }
}
