/*
 * Lets the user choose a withdrawal method: tv_pay_treasure opens PayTreasureTransferActivity,
 * while tv_pay_weixin only shows a not-yet-available toast. Both TextViews share this activity as
 * their click listener, and onClick tells them apart by view id.
 */
package com.rendatia.hsjt.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.utils.ToastUtils;

public class WithdrawalOptionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_pay_treasure;
    private TextView tv_pay_weixin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_withdrawal_option);
        setTitle("选择转账方式");
        init();
    }

    private void init() {
        tv_pay_treasure = (TextView) findViewById(R.id.tv_pay_treasure);
        tv_pay_weixin = (TextView) findViewById(R.id.tv_pay_weixin);
        tv_pay_weixin.setOnClickListener(this);
        tv_pay_treasure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This option has no screen behind it; it only reports that the feature is not open.
            case R.id.tv_pay_weixin:
                ToastUtils.shortShowStr(WithdrawalOptionActivity.this,"暂没开通功能");
                break;
            case R.id.tv_pay_treasure:
                startActivity(new Intent(WithdrawalOptionActivity.this,PayTreasureTransferActivity.class));
                break;
        }
    }
}
