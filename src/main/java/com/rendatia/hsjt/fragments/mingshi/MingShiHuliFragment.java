/*
 * Shows a pull-to-refresh list of entries and lets the user collect or like one. loadDocList posts
 * a request with an empty group id, parses the "data" array in mainData into mList with Gson and
 * gives it to the adapter. It runs on creation and on both pull directions. A row tap opens
 * DocIntroduceActivity with that row's id, or LoginActivity when GlobalParams holds no account.
 * The adapter reports collect or like taps back through onCollectOrUpListerner, which picks a
 * request type for loadCollectOrUp.
 */
package com.rendatia.hsjt.fragments.mingshi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.DocIntroduceActivity;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.adapters.Mingshi_HLMS_Adapter;
import com.rendatia.hsjt.entity.mingshi.MingShiListEntry;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.interfac.DocCollectInterface;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pulltorefresh.PullToRefreshBase;
import pulltorefresh.PullToRefreshListView;

/**
 * Implements DocCollectInterface so the adapter, built with this instance in init, can call
 * onCollectOrUpListerner.
 */
public class MingShiHuliFragment extends BaseFragment implements
        DocCollectInterface {

    private PullToRefreshListView mListView;
    private Mingshi_HLMS_Adapter mAdapter;
    /**
     * Replaced on each successful parse. The click handler and onCollectOrUpListerner both index
     * into it.
     */
    private ArrayList<MingShiListEntry> mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view_fragment = super
                .setupFragmentViews(R.layout.fragment_mingshi_huli);
        view_fragment.setFocusable(true);
        view_fragment.setFocusableInTouchMode(true);
        view_fragment.requestFocus();

        init(view_fragment);

        // An empty group id is passed here and on every refresh.
        loadDocList("");

        return view_fragment;
    }

    private void init(View view) {
        this.mListView = (PullToRefreshListView) view
                .findViewById(R.id.hulimingshi_List);
        this.mAdapter = new Mingshi_HLMS_Adapter(getActivity(), this);
        this.mListView.setAdapter(mAdapter);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // An empty or null account counts as logged out, and the host activity is replaced
                // by the login screen.
                if (TextUtils.isEmpty(GlobalParams.getInstance().getUser()
                        .getAccount())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getContext(),
                            DocIntroduceActivity.class);
                    // the pull-to-refresh header occupies position 0
                    intent.putExtra("docid", mList.get(position - 1).getId());
                    startActivity(intent);
                }

            }
        });

        // Pull-down and pull-up both reload the full list with the same empty group id, so pulling
        // up replaces the rows rather than adding a page.
        this.mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        loadDocList("");
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadDocList("");
                    }
                });
    }

    private void loadDocList(String groupId) {
        this.httpPostOnBaseUrl(getActivity(),
                HJBaseRequestParams.getDocList(groupId),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode,
                                             ReturnInfo dataObject) {
                        super.onSuccess(statusCode, dataObject);
                        // A null response or a non-zero flag skips parsing, and the adapter keeps
                        // its current rows.
                        if (dataObject != null && dataObject.flag == 0) {
                            try {
                                Gson gson = new Gson();
                                JSONObject obj = new JSONObject(dataObject.mainData);
                                JSONArray dataArray = obj.getJSONArray("data");
                                // A fresh list is built for each response, so a refresh replaces
                                // all rows: ten rows followed by a four-item response leave four
                                // rows.
                                mList = new ArrayList<MingShiListEntry>();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    MingShiListEntry mEntry = gson.fromJson(dataArray.getString(i),
                                            MingShiListEntry.class);
                                    mList.add(mEntry);
                                }

                                mAdapter.setData(mList);
                                // onRefreshComplete is called on success, on a parse failure and in
                                // the else branch, so the refresh indicator is dismissed when the
                                // flag is non-zero or the response is null.
                                mListView.onRefreshComplete();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mListView.onRefreshComplete();
                            }

                        } else {
                            mListView.onRefreshComplete();
                        }

                    }
                });
    }

    @Override
    public void onCollectOrUpListerner(int position, int typeInt) {
        // Type 1 (collect) is sent as request type "2" and type 2 (like) as "1"; any other type
        // sends nothing. The request carries the entry's uid, not the id used for navigation.
        if (typeInt == 1) { //收藏
            loadCollectOrUp(mList.get(position).getUid(), "2");
        } else if (typeInt == 2) { //点赞
            loadCollectOrUp(mList.get(position).getUid(), "1");
        }
    }

    private void loadCollectOrUp(String docId, String type) {
        this.httpPostOnBaseUrl(getActivity(),
                HJBaseRequestParams.getDocCollectOrUp(docId, type),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode,
                                             ReturnInfo dataObject) {
                        super.onSuccess(statusCode, dataObject);
                        // Flag 1 shows errorInfo; any other flag shows mainData as the result
                        // message.
                        if (dataObject.flag == 1) {
                            ToastUtils.longShowStr(getActivity(),
                                    dataObject.errorInfo);
                        } else {
                            ToastUtils.longShowStr(getActivity(),
                                    dataObject.mainData);
                        }

                    }
                });
    }

    /**
     * Same as loadCollectOrUp but builds the cancel request; the toast rule is the same.
     */
    private void loadCancelCollectOrUp(String docId, String type) {
        this.httpPostOnBaseUrl(getActivity(),
                HJBaseRequestParams.getCancelDocCollectOrUp(docId, type),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode,
                                             ReturnInfo dataObject) {
                        super.onSuccess(statusCode, dataObject);
                        if (dataObject.flag == 1) {
                            ToastUtils.longShowStr(getActivity(),
                                    dataObject.errorInfo);
                        } else {
                            ToastUtils.longShowStr(getActivity(),
                                    dataObject.mainData);
                        }

                    }
                });
    }
}
