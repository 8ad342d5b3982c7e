/*
 * Shows a teacher's detail screen with two tabs, introduction and course information, each backed
 * by a fragment placed in content_linear2. A tap on either tab runs setFragment and then
 * setTextColor. The first tap on a tab creates its fragment with this activity's intent extras as
 * arguments and adds it under a tag; later taps hide both fragments and show the tapped one.
 * setTextColor recolours both tab labels and swaps which underline view is visible so that the
 * active tab stands out.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.fragments.mingshi.CouserFragment;
import com.rendatia.hsjt.fragments.mingshi.TeacherFragment;

/**
 * 名师详情activity
 *
 */
public class TeacherDetailsAtivity extends BaseActivity implements
		View.OnClickListener {
	private FragmentManager fragmentManager = null;
	private TextView teacherIntroduce;
	private TextView courseInformation;
	private View peizhen_view, xuanshang_view;
	private TeacherFragment teacherFragment;
	private CouserFragment couserFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_teacher_details_ativity);
		setTitle("名师详情");
		init();
	}

	/**
	 * No fragment is shown until a tab is tapped. After a recreation the fragments the manager
	 * restores are tracked again by their tags.
	 */
	private void init() {
		fragmentManager = getSupportFragmentManager();
		// The tags match those passed to transaction.add, so fragments restored by the manager are
		// reused instead of being added a second time.
		teacherFragment = (TeacherFragment) fragmentManager.findFragmentByTag("teacher");
		couserFragment = (CouserFragment) fragmentManager.findFragmentByTag("couser");
		teacherIntroduce = (TextView) findViewById(R.id.teacher_introduce);
		courseInformation = (TextView) findViewById(R.id.course_information);
		peizhen_view = findViewById(R.id.peizhen_view);
		xuanshang_view = findViewById(R.id.xuanshang_view);
		teacherIntroduce.setOnClickListener(this);
		courseInformation.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		setFragment(v);
		setTextColor(v);
	}

	/**
	 * 动态加载Fragment
	 */
	private void setFragment(View view) {
		// Hiding both fragments and then showing or adding one in the same transaction leaves only
		// the tapped tab's fragment visible after a single commit.
		FragmentTransaction transaction = this.fragmentManager
				.beginTransaction();
		hideFragments(transaction);
		switch (view.getId()) {
		case R.id.teacher_introduce:
			if (teacherFragment == null) {
				teacherFragment = new TeacherFragment();
				// Each fragment receives a copy of the extras this activity was started with, so
				// the teacher data passed in reaches both tabs.
				teacherFragment.setArguments(getIntent().getExtras());
				transaction.add(R.id.content_linear2, teacherFragment, "teacher");
			} else {
				transaction.show(teacherFragment);
			}
			break;
		case R.id.course_information:
			if (couserFragment == null) {
				couserFragment = new CouserFragment();
				couserFragment.setArguments(getIntent().getExtras());
				transaction.add(R.id.content_linear2, couserFragment, "couser");
			} else {
				transaction.show(couserFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * A fragment that has not been created yet stays null and is skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (teacherFragment != null) {
			transaction.hide(teacherFragment);
		}
		if (couserFragment != null) {
			transaction.hide(couserFragment);
		}

	}

	/**
	 * 设置文本框先色改变
	 */
	private void setTextColor(View view) {
		// The active tab gets the tab colour and a visible underline, and the other tab gets the
		// background text colour with its underline set to INVISIBLE, so the layout keeps its
		// space.
		switch (view.getId()) {
		case R.id.teacher_introduce:
			teacherIntroduce.setTextColor(getResources().getColor(
					R.color.mingshi_tab_color));
			peizhen_view.setVisibility(View.VISIBLE);
			courseInformation.setTextColor(getResources().getColor(
					R.color.mingshi_bgtext_color));
			xuanshang_view.setVisibility(View.INVISIBLE);
			break;
		case R.id.course_information:
			teacherIntroduce.setTextColor(getResources().getColor(
					R.color.mingshi_bgtext_color));
			xuanshang_view.setVisibility(View.VISIBLE);
			courseInformation.setTextColor(getResources().getColor(
					R.color.mingshi_tab_color));
			peizhen_view.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}
}
