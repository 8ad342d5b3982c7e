/*
 * Shows the account passed by PayTreasureTransferActivity under the "account" key. init toasts the
 * value and writes it into tv_zfb_account only when it is not null.
 */
package com.rendatia.hsjt.activity.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.utils.ToastUtils;

public class WithdrawalAmountActivity extends BaseActivity {

    private TextView tv_zfb_account;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_withdrawal_amount);
        setTitle("提现");
        init();
    }

    private void init() {
        tv_zfb_account = (TextView) findViewById(R.id.tv_zfb_account);
        String account = getIntent().getStringExtra("account");
        // The toast runs before the null check, so it is shown even when the extra is missing.
        ToastUtils.shortShowStr(WithdrawalAmountActivity.this, account);
        if(account!= null){
            tv_zfb_account.setText(account);
        }
    }
}
