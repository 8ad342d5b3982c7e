/*
 * Shows one course video together with its course details and the teacher's details, and lets the
 * user collect or uncollect the course. The course entry arrives in the intent and fills the text
 * views and the JCVideoPlayer at once. A second request, keyed by the entry's doctor id, later
 * fills the teacher's photo and introduction. Collect clicks send a collect or cancel request
 * depending on the entry's hasCollect flag, then update the icon, the count and the entry itself.
 * A WebView with its own chrome client can show fullscreen video by moving the page's custom view
 * into a frame and forcing landscape.
 */
package com.rendatia.hsjt.activity.mingshi;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.video.JCVideoPlayer;
import com.rendatia.hsjt.entity.mingshi.MingShiCourseEntry;
import com.rendatia.hsjt.entity.mingshi.MingShiDetailEntry;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MingShiVideoDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private MediaMetadataRetriever retriever;

	private xWebChromeClient xwebchromeclient;
	private FrameLayout videoview;// 包裹视频的容器
	private WebView videowebview;
	private View xCustomView;
	/**
	 * Non-null only while a fullscreen view from the WebView is on screen, and inCustomView reads
	 * this; the callback is kept so onHideCustomView can tell the WebView the view was dismissed.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;

	/**
	 * Set by onConfigurationChanged: true for portrait, false for landscape; starts true before
	 * any change arrives.
	 */
	private Boolean islandport = true;
	private String url = "http://look.appjx.cn/mobile_api.php?mod=news&id=12604";

	private ImageView collect_icon_image, doc_icon_image;
	private TextView course_title_tv, collect_num_tv, course_describe_tv,
			doc_name_tv, doc_level_tv, doc_hospital_tv, doc_department_tv,
			doc_describe_tv;
	private RelativeLayout collect_rela;
	private LinearLayout course_title_linear,linear_layout_all;
	private TextView hint_course_tv;

	/**
	 * The course from the intent; its hasCollect and collectNumber strings are rewritten after
	 * each successful collect or cancel, so the next click picks the opposite request.
	 */
	private MingShiCourseEntry mEntry;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private MingShiDetailEntry mMingShiEntry;

	/**
	 * Empty marker event; receiving it in onEvent closes this screen.
	 */
	public static class VideoDetailFinishEvent {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_mingshi_video_detail);
		// The intent must carry a MingShiCourseEntry under "entry", since initView and the doctor
		// request read it directly.
		mEntry = (MingShiCourseEntry) getIntent().getSerializableExtra("entry");
		getTopBar().hide();
		registerEvent();
		initView();
		// Started after initView because its callback writes into doc_icon_image and
		// doc_describe_tv, which initView looks up.
		loadDcoDetail(mEntry.getDoctorId());

	}

	private void initView() {
		imageLoader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.mipmap.doccc_docicon,
				R.mipmap.doccc_docicon);
		collect_icon_image = (ImageView) findViewById(R.id.collect_icon_image);
		doc_icon_image = (ImageView) findViewById(R.id.doc_icon_image);
		course_title_tv = (TextView) findViewById(R.id.course_title_tv);
		collect_num_tv = (TextView) findViewById(R.id.collect_num_tv);
		course_describe_tv = (TextView) findViewById(R.id.course_describe_tv);
		doc_name_tv = (TextView) findViewById(R.id.doc_name_tv);
		doc_level_tv = (TextView) findViewById(R.id.doc_level_tv);
		doc_hospital_tv = (TextView) findViewById(R.id.doc_hospital_tv);
		doc_department_tv = (TextView) findViewById(R.id.doc_department_tv);
		doc_describe_tv = (TextView) findViewById(R.id.doc_describe_tv);
		collect_rela = (RelativeLayout) findViewById(R.id.collect_rela);
		course_title_linear = (LinearLayout) findViewById(R.id.course_title_linear);
		linear_layout_all = (LinearLayout) findViewById(R.id.linear_layout_all);

		hint_course_tv = (TextView) findViewById(R.id.hint_course_tv);
		hint_course_tv.setOnClickListener(this);

		collect_rela.setOnClickListener(this);

		course_title_tv.setText(mEntry.getName());
		// The leading spaces indent the paragraph, as the introduction does when it is set from
		// the doctor request.
		course_describe_tv.setText("       " + mEntry.getDescribe());
		doc_name_tv.setText(mEntry.getFullname());
		doc_level_tv.setText(mEntry.getTitle());
		doc_department_tv.setText(mEntry.getDepartment());
		doc_hospital_tv.setText(mEntry.getHospital());
		// TextUtils.isEmpty also catches null, so a missing count is shown as "0".
		collect_num_tv
				.setText(TextUtils.isEmpty(mEntry.getCollectNumber()) ? "0"
						: mEntry.getCollectNumber());
		// setCollectIcon calls equals on this value, so hasCollect must not be null.
		setCollectIcon(mEntry.getHasCollect());

		videoController1 = (JCVideoPlayer) findViewById(R.id.videocontroller1);
		// set the colors
		videoController1.setSkin(R.color.white, R.color.colorPrimary,
				R.drawable.skin_seek_progress, R.color.bottom_bg,
				R.drawable.skin_enlarge_video, R.drawable.skin_shrink_video);
		// The player is pointed at the course URL and given the course name.
		videoController1.setUp(mEntry.getUrl(), "", mEntry.getName());

	}

	public void onEvent(VideoDetailFinishEvent event) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// releaseAllVideos is static, so it stops any player when this screen leaves the
		// foreground.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// The home case finishes and still passes the item on to the base class.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// "0" means not yet collected and sends the collect request; any other value sends the
		// cancel request. Views are matched by identity against the stored references.
		if (v == collect_rela) {
			if (mEntry.getHasCollect().equals("0")) {
				loadCollectCourse(mEntry.getId());
			} else {
				loadCancelCollectCourse(mEntry.getId());
			}
		} else if (v == hint_course_tv) {
		}
	}

	/**
	 * On flag 0 the icon turns pressed, the count goes up by one (for example "12" becomes "13",
	 * an empty count becomes "1"), hasCollect becomes "1" and mainData is toasted. Any other flag
	 * only toasts errorInfo and leaves the state as it was.
	 */
	private void loadCollectCourse(String collectId) {
		httpPostOnBaseUrl(MingShiVideoDetailActivity.this,
				HJBaseRequestParams.getCollectCourse(collectId),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0) {
							setCollectIcon("1");
							int num = 0;
							if (!TextUtils.isEmpty(mEntry.getCollectNumber())) {
								num = Integer.valueOf(mEntry
										.getCollectNumber());
							}
							mEntry.setCollectNumber("" + (num + 1));
							mEntry.setHasCollect("1");
							collect_num_tv.setText(mEntry.getCollectNumber());

							ToastUtils.shortShowStr(MingShiVideoDetailActivity.this, response.mainData);
						} else {
							ToastUtils.shortShowStr(MingShiVideoDetailActivity.this, response.errorInfo);
						}
					}
				});
	}

	/**
	 * Mirror of loadCollectCourse: on flag 0 the count drops by one, for example "13" becomes
	 * "12", with an empty count taken as 0, and hasCollect becomes "0".
	 */
	private void loadCancelCollectCourse(String collectId) {
		httpPostOnBaseUrl(MingShiVideoDetailActivity.this,
				HJBaseRequestParams.getCancelCollectCourse(collectId),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0) {
							setCollectIcon("0");
							int num = 0;
							if (!TextUtils.isEmpty(mEntry.getCollectNumber())) {
								num = Integer.valueOf(mEntry
										.getCollectNumber());
							}
							mEntry.setCollectNumber("" + (num - 1));
							mEntry.setHasCollect("0");
							collect_num_tv.setText(mEntry.getCollectNumber());

							ToastUtils.shortShowStr(MingShiVideoDetailActivity.this, response.mainData);
						} else {
							ToastUtils.shortShowStr(MingShiVideoDetailActivity.this, response.errorInfo);
						}
					}
				});
	}

	/**
	 * "0" shows the normal icon and any other value the pressed one.
	 */
	private void setCollectIcon(String hasCollect) {
		if (hasCollect.equals("0")) {
			collect_icon_image
					.setBackgroundResource(R.mipmap.iocn_shoucang_normalm);
		} else {
			collect_icon_image
					.setBackgroundResource(R.mipmap.iocn_shoucang_pressedm);
		}
	}

	private JCVideoPlayer videoController1;

	/**
	 * Sets the WebView to fit the page to the screen width with JavaScript and DOM storage on,
	 * then installs the chrome client for fullscreen video and a view client that keeps navigation
	 * inside the WebView.
	 */
	private void initwidget() {
		videoview = (FrameLayout) findViewById(R.id.video_frame);
		videowebview = (WebView) findViewById(R.id.video_webview_detail);

		WebSettings ws = videowebview.getSettings();
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);

		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		ws.setDomStorageEnabled(true);

		xwebchromeclient = new xWebChromeClient();

		videowebview.setWebChromeClient(xwebchromeclient);

		videowebview.setWebViewClient(new xWebViewClientent());

	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	/**
	 * Goes through the chrome client so cleanup matches a hide started by the page; it does
	 * nothing when no fullscreen view is shown.
	 */
	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);
		// 检查屏幕的方向：横屏或竖屏
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当前为横屏
			Log.i("webview", "   现在是横屏1");
			islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 当前为竖屏
			Log.i("webview", "   现在是竖屏1");
			islandport = true;
		}

	}

	public class xWebViewClientent extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			// Returning false lets the WebView load the URL itself instead of handing it to
			// another app.
			return false;
		}

	}

	public class xWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (islandport) {
				// 竖屏
			}
			;
			// Orientation and hiding happen before the duplicate check, so a second request while
			// one view is shown leaves the screen as it is and is dismissed at once through its
			// own callback.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			videowebview.setVisibility(View.GONE);
			linear_layout_all.setVisibility(View.GONE);

			// 已有全屏视图时，直接结束新的视图
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// The page's view goes into the video_frame container; saving view and callback lets
			// onHideCustomView undo this later.
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (xCustomView == null)// 不是全屏播放状态
				return;
			// Steps run in reverse of onShowCustomView: portrait first, then the view is removed
			// and cleared, the WebView is told, and the page and content come back.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			// Cleared before the callback so inCustomView already reports false while the WebView
			// reacts.
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			videowebview.setVisibility(View.VISIBLE);
			linear_layout_all.setVisibility(View.VISIBLE);
		}

		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded once per chrome client and reused for later posters.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(
						getResources(), R.mipmap.video_play1);
			}
			return xdefaltvideo;
		}

		@Override
		public View getVideoLoadingProgressView() {

			// Inflated once without a parent and returned again on each later call.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(MingShiVideoDetailActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.ui_progress_dialog, null);
			}
			return xprogressvideo;
		}

	}

	private void playContent(String content) {
		// The content is first wrapped as a video body, then turned into a full page by Utils,
		// before loading with no base URL.
		String htmlStr = Utils.getTovideobodyHtml(content);
		htmlStr = Utils.getHtmlContent(htmlStr, true);
		videowebview.loadDataWithBaseURL(null, htmlStr, "text/html",
				"utf-80", null);

	}

	private void loadDcoDetail(String docId) {
		httpPostOnBaseUrl(MingShiVideoDetailActivity.this,
				HJBaseRequestParams.getDocDetail(docId),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A refusal or empty mainData leaves the teacher's photo and introduction
						// unfilled; errorInfo is shown.
						if (response.flag != 0 || TextUtils.isEmpty(response.mainData)) {
							ToastUtils.shortShowStr(MingShiVideoDetailActivity.this, response.errorInfo);
							return;
						}
						Gson gson = new Gson();
						// Kept in a field; only the image path and introduction are used here,
						// shown through the shared ImageLoader with the placeholder options from
						// initView.
						mMingShiEntry = gson.fromJson(response.mainData,
								MingShiDetailEntry.class);

						imageLoader.displayImage(mMingShiEntry.getImagepath(),
								doc_icon_image, options);
						doc_describe_tv.setText("       "+mMingShiEntry.getIntroduction());
					}
				});
	}

}
