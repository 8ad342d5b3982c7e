/*
 * Shows the exam syllabus page: after setting its layout and title, it loads a fixed remote page
 * into the layout's WebView, with no WebView client or settings configured here.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

public class KaoShiDaGangActivity extends BaseActivity {


    /*主要功能:
    用于显示考试大纲的*/

    private WebView web_dagang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_kao_shi_da_gang);
        setTitle("考试大纲");

        web_dagang = (WebView) findViewById(R.id.wed_dagang);
        web_dagang.loadUrl("https://health.example/smart/public/hospital/share/nurse/ksdg.jsf");
    }
}
