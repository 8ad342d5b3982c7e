/*
 * Shows a countdown to a test time fetched from the server, plus four tiles that open other
 * screens. onCreateView wires the views in initView and calls loadTestTime. Its reply is
 * reformatted for the date label and handed to showDaysLeft, which uses getGapCount to store whole
 * days in dates. The progress ring shows dates, and the technique tile later passes it on. Each
 * tile click first checks the global user's account and sends the user to login if it is empty. A
 * touch listener on the root layout nudges it 40 px while dragging and snaps it back on release.
 */
package com.rendatia.hsjt.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.ChapterClassificationActivity;
import com.rendatia.hsjt.activity.ExaminationTechniqueActivity;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.activity.SimulationTestTypeActivity;
import com.rendatia.hsjt.activity.collection.WrongTopicActivity;
import com.rendatia.hsjt.customViews.ProtectTestView;
import com.rendatia.hsjt.customViews.RoundOrangeProgressBar;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HukaoFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private View rootView;
    private Scroller scroller;
    private ProtectTestView rtv_monikapshi;
    private ProtectTestView rtv_suijilianxi;
    private ProtectTestView rtv_zhangjielianxi;
    private ProtectTestView rtv_kaoshijiqiao;
    private RoundOrangeProgressBar round_orange_progress;
    private TextView tv_test_date;
    private LinearLayout lr_root_view;
    /**
     * Days from today to the test day, as computed by getGapCount; stays 0 until the test time has
     * loaded, and is negative once the test day has passed.
     */
    private int dates=0;
    /**
     * y1 holds the Y of the last ACTION_DOWN and y2 the latest ACTION_MOVE, both in the touched
     * view's coordinates; onTouch compares the two.
     */
    float y2=0;
    float y1=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.setupFragmentViews(R.layout.fragment_main_hukao);
        scroller = new Scroller(getContext());
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        initView(rootView);
        // Results arrive in the ResponseHandler callback, which fills the date label and the ring;
        // until then both keep their layout defaults.
        loadTestTime();
        return rootView;
    }

    private void initView(View rootView) {
        lr_root_view=(LinearLayout) rootView.findViewById(R.id.lr_root_view);
        // Touches on this layout go to onTouch, which drives the small drag nudge.
        lr_root_view.setOnTouchListener(this);
        round_orange_progress = (RoundOrangeProgressBar) rootView
                .findViewById(R.id.round_orange_progress);
        rtv_monikapshi = (ProtectTestView) rootView.findViewById(R.id.rtv_monikapshi);
        rtv_suijilianxi = (ProtectTestView) rootView.findViewById(R.id.rtv_suijilianxi);
        rtv_zhangjielianxi = (ProtectTestView) rootView.findViewById(R.id.rtv_zhangjielianxi);
        rtv_kaoshijiqiao = (ProtectTestView) rootView.findViewById(R.id.rtv_kaoshijiqiao);
        tv_test_date = (TextView) rootView.findViewById(R.id.tv_test_date);
        // Caps the ring at 365, so a full ring stands for a year of days in dates; how larger
        // values are drawn is up to RoundOrangeProgressBar.
        round_orange_progress.setMax(365);
        rtv_monikapshi.setOnClickListener(this);
        rtv_suijilianxi.setOnClickListener(this);
        rtv_zhangjielianxi.setOnClickListener(this);
        rtv_kaoshijiqiao.setOnClickListener(this);

    }

    private void loadTestTime() {
        httpPostOnBaseUrl(getContext(), HJBaseRequestParams.getTestTime(),
                new BaseFragment.ResponseHandler(ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // An absent reply, an empty body or an empty JSON array all count as no
                        // data: a toast is shown and the label keeps its layout text.
                        if (response == null || TextUtils.isEmpty(response.mainData)
                                || response.mainData.equals("[]")) {
                            ToastUtils.shortShowStr(getContext(), "暂无数据");
                            return;
                        }
                        // Only flag 0 is handled; any other flag leaves the views unchanged and
                        // shows no message.
                        if (response.flag == 0) {
                            try {
                                JSONObject jsonObject=new JSONObject(response.mainData);
                                // mainData is a JSON object whose "time" field holds the test
                                // time; a missing field throws JSONException, caught below.
                                String testtime=jsonObject.getString("time");
                                // The server sends "yyyy-MM-dd HH:mm:ss" and it is reformatted for
                                // display. showDaysLeft parses that display string back, so
                                // the pattern at the next SimpleDateFormat must match the one
                                // there exactly.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date=sdf.parse(testtime);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                                String time = simpleDateFormat.format(date);
                                tv_test_date.setText("考试时间："+time);
                                showDaysLeft(time);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }  catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // All four tiles share one gate: an empty account opens LoginActivity and finishes the
        // host activity, and the return skips the tile's own screen.
        switch (v.getId()) {
            case R.id.rtv_monikapshi:
                if (TextUtils.isEmpty(GlobalParams.getInstance().getUser().getAccount())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }
                startActivity(new Intent(getContext(), SimulationTestTypeActivity.class));
                break;
            case R.id.rtv_suijilianxi:
                if (TextUtils.isEmpty(GlobalParams.getInstance().getUser().getAccount())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }
                startActivity(new Intent(getContext(), WrongTopicActivity.class));
                break;
            case R.id.rtv_zhangjielianxi:
                if (TextUtils.isEmpty(GlobalParams.getInstance().getUser().getAccount())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }
                startActivity(new Intent(getContext(), ChapterClassificationActivity.class));
                break;
            case R.id.rtv_kaoshijiqiao:
                if (TextUtils.isEmpty(GlobalParams.getInstance().getUser().getAccount())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    return;
                }
                Intent techniqueIntent = new Intent(getContext(), ExaminationTechniqueActivity.class);
                // Passes dates as an int extra under "data"; if the test time has not loaded yet
                // this is 0.
                techniqueIntent.putExtra("data",dates);
                startActivity(techniqueIntent);
                break;
        }
    }

    /**
     * Expects the display format built in loadTestTime, not the server format.
     */
    public void showDaysLeft(String tiem) {
        try {
            SimpleDateFormat   sdf   =   new  SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate   =new  Date(System.currentTimeMillis());
            LogUtil.showLog(curDate.toString()+"当前时间");
            // Both times use SimpleDateFormat's default time zone, and getGapCount drops their
            // clock parts, so only calendar days count.
            Date testDate = sdf.parse(tiem);
            LogUtil.showLog(testDate.toString());
            // For a test three calendar days away, dates is 3 whatever the hour; a test later
            // today gives 0.
            dates=getGapCount(curDate,testDate);
            round_orange_progress.setProgress(dates);
            round_orange_progress.setDates(dates);
            round_orange_progress.setTextSize(100);
            LogUtil.showLog(dates + "");
        }  catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts calendar days from startDate to endDate by moving both to local midnight before
     * subtracting. Example: a start at 23:50 and an end at 00:10 the next day become two midnights
     * 86,400,000 ms apart, so the result is 1, not the 0 the raw 20 minutes would give. The result
     * is negative when endDate falls on an earlier day.
     */
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        // 1000*60*60*24 = 86,400,000 ms per day. Rounding keeps whole days across a clock change,
        // when a day has 23 or 25 hours.
        return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000d * 60 * 60 * 24));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN records the start point; each ACTION_MOVE is measured against it, not
        // against the previous move.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            y1= event.getY();
        }
        if(event.getAction()==MotionEvent.ACTION_MOVE){
            y2= event.getY();
            // Only a drag of more than 50 px counts. Example: y1 = 300 and y2 = 240 give 60, so
            // the content is scrolled to y 40, shifting it up; moves within 50 px keep the current
            // offset.
            if(y1-y2>50){
                LogUtil.showLog("向上滑");
                lr_root_view.scrollTo(0,40);
            }else if(y2-y1>50){
                LogUtil.showLog("向下滑");
                lr_root_view.scrollTo(0,-40);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Lifting the finger puts the scroll back at the origin.
            lr_root_view.scrollTo(0,0);
        }
        // Returning true claims the gesture, so the later MOVE and UP events of the same touch
        // reach this listener.
        return true;
    }
}
