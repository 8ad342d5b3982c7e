/*
 * Screen for one article. onCreate reads the id extra, binds the views, then posts a detail
 * request; a successful reply is parsed with Gson into mEntry, which fills the title, the time and
 * the WebView body and sets the favourite icon. Tapping the favourite row sends a favourite or
 * unfavourite request depending on mEntry's flag, and on success flips that flag and the icon
 * locally without reloading the article.
 */
package com.rendatia.hsjt.entity.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;
import com.google.gson.Gson;

/**
 * 文章详情：按 "id" 加载文章（标题、时间、HTML 正文），可收藏或取消收藏。
 */
public class MainDailyHotPostDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView post_title_tv, post_time_tv, store_tv;
	private WebView post_content_web;
	private LinearLayout store_linear;
	private ImageView store_image;

	private String id;
	/**
	 * Null until the detail request succeeds; the favourite click is ignored while it is null, so
	 * nothing can be toggled before the article is loaded.
	 */
	private MainDailyHotPostEntry mEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_main_daily_hot_post_detail);
		setTitle("文章详情");

		// The same id is reused for the detail, favourite and unfavourite requests.
		id = getIntent().getStringExtra("id");
		initView();
		loadPostDetail(id);
	}

	private void initView() {
		post_title_tv = (TextView) findViewById(R.id.post_title_tv);
		post_time_tv = (TextView) findViewById(R.id.post_time_tv);
		post_content_web = (WebView) findViewById(R.id.post_content_web);
		store_linear = (LinearLayout) findViewById(R.id.store_linear);
		store_image = (ImageView) findViewById(R.id.store_image);
		store_tv = (TextView) findViewById(R.id.store_tv);

		store_linear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == store_linear && mEntry != null) {
			// Only the exact string "1" counts as already favourited; empty, null or any other
			// value sends a favourite request.
			if ("1".equals(mEntry.getHasStore())) {
				loadCancelStorePost(id);
			} else {
				loadStorePost(id);
			}
		}
	}

	/**
	 * Called by the detail load and by both toggle replies, and it always sets the icon and the
	 * label together from the flag passed in.
	 */
	private void setStoreIcon(String hasStore) {
		if ("1".equals(hasStore)) {
			store_image.setBackgroundResource(R.mipmap.iocn_shoucang_pressedm);
			store_tv.setText("已收藏");
		} else {
			store_image.setBackgroundResource(R.mipmap.iocn_shoucang_normalm);
			store_tv.setText("收藏");
		}
	}

	private void loadPostDetail(String id) {
		httpPostOnBaseUrl(this, HJBaseRequestParams.getDailyHotPostDetail(id),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A flag of 0 means success; any other flag shows the server's error text
						// and leaves the screen unchanged.
						if (response.flag == 0) {
							mEntry = new Gson().fromJson(response.mainData, MainDailyHotPostEntry.class);
							post_title_tv.setText(mEntry.getTitle());
							post_time_tv.setText(mEntry.getCreateTime());
							String htmlData = Utils.getHtmlContent(mEntry.getContent(), true);
							// A null base URL loads the HTML as inline data in UTF-8.
							post_content_web.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
							setStoreIcon(mEntry.getHasStore());
						} else {
							ToastUtils.shortShowStr(MainDailyHotPostDetailActivity.this, response.errorInfo);
						}
					}
				});
	}

	private void loadStorePost(String id) {
		httpPostOnBaseUrl(this, HJBaseRequestParams.getCollectDailyHotPost(id),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0) {
							// The local flag is updated together with the icon, so the next tap
							// sends the opposite request; the toast shows the reply's mainData as
							// its message.
							mEntry.setHasStore("1");
							setStoreIcon("1");
							ToastUtils.shortShowStr(MainDailyHotPostDetailActivity.this, response.mainData);
						} else {
							ToastUtils.shortShowStr(MainDailyHotPostDetailActivity.this, response.errorInfo);
						}
					}
				});
	}

	private void loadCancelStorePost(String id) {
		httpPostOnBaseUrl(this, HJBaseRequestParams.getCancelCollectDailyHotPost(id),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0) {
							mEntry.setHasStore("0");
							setStoreIcon("0");
							ToastUtils.shortShowStr(MainDailyHotPostDetailActivity.this, response.mainData);
						} else {
							ToastUtils.shortShowStr(MainDailyHotPostDetailActivity.this, response.errorInfo);
						}
					}
				});
	}
}
