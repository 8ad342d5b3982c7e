/*
 * Builds a news tab made of an auto-rotating image banner above a paged list inside one
 * pull-to-refresh scroll view. onCreateView wires the list, sets up the banner, and loads the
 * first 15 posts. loadDailyHotPost reads the reply's mainData as a JSON array of
 * MainDailyHotPostEntry and replaces or extends the adapter. The banner advances through
 * mRunnable, which reposts itself on mHandler every DELAY ms. A finger press on the pager clears
 * the handler's queue, and onDestroy removes the runnable. A tap on a post starts the detail
 * screen with that post's id.
 */
package com.rendatia.hsjt.fragments.mingshi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.ui.page.CirclePageIndicator;
import com.rendatia.bhbase.ui.page.FixedSpeedScroller;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.mingshi.MingShiConsultListAdapter;
import com.rendatia.hsjt.adapters.page.HsCircularPagerAdapter;
import com.rendatia.hsjt.customViews.MyListView;
import com.rendatia.hsjt.entity.main.MainDailyHotPostDetailActivity;
import com.rendatia.hsjt.entity.main.MainDailyHotPostEntry;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import pulltorefresh.PullToRefreshBase;
import pulltorefresh.PullToRefreshScrollView;

public class MingShiZiXunFragment extends BaseFragment {

    /**
     * Banner rotation interval in milliseconds, so 5 seconds between automatic page changes.
     */
    public static final int DELAY = 5000;
    private PullToRefreshScrollView mPullScrollview;
    private MyListView mPullListview;
    private MingShiConsultListAdapter mAdapter;
    private ArrayList<MainDailyHotPostEntry> mList;
    private int pageInt = 0;

    // viewpager相关
    private ViewPager mPager;
    private CirclePageIndicator indicator;
    /**
     * Banner drawables handed to HsCircularPagerAdapter; their count sets NUM_PAGES below.
     */
    int[] bannerImages = new int[]{
            R.mipmap.banner_miingshichuancheng,
            R.mipmap.banner_tiku2
    };
    /**
     * Page the next rotation step targets; run() keeps it in step with the page the user last
     * swiped to.
     */
    private int currentPage = 0;
    /**
     * Upper bound for currentPage; with two images it is 200, and reaching it wraps the rotation
     * back to page 0.
     */
    private int NUM_PAGES = bannerImages.length * 100;
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.setupFragmentViews(R.layout.fragment_mingshi_zixun);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        findView(rootView);
        initBanner(rootView);
        // Loads from offset "0", so the first reply goes through setData.
        loadDailyHotPost("0", "15");
        return rootView;
    }

    private void findView(View rootView) {
        mPullScrollview = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_scrollview);
        mPullListview = (MyListView) rootView.findViewById(R.id.pull_listview);
        mAdapter = new MingShiConsultListAdapter(getActivity());
        mPullListview.setAdapter(mAdapter);

        mPullListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MainDailyHotPostDetailActivity.class);
                // Only the post id is passed on, so the detail screen gets the post by that id,
                // not by a serialized entry.
                intent.putExtra("id", ((MainDailyHotPostEntry) mAdapter.getItem(position)).getId());
                startActivity(intent);
            }
        });

        mPullScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageInt = 0;
                loadDailyHotPost("0", "15");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageInt++;
                // Offset is pageInt times the page size; for example, the third pull-up gives
                // "45".
                String point = String.valueOf(pageInt * 15);
                loadDailyHotPost(point, "15");
            }
        });
    }

    private void initBanner(View rootView) {
        mPager = (ViewPager) rootView.findViewById(R.id.forum_main_image);
        mPager.setAdapter(new HsCircularPagerAdapter(getActivity(), bannerImages));
        try {
            // Reflection swaps ViewPager's private scroller for a FixedSpeedScroller with a
            // decelerating curve, which changes how page transitions animate. If the field is
            // missing or inaccessible, the exceptions are swallowed and the default scroller
            // stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    mPager.getContext(), new DecelerateInterpolator());
            mScroller.set(mPager, scroller);

        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        /*自动轮播启用*/
        mHandler.postDelayed(mRunnable, DELAY);
        /*手指按下时停止自动轮播*/
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On press, the parent scroll view is told not to intercept, so horizontal
                    // swipes reach the pager; on release, interception is allowed again.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Passing null clears every pending message and runnable on mHandler, which
                    // stops the auto-rotation. Nothing in this listener posts mRunnable again.
                    mHandler.removeCallbacksAndMessages((null));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
    }

    /**
     * 自动轮播
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // If the user swiped, the rotation restarts one page past the visible one. For
            // example, with the pager on 5 and currentPage 3, the target becomes 6.
            int shownPage = mPager.getCurrentItem();
            if (shownPage != currentPage) {
                currentPage = shownPage + 1;
            }
            if (currentPage == NUM_PAGES) {
                currentPage = 0;
            }
            // Moves to currentPage through the indicator bound to mPager, then post-increments it,
            // so the next run targets the following page unless a swipe intervenes.
            indicator.setCurrentItem(currentPage++);
            mHandler.postDelayed(mRunnable, DELAY);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        /*清除轮播任务，防止内存泄露*/
        if (mHandler != null) {
            // Removes the self-reposting runnable, so the handler stops touching mPager and
            // indicator once the fragment is destroyed.
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private void loadDailyHotPost(final String startIndex, final String lenght) {
        httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getDailyHotPostMore(startIndex, lenght),
                new ResponseHandler(ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // A fresh list per reply; only the last branch below runs when it comes
                        // back empty.
                        mList = new ArrayList<>();
                        Gson gson = new Gson();
                        try {
                            // mainData is parsed as a bare JSON array here, unlike the video tab,
                            // which wraps its list in a "data" object.
                            JSONArray array = new JSONArray((response.mainData));
                            for (int i = 0; i < array.length(); i++) {
                                MainDailyHotPostEntry dailyHotPost = gson.fromJson((array.getString(i)),
                                        MainDailyHotPostEntry.class);
                                mList.add(dailyHotPost);
                            }

                            // Offset "0" always replaces the data, even with an empty reply. A
                            // later page appends its items, or shows a "no more data" toast when
                            // empty.
                            if (startIndex.equals("0")) {
                                mAdapter.setData(mList);
                            } else if (mList != null && mList.size() > 0) {
                                mAdapter.addData(mList);
                            } else {
                                ToastUtils.shortShowStr(getActivity(), "已无更多数据");
                            }
                            mPullScrollview.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mPullScrollview.onRefreshComplete();
                        }

                    }
                });
    }
}
