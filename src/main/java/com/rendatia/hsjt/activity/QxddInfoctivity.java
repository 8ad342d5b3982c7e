/*
 * Cancels the order named by the id extra. It shows four fixed cancellation reasons through
 * QxddAdapter and, on confirm, posts a cancel request for that id. On flag 0 it posts the EventBus
 * event that matches serveType, carrying the caller's list position, then closes; any other flag
 * shows errorInfo and also closes. The no button closes without a request.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.QxddAdapter;
import com.rendatia.hsjt.entity.MyOrder_Hltc_cancle_enent;
import com.rendatia.hsjt.entity.MyOrder_Jypz_cancle_enent;
import com.rendatia.hsjt.entity.MyOrder_Xsrw_cancle_enent;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.HSUtils;
import com.rendatia.hsjt.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class QxddInfoctivity extends BaseActivity {

    private ListView text_list;
    private QxddAdapter adapter;
    private ArrayList<String> datas;
    private Button qxdd_info_yes, qxdd_info_no;
    private String id;
    /**
     * Row position in the caller's list, -1 when the extra is missing; returned unchanged in the
     * cancel event.
     */
    private int position;
    /**
     * Chooses which cancel event is posted on success.
     */
    private String serveType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_qxdd_infoctivity);
        setTitle("取消订单");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        position = intent.getIntExtra("position", -1);
        serveType = intent.getStringExtra("serveType");
        init();
    }

    private void init() {
        text_list = (ListView) findViewById(R.id.text_list);
        datas = new ArrayList<>();
        // The list order here is the order in which the reasons are shown.
        datas.add("我不订单了");
        datas.add("时间冲突");
        datas.add("距离冲突");
        datas.add("其他原因");
        adapter = new QxddAdapter(this, datas);
        text_list.setAdapter(adapter);
        qxdd_info_yes = (Button) findViewById(R.id.qxdd_info_yes);
        qxdd_info_no = (Button) findViewById(R.id.qxdd_info_no);
        qxdd_info_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qxdd_info_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Qxddhttp(id);
            }
        });

    }

    /**
     * When response is null nothing is shown and the screen stays open.
     */
    private void Qxddhttp(String id) {
        httpPostOnBaseUrl(this, HJBaseRequestParams.getCancelOrder(id), new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (response != null) {
                    if (response.flag == 0) {
                        ToastUtils.shortShowStr(getApplicationContext(), "取消成功");
                        // serveType "1", "2" and "3" each post their own list's event carrying the
                        // list position, so the caller can update that row. Any other value posts
                        // nothing but still closes the screen.
                        if (serveType.equals(HSUtils.MYJYPXOPENQXDDINFO)) {
                            MyOrder_Jypz_cancle_enent event = new MyOrder_Jypz_cancle_enent();
                            event.position = position;
                            EventBus.getDefault().post(event);
                        } else if (serveType.equals(HSUtils.MYHLTCOPENQXDDINFO)) {
                            MyOrder_Hltc_cancle_enent event = new MyOrder_Hltc_cancle_enent();
                            event.position = position;
                            EventBus.getDefault().post(event);

                        } else  if (serveType.equals(HSUtils.MYXSDDOPENQXDDINFO))
                        {
                            MyOrder_Xsrw_cancle_enent event = new MyOrder_Xsrw_cancle_enent();
                            event.position = position;
                            EventBus.getDefault().post(event);

                        }
                        finish();

                    } else {
                        // A failed cancel still closes the screen after the toast, so the user
                        // goes back to the caller.
                        ToastUtils.shortShowStr(getApplicationContext(), response.errorInfo);
                        QxddInfoctivity.this.finish();
                    }
                }
            }
        });
    }
}
