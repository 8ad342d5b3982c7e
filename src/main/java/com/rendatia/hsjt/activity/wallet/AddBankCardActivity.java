/*
 * Add-bank-card screen that only sets its layout and title; init is empty, so no views are bound
 * and no request is made.
 */
package com.rendatia.hsjt.activity.wallet;

import android.os.Bundle;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

/**
 * Description:添加银行卡
 */
public class AddBankCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_add_bank_card);
        setTitle("银行卡");
        init();
    }

    private void init() {
    }
}
