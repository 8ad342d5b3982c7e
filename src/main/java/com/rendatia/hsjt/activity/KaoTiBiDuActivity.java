/*
 * Shows the required-reading page: after setting its layout and title, it loads a fixed remote
 * page into the layout's WebView, with no WebView client or settings configured here.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

public class KaoTiBiDuActivity extends BaseActivity {

    /*主要功能:
    用于显示考试必读的*/

    private WebView web_bidu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_kao_ti_bi_du);
        setTitle("考试必读");

        web_bidu = (WebView) findViewById(R.id.wed_bidu);
        web_bidu.loadUrl("https://health.example/smart/public/hospital/share/nurse/kqbd.jsf");
    }
}
