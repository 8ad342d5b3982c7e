/*
 * Shows a teacher's detail page with two tabs, one for the teacher's introduction and one for
 * courses, each a fragment in the content_linear3 container. The detail for the "docid" extra is
 * fetched on creation and parsed with Gson into mEntry. Once it arrives the first tab is selected;
 * tab taps are ignored until then. Switching tabs hides every fragment already created, then adds
 * the chosen one on first use or shows it again, using the tags that onCreate looks up to pick up
 * restored fragments. The two event handlers hide or restore the top bar and the tab rows.
 */
package com.rendatia.hsjt.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.mingshi.MingShiDetailEntry;
import com.rendatia.hsjt.fragments.mingshi.CouserFragment;
import com.rendatia.hsjt.fragments.mingshi.TeacherFragment;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

public class DocIntroduceActivity extends BaseActivity implements View.OnClickListener {

	private ImageView prj_top_back;

	private RelativeLayout content_linear3;
	private FragmentManager fragmentManager = null;

	private TeacherFragment teacherFragment = null;
	private CouserFragment couserFragment = null;

	private String docId;

	private MingShiDetailEntry mEntry;

	private TextView docIntroduce_tv, couIntroduce_tv;
	private View lecturer_view, course_view;
	private LinearLayout tab_linear, line_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContainer(R.layout.activity_doc_introduce);

		registerEvent();

		setTitle("名师详情");
		initTitle();
		fragmentManager = this.getSupportFragmentManager();
		// After a recreation the manager has restored the tabs already added: track them again.
		teacherFragment = (TeacherFragment) fragmentManager.findFragmentByTag("teacher");
		couserFragment = (CouserFragment) fragmentManager.findFragmentByTag("couser");

		docId = getIntent().getStringExtra("docid");

		// Views are bound before the request is sent, so the success handler can restyle the tabs.
		setViews();

		loadDcoDetail(docId);

	}

	private void initTitle() {
		// The base bar's back icon is hidden and replaced by this layout's own back image, which
		// calls onBackPressed.
		getTopBar().getBackIcon().setVisibility(View.GONE);
		prj_top_back = (ImageView) findViewById(R.id.prj_top_back2);
		prj_top_back.setBackgroundResource(R.mipmap.to_left);

		prj_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void setViews() {

		content_linear3 = (RelativeLayout) findViewById(R.id.content_linear3);

		lecturer_view = findViewById(R.id.lecturer_view);
		course_view = findViewById(R.id.course_view);

		docIntroduce_tv = (TextView) findViewById(R.id.docIntroduce_tv);
		couIntroduce_tv = (TextView) findViewById(R.id.couIntroduce_tv);

		tab_linear = (LinearLayout) findViewById(R.id.tab_linear);
		line_linear = (LinearLayout) findViewById(R.id.line_linear);

		docIntroduce_tv.setOnClickListener(this);
		couIntroduce_tv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Both tabs read mEntry: until the detail has loaded a tap does nothing.
		if (mEntry == null) {
			return;
		}
		if (v == docIntroduce_tv) {
			setTextColor(1);
			setFragment(1);
		} else if (v == couIntroduce_tv) {
			setTextColor(2);
			setFragment(2);
		}
	}

	/**
	 * Hides the top bar, the tab row and the line row, leaving only the fragment content; the
	 * ShowDcoIntroduceEvent handler below restores all three.
	 */
	public void onEvent(HideDcoIntroduceEvent event) {
		getTopBar().hide();
		tab_linear.setVisibility(View.GONE);
		line_linear.setVisibility(View.GONE);
	}

	public void onEvent(ShowDcoIntroduceEvent event) {
		getTopBar().show();
		tab_linear.setVisibility(View.VISIBLE);
		line_linear.setVisibility(View.VISIBLE);
	}

	/**
	 * Argument 1 is the teacher tab and 2 the course tab; any other value only hides both
	 * fragments before committing.
	 */
	private void setFragment(int i) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		hideFragments(transaction);

		switch (i) {
		case 1:
			// Created once: the entry is passed as arguments at creation, so a later reload of
			// mEntry does not reach an existing fragment.
			if (teacherFragment == null) {
				teacherFragment = new TeacherFragment();
				Bundle bundle = new Bundle();

				bundle.putSerializable("docdetail", mEntry);
				teacherFragment.setArguments(bundle);

				transaction.add(R.id.content_linear3, teacherFragment, "teacher");
			} else {
				transaction.show(teacherFragment);
			}
			break;
		case 2:
			if (couserFragment == null) {
				couserFragment = new CouserFragment();
				Bundle bundle = new Bundle();
				// The course fragment gets the uid from the loaded entry, not the docId extra.
				bundle.putString("docid", mEntry.getUid());
				couserFragment.setArguments(bundle);
				transaction.add(R.id.content_linear3, couserFragment, "couser");
			} else {
				transaction.show(couserFragment);
			}
			break;

		default:
			break;
		}

		transaction.commit();// 提交事务
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (teacherFragment != null) {
			transaction.hide(teacherFragment);
		}
		if (couserFragment != null) {
			transaction.hide(couserFragment);
		}

	}

	/**
	 * The selected tab gets the tab color and a visible indicator. The other tab gets the
	 * background text color and an invisible indicator, which still keeps its space in the layout.
	 */
	private void setTextColor(int i) {
		if (i == 1) {
			docIntroduce_tv.setTextColor(getResources().getColor(R.color.mingshi_tab_color));
			lecturer_view.setVisibility(View.VISIBLE);
			couIntroduce_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
			course_view.setVisibility(View.INVISIBLE);
		} else if (i == 2) {
			couIntroduce_tv.setTextColor(getResources().getColor(R.color.mingshi_tab_color));
			course_view.setVisibility(View.VISIBLE);
			docIntroduce_tv.setTextColor(getResources().getColor(R.color.mingshi_bgtext_color));
			lecturer_view.setVisibility(View.INVISIBLE);
		}
	}

	public static class ShowDcoIntroduceEvent {
	}

	public static class HideDcoIntroduceEvent {
	}

	private void loadDcoDetail(String docId) {
		httpPostOnBaseUrl(this, HJBaseRequestParams.getDocDetail(docId),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						mEntry = new MingShiDetailEntry();

						Gson gson = new Gson();
						// This replaces the object created just above. Gson returns null for null
						// or empty mainData, which leaves mEntry null: then no tab opens.
						mEntry = gson.fromJson(response.mainData, MingShiDetailEntry.class);
						if (mEntry == null) {
							ToastUtils.shortShowStr(DocIntroduceActivity.this, response.errorInfo);
							return;
						}
						// Opens the introduction tab by default once the detail is in.
						setTextColor(1);
						setFragment(1);
					}
				});
	}

}
