/*
 * Shows the course list for one doc id, taken from the "docid" argument, with a video player and a
 * description above the list. onCreateView builds the views and calls loadCourseList. That method
 * parses the "data" array in mainData into MingShiCourseEntry items, stores them in mList and
 * preloads the first entry into the player and description. Tapping a row loads that row's entry
 * instead, reading it from mList. onPause releases videos through a static JCVideoPlayer call.
 */
package com.rendatia.hsjt.fragments.mingshi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.video.JCVideoPlayer;
import com.rendatia.hsjt.adapters.mingshi.MingShiCourseListAdapter;
import com.rendatia.hsjt.customViews.MyListView;
import com.rendatia.hsjt.entity.mingshi.MingShiCourseEntry;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouserFragment extends BaseFragment {

    private String urlMovie = "";
    private TextView course_describe_tv;
    private MyListView mListView;
    /**
     * Read from the fragment arguments in onCreateView, so the fragment must be created with a
     * bundle holding "docid".
     */
    private String docId;
    private ArrayList<MingShiCourseEntry> mList;
    private MingShiCourseListAdapter mAdapter;
    private JCVideoPlayer videoController1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view_fragment = super.setupFragmentViews(R.layout.fragment_couser);
        view_fragment.setFocusable(true);
        view_fragment.setFocusableInTouchMode(true);
        view_fragment.requestFocus();
        this.docId = getArguments().getString("docid");

        initView(view_fragment);

        loadCourseList(docId);
        return view_fragment;

    }

    private void initView(View view) {
        course_describe_tv = (TextView) view.findViewById(R.id.course_describe_tv);
        this.mListView = (MyListView) view.findViewById(R.id.course_list_view);
        mAdapter = new MingShiCourseListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The adapter is given the same mList that loadCourseList builds, so the row position
        // indexes mList directly.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MingShiCourseEntry mingShiCourseEntry = mList.get(position);

                // The leading spaces indent the first line of the description, matching the text
                // loadCourseList sets for the first entry.
                course_describe_tv.setText("       " + mingShiCourseEntry.getDescribe());

                // Reloads the player with the chosen entry's URL and name, replacing whatever was
                // set up before.
                videoController1.setUp(mingShiCourseEntry.getUrl(), "", mingShiCourseEntry.getName());

            }
        });


        // Assigned after the click listener is attached; the listener reads it only when a row is
        // tapped, by which time it is set.
        videoController1 = (JCVideoPlayer) view.findViewById(R.id.videocontroller1);

        videoController1.setSkin(R.color.white, R.color.colorPrimary, R.drawable.skin_seek_progress, R.color.bottom_bg,
                R.drawable.skin_enlarge_video, R.drawable.skin_shrink_video);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the static release on JCVideoPlayer rather than a method of videoController1.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item calls finish, and the item is still passed on to the superclass
                // handler.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadCourseList(String id) {
        this.httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getDocCourseList(id, "", ""), new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo dataObject) {
                super.onSuccess(statusCode, dataObject);
                // mList is rebuilt from scratch on every response, before the body is parsed.
                mList = new ArrayList<MingShiCourseEntry>();
                Gson gson = new Gson();
                try {
                    // mainData is expected to be a JSON object with a "data" array. A parse
                    // failure shows errorInfo below, and the adapter keeps what it showed before.
                    JSONObject obj = new JSONObject(dataObject.mainData);
                    JSONArray dataArray = obj.getJSONArray("data");
                    // An empty array shows a toast and leaves the player, description and adapter
                    // unchanged, because the size check below skips them.
                    if(dataArray.length()==0){
                        ToastUtils.shortShowStr(getActivity(),"无数据");
                    }
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each array element is read back as a JSON string and mapped to an entry
                        // by Gson.
                        MingShiCourseEntry mingShiCourseEntry = gson.fromJson(dataArray.getString(i), MingShiCourseEntry.class);

                        mList.add(mingShiCourseEntry);
                    }

                    if(mList!=null&&mList.size()>0) {

                        course_describe_tv.setText("       " + mList.get(0).getDescribe());


                        videoController1.setUp(mList.get(0).getUrl(), "", mList.get(0).getName());
                        // The list is handed to the adapter after the first entry is shown. For
                        // example, three entries show entry 0's description and video, and the
                        // list shows all three rows.
                        mAdapter.setData(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.shortShowStr(getActivity(), dataObject.errorInfo);
                }

            }
        });
    }

}
