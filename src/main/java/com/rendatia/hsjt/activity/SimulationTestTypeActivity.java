/*
 * Shows the simulated test type names for one level, fetched from the server, and lets the user
 * switch levels from a popup. Setup sets the right-hand label and copies it into level, then
 * getSimulationTestType posts that level and fills the list from the returned JSON array of
 * strings. Tapping an item opens SimulationTestActivity with the item's name. Tapping the right
 * label opens the level popup, fetching the levels first through getNurserTypeList if none are
 * held. Picking a level changes the label and level, then reloads the list.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.SimulationTestTypeAdapter;
import com.rendatia.hsjt.customViews.NursePopupWindow;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SimulationTestTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lv_sim_test_type;
    private SimulationTestTypeAdapter simulationTestTypeAdapter;
    private List<String> testTypes;
    private View mMenuView;
    private TextView nurse_chuji;
    /**
     * Levels returned by the server. The list is filled once by getNurserTypeList, then reused by
     * onClick, so later taps open the popup without another request.
     */
    private List<String> nurselist;
    /**
     * Level text sent with each type request. It starts as the right label set in init and is
     * replaced by each popup choice.
     */
    private String level = "";
    private NursePopupWindow nursePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_simulation_test_type);
        init();
    }

    private void init() {
        setTitle("真题模拟");
        setRightText("初级护士");
        setRightBackground(getResources().getDrawable(R.mipmap.nav_hushizhuguan));
        nurselist = new ArrayList<String>();
        // Read after setRightText, so the first request uses the same level the label shows.
        level = this.getRightText();
        showRightTextView();
        mMenuView = LayoutInflater.from(this).inflate(R.layout.nursepopupwindow, null);
        nurse_chuji = (TextView) mMenuView.findViewById(R.id.nurse_chuji);
        setRightClickListener(this);
        lv_sim_test_type = (ListView) findViewById(R.id.lv_sim_test_type);
        // The request is asynchronous, so the list stays empty and has no adapter until the first
        // successful reply arrives.
        getSimulationTestType();
        lv_sim_test_type.setOnItemClickListener(this);
    }

    public void getSimulationTestType() {
        // Each call builds a fresh list for its own adapter, so the adapter already on screen
        // keeps its data until the reply replaces it.
        testTypes = new ArrayList<String>();
        httpPostOnBaseUrl(this, HJBaseRequestParams.getMoNiKaoTiLevel(level), new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                LogUtil.showLog(response.mainData);
                // An empty body or the literal "[]" shows a toast and returns before setAdapter,
                // leaving the previous level's items displayed.
                if (response == null || TextUtils.isEmpty(response.mainData) || response.mainData.equals("[]")) {
                    ToastUtils.shortShowStr(SimulationTestTypeActivity.this, "暂无数据");
                    return;
                }
                // Replies with any flag other than 0 are dropped without a message.
                if (response.flag == 0) {
                    try {
                        JSONArray array = new JSONArray(response.mainData);
                        for (int i = 0; i < array.length(); i++) {
                            testTypes.add(array.getString(i));
                        }
                        // onItemClick reads the name from this adapter, so a clicked position maps to
                        // the name it displays even while the next level's list is loading.
                        simulationTestTypeAdapter = new SimulationTestTypeAdapter(getApplicationContext(), testTypes);
                        lv_sim_test_type.setAdapter(simulationTestTypeAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent simulationtype = new Intent(this, SimulationTestActivity.class);
        // The name is passed under the extra key "name", which SimulationTestActivity must read
        // under the same key.
        simulationtype.putExtra("name", simulationTestTypeAdapter.getItem(position));
        startActivity(simulationtype);
    }

    @Override
    public void onClick(View v) {
        // Once levels are cached, the popup opens at once. Otherwise the fetch below opens it when
        // its reply arrives.
        if (nurselist != null && nurselist.size() > 0) {
            nursePopupWindow = new NursePopupWindow(this, onItemClickListener, nurselist);
            // Anchored to the top-right of the root view, offset 20 pixels across and 200 down.
            nursePopupWindow.showAtLocation((View) findViewById(R.id.root_simulation_type), Gravity.RIGHT | Gravity.TOP, 20, 200);
        } else {
            getNurserTypeList();
        }

    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The label and level are set together, so the reloaded list always matches the level
            // shown.
            setRightText(nurselist.get(position));
            level = nurselist.get(position);
            getSimulationTestType();
        }
    };

    public void getNurserTypeList() {
        httpPostOnBaseUrl(this, HJBaseRequestParams.getNuserTypeList(), new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                LogUtil.showLog(response.mainData);
                if (response == null || TextUtils.isEmpty(response.mainData) || response.mainData.equals("[]")) {
                    ToastUtils.shortShowStr(SimulationTestTypeActivity.this, "暂无数据");
                    return;
                }
                if (response.flag == 0) {
                    try {
                        JSONArray array = new JSONArray(response.mainData);
                        // Replaces the list, so two taps before the first reply do not list each
                        // level twice.
                        nurselist.clear();
                        for (int i = 0; i < array.length(); i++) {
                            nurselist.add(array.getString(i));
                        }
                        // Opening the popup here lets the first tap open it once data arrives,
                        // without the user tapping again.
                        nursePopupWindow = new NursePopupWindow(SimulationTestTypeActivity.this, onItemClickListener, nurselist);
                        nursePopupWindow.showAtLocation((View) findViewById(R.id.root_simulation_type), Gravity.RIGHT | Gravity.TOP, 20, 200);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
