/*
 * Bank card selection screen that only sets its layout and title; init is empty, so no list or
 * selection logic is wired.
 */
package com.rendatia.hsjt.activity.wallet;

import android.os.Bundle;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

public class ChooseBankCardActivity extends BaseActivity {
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_choose_bank_card);
        setTitle("选择银行卡");
        init();
    }

    private void init() {
    }
}
