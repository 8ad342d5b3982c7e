/*
 * Hosts three tabs, each backed by a child fragment placed in content_linear2, and switches by
 * hiding every created child and then showing or adding the chosen one. Children are created on
 * first selection and tagged, so after recreation onCreateView takes them back from the child
 * fragment manager by tag instead of adding copies. A stored flag of 4 opens the second tab once;
 * otherwise the first tab opens. setTextColor and setFragment are called with the same index, so
 * the highlighted label matches the visible child.
 */
package com.rendatia.hsjt.fragments.qiangdan;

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

public class QiangDanFragment extends BaseFragment implements View.OnClickListener{
	// 切换到的fragment
	private FragmentManager fragmentManager = null;

	/**
	 * Null until its tab is first chosen or until it is recovered by tag in onCreateView;
	 * hideFragments and setFragment rely on that null.
	 */
	private QiangDanMembePeiZhenFragment peiZhenFragment = null;
	private QiangDanMembeXuanShangFragment xuanShangFragment = null;
	private QiangDanMembeTaoCanFragment taoCanFragment = null;
	private SharedPreferences preferences;

	private TextView peizhen_tv, xuanshang_tv,taocan_tv;
	private View peizhen_view, xuanshang_view, taocan_view;
	private FrameLayout content_linear2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.setupFragmentViews(R.layout.fragment_main_qiangdan);
		preferences = getActivity().getSharedPreferences("mingshifragment",
				Context.MODE_PRIVATE);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// The child manager keeps the tab fragments inside this fragment, which is what lets the
		// tag lookups below find them after recreation.
		fragmentManager = getChildFragmentManager();
		// 重建时子管理器已恢复先前的选项卡，按标签取回，不再重复添加
		peiZhenFragment = (QiangDanMembePeiZhenFragment) fragmentManager.findFragmentByTag("peizhen");
		xuanShangFragment = (QiangDanMembeXuanShangFragment) fragmentManager.findFragmentByTag("xuanshang");
		taoCanFragment = (QiangDanMembeTaoCanFragment) fragmentManager.findFragmentByTag("taocan");
		findView(view);
		InitData();
		return view;
	}

	private void findView(View view) {

		content_linear2 = (FrameLayout) view.findViewById(R.id.content_linear2);
		peizhen_tv = (TextView) view.findViewById(R.id.peizhen_tv);
		xuanshang_tv = (TextView) view.findViewById(R.id.xuanshang_tv);
		taocan_tv = (TextView) view.findViewById(R.id.taocan_tv);

		peizhen_view = view.findViewById(R.id.peizhen_view);
		xuanshang_view = view.findViewById(R.id.xuanshang_view);
		taocan_view = view.findViewById(R.id.taocan_view);

		// A missing key reads as 0, which falls through to the first tab.
		int flag = preferences.getInt("mingshiflag",0);
		if(flag == 4){
			//标记为4时显示悬赏选项卡，并重置标记
			preferences.edit().putInt("mingshiflag", 0).commit();
			setFragment(2);
			setTextColor(2);
		}else{
			//正常切换
			setFragment(1);
			setTextColor(1);
		}

		peizhen_tv.setOnClickListener(this);
		xuanshang_tv.setOnClickListener(this);
		taocan_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// These are separate ifs rather than else-ifs, but v is one view, so at most one branch
		// runs.
		if (v == peizhen_tv) {
			setTextColor(1);
			setFragment(1);

		} if (v == xuanshang_tv) {
			setTextColor(2);
			setFragment(2);

		} if (v == taocan_tv) {
			setTextColor(3);
			setFragment(3);
		} 
	}

	private void InitData() {
	}

	/**
	 *
	 * index 是当前需要操作的位置：1 2 3
	 */
	private void setFragment(int index) {
		// Every existing child is hidden first, so after the commit only the chosen one is
		// visible; an index other than 1 to 3 hides them all and shows none.
		FragmentTransaction tran = fragmentManager.beginTransaction();
		hideFragments(tran);

		switch (index) {
			case 1: {
				if (peiZhenFragment == null) {// 如果没有实例化
					peiZhenFragment = new QiangDanMembePeiZhenFragment();
					// The tag must match the findFragmentByTag lookup in onCreateView, or a
					// recreated fragment would add a second copy.
					tran.add(R.id.content_linear2, peiZhenFragment, "peizhen");
				} else {
					tran.show(peiZhenFragment);
				}
			}
			break;
			case 2: {
				if (xuanShangFragment == null) {// 如果没有实例化
					xuanShangFragment = new QiangDanMembeXuanShangFragment();
					tran.add(R.id.content_linear2, xuanShangFragment, "xuanshang");
				} else {
					tran.show(xuanShangFragment);
				}
			}
			break;
			case 3: {
				if (taoCanFragment == null) {// 如果没有实例化
					taoCanFragment = new QiangDanMembeTaoCanFragment();
					tran.add(R.id.content_linear2, taoCanFragment, "taocan");
				} else {
					tran.show(taoCanFragment);
				}
			}
			break;

		}
		// commit schedules the transaction, so the switch appears after the current call returns,
		// not at once.
		tran.commit();
	}

	/**
	 * 用于做fragment切换时的隐藏，只隐藏已实例化的fragment
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		// Children that were never created are still null and are skipped.
		if (peiZhenFragment != null) {
			fragmentTransaction.hide(peiZhenFragment);
		}if (xuanShangFragment != null) {
			fragmentTransaction.hide(xuanShangFragment);
		}if (taoCanFragment != null) {
			fragmentTransaction.hide(taoCanFragment);
		}
	}

	/**
	 * Any value other than 1 or 2 highlights the third tab, while setFragment shows nothing for
	 * such a value.
	 */
	private void setTextColor(int i) {
		if (i == 1) {
			peizhen_tv.setTextColor(getResources().getColor(
					R.color.mingshi_tab_color));
			peizhen_view.setVisibility(View.VISIBLE);
			xuanshang_tv.setTextColor(getResources().getColor(
					R.color.mingshi_bgtext_color));
			xuanshang_view.setVisibility(View.INVISIBLE);
			taocan_tv.setTextColor(getResources().getColor(
					R.color.mingshi_bgtext_color));
			taocan_view.setVisibility(View.INVISIBLE);
		} else if (i == 2) {
			xuanshang_tv.setTextColor(getResources().getColor(
					R.color.mingshi_tab_color));
			xuanshang_view.setVisibility(View.VISIBLE);
			peizhen_tv.setTextColor(getResources().getColor(
					R.color.mingshi_bgtext_color));
			peizhen_view.setVisibility(View.INVISIBLE);
			taocan_tv.setTextColor(getResources().getColor(
					R.color.mingshi_bgtext_color));
			taocan_view.setVisibility(View.INVISIBLE);
		} else {
			taocan_tv.setTextColor(getResources().getColor(
					R.color.mingshi_tab_color));
			taocan_view.setVisibility(View.VISIBLE);
			peizhen_tv.setTextColor(getResources().getColor(
					R.color.mingshi_bgtext_color));
			peizhen_view.setVisibility(View.INVISIBLE);
			xuanshang_tv.setTextColor(getResources().getColor(
					R.color.mingshi_bgtext_color));
			xuanshang_view.setVisibility(View.INVISIBLE);
		}
	}
}
