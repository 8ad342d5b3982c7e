/*
 * Shows the exam experience page: after setting its layout and title, it loads a fixed remote page
 * into the layout's WebView, with no WebView client or settings configured here.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

public class KaoShiJingYanActivity extends BaseActivity {

    /*主要功能:
    用于显示考试经验的*/

    private WebView web_jingyan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_kao_shi_jing_yan);

        setTitle("考试经验");


        web_jingyan = (WebView) findViewById(R.id.wed_jingyan);
        web_jingyan.loadUrl("https://health.example/smart/public/hospital/share/nurse/ksjy.jsf");
    }
}
