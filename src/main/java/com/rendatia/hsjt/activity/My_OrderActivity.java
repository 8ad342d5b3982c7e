/*
 * Shows the order screen, with three tabs sharing one FrameLayout. Each tab press calls
 * setTextColor and setFragment with the same index, 1 to 3. setFragment opens one transaction that
 * first hides every fragment already created, then either adds the chosen fragment on first use or
 * shows it again. Each fragment is therefore created at most once and stays alive, hidden, while
 * another tab is on screen. The three fragment fields also record which fragments have been added.
 * Tab 1 is selected as soon as the views are found.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.fragments.qiangdan.MyHltcFragment;
import com.rendatia.hsjt.fragments.qiangdan.MyJypzFragment;
import com.rendatia.hsjt.fragments.qiangdan.MyXsddFragment;

/**
 * 我的订单
 * 
 */
public class My_OrderActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout content_linear5;

	/** 配诊 */
	private TextView my_peizhen_tv;
	/** 悬赏 */
	private TextView my_xuanshang_tv;
	/** 套餐 */
	private TextView my_taocan_tv;

	/** 配诊下划线 */
	private View my_peizhen_view;
	/** 悬赏下划线 */
	private View my_xuanshang_view;
	/** 套餐下划线 */
	private View my_taocan_view;

	private MyJypzFragment myJypzFragment;
	private MyXsddFragment myXsddFragment;
	private MyHltcFragment myHltcFragment;
	private FragmentManager fragmentManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_my__order);
		setTitle("我的订单");
		// Must be assigned before findViews(), which calls setFragment(1), and that uses this
		// manager.
		fragmentManager = getSupportFragmentManager();
		findViews();
	}

	private void findViews() {

		content_linear5 = (FrameLayout) findViewById(R.id.content_linear5);
		my_peizhen_tv = (TextView) findViewById(R.id.my_peizhen_tv);
		my_xuanshang_tv =(TextView) findViewById(R.id.my_xuanshang_tv);
		my_taocan_tv =(TextView) findViewById(R.id.my_taocan_tv);
		
		my_peizhen_view = findViewById(R.id.my_peizhen_view);
		my_xuanshang_view = findViewById(R.id.my_xuanshang_view);
		my_taocan_view = findViewById(R.id.my_taocan_view);

		// Selects the first tab before any listener is attached, so the container is filled as
		// soon as the screen opens.
		setTextColor(1);
		setFragment(1);

		my_peizhen_tv.setOnClickListener(this);
		my_xuanshang_tv.setOnClickListener(this);
		my_taocan_tv.setOnClickListener(this);

	}
	@Override
	public void onClick(View view) {

		// The tabs are told apart by comparing view references, not ids.
		if (view ==  my_peizhen_tv) {
			setTextColor(1);
			setFragment(1);

		} else if (view == my_xuanshang_tv) {
			setTextColor(2);
			setFragment(2);

		} else if (view == my_taocan_tv) {
			setTextColor(3);
			setFragment(3);

		} 

	}

	/**
	 * 切换显示的订单页
	 */
	private void setFragment(int i) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding everything first keeps at most one fragment visible. For example, the first
		// switch from 1 to 2 hides myJypzFragment and adds myXsddFragment in the same commit.
		hideFragments(transaction);
		switch (i) {
		case 1:
			// A null field means this fragment has not yet been added in this activity instance,
			// so it is created and added once. After that it is only shown.
			if (myJypzFragment == null) {
				myJypzFragment = new MyJypzFragment();
				transaction.add(R.id.content_linear5, myJypzFragment);
			} else {
				transaction.show(myJypzFragment);
			}
			break;
		case 2:
			if (myXsddFragment == null) {
				myXsddFragment = new MyXsddFragment();
				transaction.add(R.id.content_linear5, myXsddFragment);
			} else {
				transaction.show(myXsddFragment);
			}
			break;
		case 3:
			if (myHltcFragment == null) {
				myHltcFragment = new MyHltcFragment();
				transaction.add(R.id.content_linear5, myHltcFragment);
			} else {
				transaction.show(myHltcFragment);
			}
			break;

		// Any other index still commits a transaction that only hides fragments, which leaves the
		// container blank.
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 隐藏已添加的订单页
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (myJypzFragment != null) {
			transaction.hide(myJypzFragment);
		}

		if (myXsddFragment != null) {
			transaction.hide(myXsddFragment);
		}

		if (myHltcFragment != null) {
			transaction.hide(myHltcFragment);
		}
	}

	/**
	 * 设置文本色
	 */
	private void setTextColor(int i) {
		// The selected tab gets mingshi_tab_color and a VISIBLE underline, and the other two get
		// mingshi_bgtext_color and INVISIBLE underlines, which still take up layout space. Any
		// value other than 1 or 2 selects the third tab, whereas setFragment shows nothing for
		// such values.
		if (i == 1) {
			my_peizhen_tv.setTextColor(getResources().getColor(R.color.mingshi_tab_color));
			my_peizhen_view.setVisibility(View.VISIBLE);
			my_xuanshang_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
			my_xuanshang_view.setVisibility(View.INVISIBLE);
			my_taocan_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
			my_taocan_view.setVisibility(View.INVISIBLE);
			
		} else if (i == 2) {
			my_xuanshang_tv.setTextColor(getResources().getColor(R.color.mingshi_tab_color));
			my_xuanshang_view.setVisibility(View.VISIBLE);
			my_peizhen_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
			my_peizhen_view.setVisibility(View.INVISIBLE);
			my_taocan_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
			my_taocan_view.setVisibility(View.INVISIBLE);
		} else  {
			my_taocan_tv.setTextColor(getResources().getColor(R.color.mingshi_tab_color));
			my_taocan_view.setVisibility(View.VISIBLE);
			my_peizhen_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
			my_peizhen_view.setVisibility(View.INVISIBLE);
			my_xuanshang_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
			my_xuanshang_view.setVisibility(View.INVISIBLE);
		} 

	}
}
