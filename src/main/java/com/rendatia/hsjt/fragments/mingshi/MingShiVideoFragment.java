/*
 * Shows a pull-to-refresh grid of course entries that it fetches in pages of 15 and opens on tap.
 * onCreateView fetches the first page, and findViews wires two listeners: pull-down reloads from
 * offset 0 and pull-up asks for the next offset. loadCourseList posts the request, turns each
 * element of the reply's "data" array into a MingShiCourseEntry, and then replaces or extends the
 * adapter's data depending on whether the offset is "0". A tap opens the detail screen only when
 * the user record has a non-empty account; otherwise it sends the user to login.
 */
package com.rendatia.hsjt.fragments.mingshi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.activity.mingshi.MingShiVideoDetailActivity;
import com.rendatia.hsjt.adapters.MingshiVideoAdapter;
import com.rendatia.hsjt.entity.mingshi.MingShiCourseEntry;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pulltorefresh.PullToRefreshBase;
import pulltorefresh.PullToRefreshGridView;

public class MingShiVideoFragment extends BaseFragment {

    private PullToRefreshGridView gridView;
    private MingshiVideoAdapter mAdapter;
    /**
     * Rebuilt on every non-empty reply; it holds only the latest page, not the whole list shown.
     */
    private ArrayList<MingShiCourseEntry> mList;
    /**
     * Page counter behind the pull-up offset; pull-down resets it to 0 and each pull-up adds one.
     */
    private int pageInt = 0;
    /**
     * Page size sent with every request, kept as a string because the request builder takes
     * strings.
     */
    private String length = "15";
    private String startIndexString = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.setupFragmentViews(R.layout.fragment_mingshi_vio);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        findViews(rootView);
        // The first page is fetched as soon as the view exists, so the grid fills without a pull
        // gesture.
        loadCourseList(startIndexString, length);
        return rootView;
    }

    private void findViews(View rootView) {
        gridView = (PullToRefreshGridView) rootView.findViewById(R.id.gridll);
        mAdapter = new MingshiVideoAdapter(getActivity());
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no account, the login screen starts and the hosting activity finishes, so
                // back does not return here.
                if (TextUtils.isEmpty(GlobalParams.getInstance().getUser().getAccount())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), MingShiVideoDetailActivity.class);
                    // The adapter item goes into the intent as a Serializable under "entry", so
                    // MingShiCourseEntry has to stay serializable for this cast to work.
                    intent.putExtra("entry", (Serializable) mAdapter.getItem(position));
                    startActivity(intent);
                }
            }
        });

        //下拉刷新，上拉加载更多
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageInt = 0;
                // Offset "0" is what makes loadCourseList replace the adapter data instead of
                // appending to it.
                startIndexString = "0";
                loadCourseList(startIndexString, length);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageInt++;
                // Offset is pageInt times 15; for example, the second pull-up gives pageInt 2 and
                // startIndex "30". The 15 matches length, so pages only line up while the two stay
                // equal.
                startIndexString = String.valueOf(pageInt * 15);
                loadCourseList(startIndexString, length);

            }
        });
    }

    /**
     * Runs the list request asynchronously; only the success callback is handled here. startIndex
     * also picks between setData and addData, so only offset "0" clears old items.
     */
    private void loadCourseList(final String startIndex, final String lenght) {
        httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getDocCourseList("", startIndex, lenght),
                new ResponseHandler(ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // A non-zero flag means the server refused the request; the spinner stops
                        // and the server's errorInfo is shown.
                        if (response.flag != 0) {
                            gridView.onRefreshComplete();
                            ToastUtils.shortShowStr(getActivity(), response.errorInfo);
                        } else {
                            try {
                                //获取到数据
                                JSONObject json = new JSONObject(response.mainData);
                                JSONArray array = json.getJSONArray("data");
                                // An empty array shows a "no more data" toast and leaves the
                                // current items untouched.
                                if (array == null || array.length() == 0) {
                                    ToastUtils.shortShowStr(getActivity(), "无更多数据");
                                    gridView.onRefreshComplete();
                                } else {
                                    mList = new ArrayList<>();
                                    Gson gson = new Gson();
                                    for (int i = 0; i < array.length(); i++) {
                                        MingShiCourseEntry courseEntry = gson.fromJson(
                                                array.getString(i),
                                                MingShiCourseEntry.class);
                                        mList.add(courseEntry);
                                    }//数据放在集合里

                                    // A string comparison on the offset: "0" means a fresh load
                                    // and replaces the data, and any other value appends.
                                    if (startIndex.equals("0")) {
                                        mAdapter.setData(mList);
                                    } else {
                                        mAdapter.addData(mList);
                                    }
                                    // onRefreshComplete is called on every branch, including the
                                    // JSON failure below, so the pull indicator never stays
                                    // spinning.
                                    gridView.onRefreshComplete();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                gridView.onRefreshComplete();
                            }
                        }
                    }
                });

    }


}
