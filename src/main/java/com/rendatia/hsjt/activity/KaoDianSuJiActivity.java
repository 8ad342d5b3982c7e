/*
 * Shows the exam key-points page: after setting its layout and title, it loads a fixed remote page
 * into the layout's WebView, with no WebView client or settings configured here.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

public class KaoDianSuJiActivity extends BaseActivity {


    /*主要功能:
    用于显示考点数据的*/

    private WebView web_suji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_kao_dian_su_ji);

        setTitle("考点速记");

        web_suji = (WebView) findViewById(R.id.wed_suji);
        web_suji.loadUrl("https://health.example/smart/public/hospital/share/nurse/kdsj.jsf");
    }
}
