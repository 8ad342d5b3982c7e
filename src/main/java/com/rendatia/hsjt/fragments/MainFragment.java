/*
 * Builds a home screen with an auto-advancing image banner, a list of daily posts, a grid of
 * entries from a second request, and several tiles. onCreateView wires the views in findView,
 * starts the banner in initBanner and calls loadDailyHotPost. That request's callback fills the
 * post list and then calls loadDocList, so the two requests run one after the other.
 * mDailyHotPostList and mList keep the parsed items in the same order as their adapters, and the
 * item click handlers index into them by position. Tile and button clicks post a
 * SetCurrenTabByTagEvent on EventBus, while mHandler re-posts mRunnable every DELAY ms to step the
 * banner.
 */
package com.rendatia.hsjt.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.ui.page.CirclePageIndicator;
import com.rendatia.bhbase.ui.page.FixedSpeedScroller;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.DocIntroduceActivity;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.activity.NgMainTabActivity;
import com.rendatia.hsjt.adapters.Shouye_MRYT_Adapter;
import com.rendatia.hsjt.adapters.Shouye_TJMY_Adapter;
import com.rendatia.hsjt.adapters.page.HsCircularPagerAdapter;
import com.rendatia.hsjt.customViews.MyListView;
import com.rendatia.hsjt.entity.main.MainDailyHotPostDetailActivity;
import com.rendatia.hsjt.entity.main.MainDailyHotPostEntry;
import com.rendatia.hsjt.entity.mingshi.MingShiListEntry;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页碎片
 */
public class MainFragment extends BaseFragment implements AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * Banner step interval in milliseconds; also the first delay after initBanner.
     */
    public static final int DELAY = 5000;
    private MyListView list_everyTips;
    private GridView grid_doctor;
    private Button more_btn;
    private Shouye_MRYT_Adapter adapter;
    private Shouye_TJMY_Adapter mGridViewAdapter;
    private CirclePageIndicator indicator;
    private ArrayList<MingShiListEntry> mList;
    private ArrayList<MainDailyHotPostEntry> mDailyHotPostList;
    private LinearLayout hot_post_linear;
    private RelativeLayout hushi_all_rela;

    // 滚动图片控件
    private ViewPager mPager;

    private RelativeLayout xuanshang_rela;
    private RelativeLayout mingshi_rela;
    private RelativeLayout moni_rela;

    private int visibleLastIndex = 0; // 最后的可视项索引
    private int visibleItemCount; // 当前窗口可见项总数
    private Handler handler = new Handler();

    /**
     * Two banner images; NUM_PAGES multiplies them by 100 to give the index at which the banner
     * timer wraps.
     */
    int[] bannerImages = {R.mipmap.banner_miingshichuancheng, R.mipmap.banner_tiku2};
    /**
     * Index that mRunnable hands to the indicator next; after each step it is one past the page
     * just requested.
     */
    private int currentPage = 0;
    /**
     * 2 × 100 = 200 with the two images; mRunnable resets currentPage to 0 when it reaches this
     * value.
     */
    private int NUM_PAGES = bannerImages.length * 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.setupFragmentViews(R.layout.fragment_fragmentshouye);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        findView(rootView);
        initBanner(rootView);
        // Only the first request starts here; loadDocList is called from its callback.
        loadDailyHotPost();
        return rootView;
    }

    private void findView(View rootView) {
        mingshi_rela = (RelativeLayout) rootView.findViewById(R.id.mingshi_rela);
        xuanshang_rela = (RelativeLayout) rootView.findViewById(R.id.xuanshang_rela);
        moni_rela = (RelativeLayout) rootView.findViewById(R.id.moni_rela);
        hushi_all_rela = (RelativeLayout) rootView.findViewById(R.id.hushi_all_rela);
        hot_post_linear = (LinearLayout) rootView.findViewById(R.id.hot_post_linear);
        grid_doctor = (GridView) rootView.findViewById(R.id.gird_doctor);
        list_everyTips = (MyListView) rootView.findViewById(R.id.list_everyTip);
        more_btn = (Button) rootView.findViewById(R.id.more_btn);

        // Both adapters start empty and receive data through setData once the requests return.
        mGridViewAdapter = new Shouye_TJMY_Adapter(getActivity());
        adapter = new Shouye_MRYT_Adapter(getActivity());

        grid_doctor.setAdapter(mGridViewAdapter);
        list_everyTips.setAdapter(adapter);

        mingshi_rela.setOnClickListener(this);
        xuanshang_rela.setOnClickListener(this);
        moni_rela.setOnClickListener(this);
        hushi_all_rela.setOnClickListener(this);

        list_everyTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MainDailyHotPostDetailActivity.class);
                // position matches mDailyHotPostList because that same list is handed to
                // adapter.setData in loadDailyHotPost.
                intent.putExtra("id",mDailyHotPostList.get(position).getId());
                startActivity(intent);
            }
        });
        grid_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opening an entry needs a non-empty account; otherwise the user goes to
                // LoginActivity and the host activity is finished.
                if (TextUtils.isEmpty(GlobalParams.getInstance().getUser().getAccount())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();

                    return;
                }

                Intent intent = new Intent(getContext(), DocIntroduceActivity.class);
                // mList is the list given to mGridViewAdapter in loadDocList, so position selects
                // the entry shown in the tapped cell.
                intent.putExtra("docid", mList.get(position).getId());
                startActivity(intent);
            }
        });
        more_btn.setOnClickListener(this);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 判断滚动到底部
        int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;
        // The check passes only on the idle state when visibleLastIndex equals the item count.
        // With 10 items lastIndex is 10, so the log line runs only when onScroll has set
        // visibleLastIndex to 10. The body only logs.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            // 如果是自动加载,可以在这里放置异步加载数据的代码
            Log.i("LOADMORE", "loading...");
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last visible row: first item 4 with 3 visible gives 6.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

    }

    @SuppressLint("NewApi")
    private void initBanner(View rootView) {
        mPager = (ViewPager) rootView.findViewById(R.id.forum_main_image);

        mPager.setAdapter(new HsCircularPagerAdapter(getActivity(), bannerImages));
        // replace the pager's scroller with a fixed-speed one
        try {
            // Reads ViewPager's private mScroller by reflection and swaps in a FixedSpeedScroller,
            // so page changes animate at that scroller's speed. If the field is missing or
            // inaccessible, the exception is ignored and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mPager.getContext(), new DecelerateInterpolator());
            mScroller.set(mPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // Schedules the first banner step after DELAY ms; mRunnable re-posts itself from then on.
        // mHandler is already set because field initializers run when the fragment is constructed,
        // before onCreateView.
        mHandler.postDelayed(mRunnable, DELAY);

        mPager.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On press, the parent is told not to intercept, so a horizontal drag stays
                    // with the pager. Every pending step on mHandler is dropped, which stops the
                    // auto-advance; nothing in this listener posts mRunnable again.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    mHandler.removeCallbacksAndMessages(null);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release the parent may intercept touches again.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the ViewPager handle the event itself, so swiping still
                // works.
                return false;
            }
        });

        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        // Binds the indicator to mPager; mRunnable moves the banner by calling setCurrentItem on
        // this indicator.
        indicator.setViewPager(mPager);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Stops the repeating banner step, so the runnable no longer touches mPager and
            // indicator after the fragment is destroyed.
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private Handler mHandler = new Handler();

    Runnable mRunnable = new Runnable() {
        public void run() {
            // If the user swiped, currentPage restarts one past the shown page; otherwise it keeps
            // the value from the last run. Example: currentPage 5 while page 7 is shown gives 8;
            // that index goes to the indicator, and currentPage becomes 9.
            int shownPage = mPager.getCurrentItem();
            if (shownPage != currentPage) {
                currentPage = shownPage + 1;
            }
            // At 200 the index wraps to 0, so the value passed on stays below NUM_PAGES.
            if (currentPage == NUM_PAGES) {
                currentPage = 0;
            }
            indicator.setCurrentItem(currentPage++);
            // Re-posting here keeps the loop running until a touch or onDestroy removes it.
            mHandler.postDelayed(mRunnable, DELAY);
        }
    };

    // 获取每日话题
    private void loadDailyHotPost() {
        httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getDailyHotPost(),
                new BaseFragment.ResponseHandler(ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // On a non-zero flag the error text is toasted and the post section
                        // hidden, but loadDocList still runs so the grid loads.
                        if (response.flag != 0) {
                            ToastUtils.shortShowStr(getActivity(), response.errorInfo);
                            hot_post_linear.setVisibility(View.GONE);
                            loadDocList("");
                            return;
                        }

                        mDailyHotPostList = new ArrayList<>();
                        Gson gson = new Gson();
                        try {
                            // mainData is a JSON array; each element is read back as a string and
                            // parsed by Gson into a MainDailyHotPostEntry, in array order.
                            JSONArray array = new JSONArray(response.mainData);
                            for (int i = 0; i < array.length(); i++) {
                                MainDailyHotPostEntry mEntry = gson.fromJson(array.getString(i), MainDailyHotPostEntry.class);
                                mDailyHotPostList.add(mEntry);
                            }       
                           
                            // An empty array hides the post section and leaves the adapter's
                            // previous data in place.
                            if (mDailyHotPostList.size() > 0 ) {
                                hot_post_linear.setVisibility(View.VISIBLE);
                                adapter.setData(mDailyHotPostList);
                            } else {
                                hot_post_linear.setVisibility(View.GONE);
                            }
                            // Because this call sits inside the try, a JSONException while parsing
                            // also skips the grid request.
                            loadDocList("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void onClick(View v) {
        // Each tile posts a SetCurrenTabByTagEvent with its own type number on the default
        // EventBus; mingshi_rela and hushi_all_rela both send type 1. Any other view does nothing.
        if (v == more_btn) {
            NgMainTabActivity.SetCurrenTabByTagEvent event = new NgMainTabActivity.SetCurrenTabByTagEvent();
            event.type = 3;
            EventBus.getDefault().post(event);
        } else if (v == mingshi_rela) {
            NgMainTabActivity.SetCurrenTabByTagEvent event = new NgMainTabActivity.SetCurrenTabByTagEvent();
            event.type = 1;
            EventBus.getDefault().post(event);

        } else if (v == xuanshang_rela) {
            NgMainTabActivity.SetCurrenTabByTagEvent event = new NgMainTabActivity.SetCurrenTabByTagEvent();
            event.type = 4;
            EventBus.getDefault().post(event);

        } else if (v == moni_rela) {
            NgMainTabActivity.SetCurrenTabByTagEvent event = new NgMainTabActivity.SetCurrenTabByTagEvent();
            event.type = 5;
            EventBus.getDefault().post(event);

        } else if (v == hushi_all_rela) {
            NgMainTabActivity.SetCurrenTabByTagEvent event = new NgMainTabActivity.SetCurrenTabByTagEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
        }
    }

    private void loadDocList(String keyWords) {
        // Both callers pass an empty keyword.
        httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getDocList(keyWords),
                new BaseFragment.ResponseHandler(ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // A non-zero flag toasts the error and hides the grid section.
                        if (response.flag != 0) {
                            ToastUtils.shortShowStr(getActivity(), response.errorInfo);
                            hushi_all_rela.setVisibility(View.GONE);
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            // Here mainData is an object whose "data" field holds the array; each
                            // element becomes a MingShiListEntry, in order.
                            JSONObject object = new JSONObject(response.mainData);
                            JSONArray array = object.getJSONArray("data");
                            mList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                MingShiListEntry entry = gson.fromJson(array.getString(i), MingShiListEntry.class);
                                mList.add(entry);
                            }
                            
                            // The section shows only with at least one entry; an empty array hides
                            // it without clearing the adapter.
                            if (mList.size() > 0 ) {
                                mGridViewAdapter.setData(mList);
                                hushi_all_rela.setVisibility(View.VISIBLE);
                            } else {
                                hushi_all_rela.setVisibility((View.GONE));
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged, and the grid keeps the data it
                            // already had.
                            e.printStackTrace();
                        }
                    }
                });
    }

}
