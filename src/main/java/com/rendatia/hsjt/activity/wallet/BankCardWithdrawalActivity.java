/*
 * Withdrawal screen that only inflates its layout and sets the title; init is empty, so nothing in
 * the layout is wired in code.
 */
package com.rendatia.hsjt.activity.wallet;

import android.os.Bundle;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

public class BankCardWithdrawalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_bank_card_withdrawal);
        setTitle("提现");
        init();
    }

    private void init() {
    }
}
