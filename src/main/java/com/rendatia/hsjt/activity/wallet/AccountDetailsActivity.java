/*
 * Shows a list of account transaction records and opens a detail screen for the tapped row.
 * onCreate sets the layout and calls init, which creates the empty detailList, finds the ListView,
 * starts the POST request and registers the click listener. The response callback parses the JSON
 * array text in mainData into DetailEntity objects, appends them to detailList and only then
 * attaches an adapter over that same list. onItemClick indexes detailList by row position, so the
 * adapter and the list must stay the same object in the same order.
 */
package com.rendatia.hsjt.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.AccountDetailsAdapter;
import com.rendatia.hsjt.entity.DetailEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description:账户明细
 */
public class AccountDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list shared by the adapter and onItemClick; init creates it empty and only a
     * successful response fills it.
     */
    private List<DetailEntity> detailList;
    private ListView lv_account_details_list;
    private AccountDetailsAdapter accountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_account_details);
        setTitle("账户明细");
        init();
    }


    private void init() {
        detailList = new ArrayList<>();
        lv_account_details_list = (ListView) findViewById(R.id.lv_account_details_list);
        // 列表具体信息
        getDetailsList();
        lv_account_details_list.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TransactionDetailsActivity.class);
        // The entity travels under the key "Details", which TransactionDetailsActivity reads back
        // with getSerializableExtra, so both sides must use the same key.
        intent.putExtra("Details", detailList.get(position));
        startActivity(intent);
    }


    public void getDetailsList() {
        this.httpPostOnBaseUrl(AccountDetailsActivity.this, HJBaseRequestParams.getDetailList(), new ResponseHandler(ReturnInfo.class) {

            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (response != null) {
                    LogUtil.showLog(response.mainData);
                }
                // A null response, empty mainData or the literal empty JSON array "[]" all count
                // as no records; they only show a toast and the list stays without an adapter.
                if (response == null || TextUtils.isEmpty(response.mainData) || response.mainData.equals("[]")) {
                    //暂时没数据
                    ToastUtils.shortShowStr(AccountDetailsActivity.this, "暂无数据");
                } else {
                    // Only flag 0 is parsed; any other flag leaves the screen empty with no
                    // message.
                    if (response.flag == 0) {
                        Gson gson = new Gson();
                        try {
                            JSONArray array = new JSONArray(response.mainData);
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is taken back out as JSON text and handed to
                                // Gson, so element fields map by name onto DetailEntity.
                                DetailEntity detailentity = gson.fromJson(array.getString(i), DetailEntity.class);
                                detailList.add(detailentity);
                            }

                            accountAdapter = new AccountDetailsAdapter(AccountDetailsActivity.this, detailList);
                            lv_account_details_list.setAdapter(accountAdapter);

                        } catch (JSONException e) {
                            // A malformed array is only logged; the adapter line is skipped, so
                            // nothing is shown even if some elements were already added.
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

}
