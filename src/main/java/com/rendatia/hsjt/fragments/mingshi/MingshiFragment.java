/*
 * Hosts three child tabs inside one container, with a text label and an underline view for each.
 * Tab 1 is MingShiHuliFragment, tab 2 is MingShiVideoFragment and tab 3 is MingShiZiXunFragment.
 * Each tab's fragment is created on first selection, added to the child fragment manager under the
 * tag "1", "2" or "3", and afterwards only hidden or shown. So a tab keeps its loaded data and
 * scroll position while others are in front. Selecting a tab calls setTextColor and setFragment
 * with the same index. The starting tab is 1, unless the "mingshiflag" preference holds 3.
 */
package com.rendatia.hsjt.fragments.mingshi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.hsjt.R;

/**
 * 名师入口fragment
 */
public class MingshiFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Not read after assignment; transactions go to R.id.content_linear directly.
     */
    private FrameLayout content_linear;
    private TextView mingshi_tv, shipin_tv, zixun_tv;
    private View mingshi_view, shipin_view, zixun_view;
    //fragmentamanager
    private FragmentManager fragmentManager = null;
    //名师互联Fragment
    private MingShiHuliFragment huliMsFragment = null;
    //空中课堂Fragment
    private MingShiVideoFragment vioFragment = null;
    //医学在线Fragment
    private MingShiZiXunFragment ziXunFragment = null;
    /**
     * Private preference file "mingshifragment". Its "mingshiflag" entry asks this screen to open
     * on the third tab.
     */
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.setupFragmentViews(R.layout.fragment_main_mingshi);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        fragmentManager = getChildFragmentManager();
        // After a recreation the child manager has restored the tabs already added: track them again.
        huliMsFragment = (MingShiHuliFragment) fragmentManager.findFragmentByTag("1");
        vioFragment = (MingShiVideoFragment) fragmentManager.findFragmentByTag("2");
        ziXunFragment = (MingShiZiXunFragment) fragmentManager.findFragmentByTag("3");
        // Must be loaded before findView, which reads the flag to pick the starting tab.
        preferences = getActivity().getSharedPreferences("mingshifragment", Context.MODE_PRIVATE);
        findView(rootView);
        InitData();
        return rootView;
    }

    private void findView(View rootView){
        content_linear = (FrameLayout) rootView.findViewById(R.id.content_linear);
        mingshi_tv = (TextView) rootView.findViewById(R.id.mingshi_tv);
        shipin_tv = (TextView) rootView.findViewById(R.id.shipin_tv);
        zixun_tv = (TextView) rootView.findViewById(R.id.zixun_tv);
        mingshi_view = rootView.findViewById(R.id.mingshi_view);
        shipin_view = rootView.findViewById(R.id.shipin_view);
        zixun_view = rootView.findViewById(R.id.zixun_view);
        // The flag is reset to 0 before tab 3 is shown, so the request takes effect once; any
        // value other than 3 opens tab 1.
        if (preferences.getInt("mingshiflag", 0) == 3) {
            preferences.edit().putInt("mingshiflag", 0).commit();
            setFragment(3);
            setTextColor(3);
        } else {
            setFragment(1);
            setTextColor(1);
        }
        mingshi_tv.setOnClickListener(this);
        shipin_tv.setOnClickListener(this);
        zixun_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference to the three labels; clicks on any other view change
        // nothing.
        if (v == mingshi_tv) {
            setTextColor(1);
            setFragment(1);
        } else if (v == shipin_tv) {
            setTextColor(2);
            setFragment(2);
        } else if (v == zixun_tv) {
            setTextColor(3);
            setFragment(3);
        }
    }

    private void InitData(){

    }
    /**
     * 设置Fragment显示
     */
    private void setFragment(int index) {
        // One transaction per switch hides every tracked tab and then adds or shows one, so
        // exactly the chosen tab stays visible after commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // An index outside 1 to 3 commits a transaction that only hides tabs, leaving the
        // container blank.
        switch (index) {
            case 1:
                // The null check decides between first creation and reuse. The tag given to add is
                // what onCreateView looks up after a recreation, so tags and indexes must stay
                // paired.
                if (huliMsFragment == null) {
                    huliMsFragment = new MingShiHuliFragment();
                    transaction.add(R.id.content_linear, huliMsFragment, "1");
                } else {
                    transaction.show(huliMsFragment);
                }
                break;
            case 2:
                if (vioFragment == null) {
                    vioFragment = new MingShiVideoFragment();
                    transaction.add(R.id.content_linear, vioFragment, "2");
                } else {
                    transaction.show(vioFragment);
                }
                break;
            case 3:
                if (ziXunFragment == null) {
                    ziXunFragment = new MingShiZiXunFragment();
                    transaction.add(R.id.content_linear, ziXunFragment, "3");
                } else {
                    transaction.show(ziXunFragment);
                }
                break;
        }
        // commit() schedules the change instead of running it at once, so the tab swap appears on
        // a later frame.
        transaction.commit();
    }

    /**
     * 隐藏fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only tabs created so far are hidden; one never opened is still null and is skipped.
        if (huliMsFragment != null) {
            transaction.hide(huliMsFragment);
        }
        if (vioFragment != null) {
            transaction.hide(vioFragment);
        }
        if (ziXunFragment != null) {
            transaction.hide(ziXunFragment);
        }
    }

    /**
     * 设置标签字体颜色和指示条显示
     */
    private void setTextColor(int index) {
        // Index 1 and 2 highlight their own tab. Any other value falls to the last branch and
        // highlights tab 3, which differs from setFragment, where an unknown index shows nothing.
        if (index == 1) {
            mingshi_tv.setTextColor(getResources().getColor(R.color.mingshi_tab_color));
            mingshi_view.setVisibility(View.VISIBLE);
            shipin_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
            shipin_view.setVisibility(View.INVISIBLE);
            zixun_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
            zixun_view.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            shipin_tv.setTextColor(getResources().getColor(R.color.mingshi_tab_color));
            shipin_view.setVisibility(View.VISIBLE);
            mingshi_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
            mingshi_view.setVisibility(View.INVISIBLE);
            zixun_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
            zixun_view.setVisibility(View.INVISIBLE);
        } else {
            // The selected label gets mingshi_tab_color and a visible underline. The other two get
            // mingshi_bgtext_color, and their underlines are set INVISIBLE rather than GONE, so
            // the tab row keeps its layout.
            zixun_tv.setTextColor(getResources().getColor(R.color.mingshi_tab_color));
            zixun_view.setVisibility(View.VISIBLE);
            mingshi_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
            mingshi_view.setVisibility(View.INVISIBLE);
            shipin_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
            shipin_view.setVisibility(View.INVISIBLE);
        }
    }
}
