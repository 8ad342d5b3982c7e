/*
 * Shows the details of one entry passed in the fragment arguments and lets the user switch two
 * per-entry flags, "up" and "collect", through POST requests. onCreateView reads the entry and
 * calls initView, which finds the views and fills them. onClick sends an add or a cancel request
 * for one flag, chosen by that flag's current value. Each successful response updates the shared
 * mEntry, then the matching counter text and icon. Because the stored flag changes after each
 * success, the next click on the same control sends the opposite request.
 */
package com.rendatia.hsjt.fragments.mingshi;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.mingshi.MingShiDetailEntry;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 名师Fragment
 */
public class TeacherFragment extends BaseFragment implements View.OnClickListener {

	private ImageView doc_icon_image;
	private TextView doc_name_tv;
	private TextView doc_level_tv;
	private TextView doc_hospital_tv;
	private TextView doc_department_tv;
	private TextView doc_zan_tv;
	private TextView doc_collect_tv;
	private WebView doc_infor_web;
	private LinearLayout up_linear;
	private LinearLayout collect_linear;
	private ImageView up_image;
	private ImageView collect_image;

	/**
	 * Holds the current flags and counts as strings. The response handlers change it in place, and
	 * onClick reads it to decide which request to send next.
	 */
	private MingShiDetailEntry mEntry = null;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private WebSettings webSettings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.setupFragmentViews(R.layout.fragment_teacher);
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();

		// The "docdetail" argument is read as a Serializable. If that key is missing, mEntry stays
		// null and initView leaves the views unfilled.
		mEntry = (MingShiDetailEntry) getArguments().getSerializable("docdetail");

		initView(rootView);

		return rootView;
	}

	/**
	 * Assigns every view field used later, so it has to run before any click or response handler
	 * touches them.
	 */
	@TargetApi(21)
	private void initView(View rootView) {
		imageLoader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.mipmap.doccc_docicon,
				R.mipmap.doccc_docicon);

		doc_icon_image = (ImageView) rootView.findViewById(R.id.doc_icon_image);
		doc_name_tv = (TextView) rootView.findViewById(R.id.doc_name_tv);
		doc_level_tv = (TextView) rootView.findViewById(R.id.doc_level_tv);
		doc_hospital_tv = (TextView) rootView.findViewById(R.id.doc_hospital_tv);
		doc_department_tv = (TextView) rootView.findViewById(R.id.doc_department_tv);
		doc_zan_tv = (TextView) rootView.findViewById(R.id.doc_zan_tv);
		doc_collect_tv = (TextView) rootView.findViewById(R.id.doc_collect_tv);
		doc_infor_web = (WebView) rootView.findViewById(R.id.doc_infor_web);
		up_linear = (LinearLayout) rootView.findViewById(R.id.up_linear);
		collect_linear = (LinearLayout) rootView.findViewById(R.id.collect_linear);
		up_image = (ImageView) rootView.findViewById(R.id.up_image);
		collect_image = (ImageView) rootView.findViewById(R.id.collect_image);

		webSettings = doc_infor_web.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);

		up_linear.setOnClickListener(this);
		collect_linear.setOnClickListener(this);

		if (mEntry != null) {
			imageLoader.displayImage(mEntry.getImagepath(), doc_icon_image, options);
			doc_name_tv.setText(mEntry.getFullname());
			doc_level_tv.setText(mEntry.getTitle());
			doc_hospital_tv.setText(mEntry.getHospital());
			doc_department_tv.setText(mEntry.getDepartment());
			// The up count and fans count are strings, so setText shows them exactly as given.
			doc_zan_tv.setText(mEntry.getUpCount());
			doc_collect_tv.setText(mEntry.getFansNumber());

			// The introduction is turned into HTML and loaded as UTF-8 "text/html" with a null
			// base URL.
			String htmlData = Utils.getHtmlContent(mEntry.getIntroduction(), true);
			doc_infor_web.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
			// Both icons take their starting state from the stored flags, where only "1" shows the
			// pressed drawable.
			setCollectIcon(mEntry.getHasAttention());
			setUpIcon(mEntry.getHasUp());
		}

	}

	@Override
	public void onClick(View v) {

		// Type "2" means up and "1" means collect. A current flag of "1" sends the cancel request
		// and any other value sends the add request. For example, hasUp "1" leads to
		// loadCancelCollectOrUp(uid, "2").
		if (v == up_linear) {
			if ((mEntry.getHasUp()).equals("1")) {
				loadCancelCollectOrUp(mEntry.getUid(), "2");
			}else {
				loadCollectOrUp(mEntry.getUid(), "2");
			}
		} else if (v == collect_linear) {
			if ((mEntry.getHasAttention()).equals("1")) {
				loadCancelCollectOrUp(mEntry.getUid(), "1");
			}else {
				loadCollectOrUp(mEntry.getUid(), "1");
			}
		}
	}

	/**
	 * Only the exact string "1" selects the pressed drawable. "0" or any other value gives the
	 * normal one.
	 */
	private void setUpIcon(String hasUp) {

		if (hasUp.equals("1")) {
			up_image.setBackgroundResource(R.mipmap.iocn_dianzan_pressedm);
		}else {
			up_image.setBackgroundResource(R.mipmap.iocn_dianzan_normalm);
		}
	}

	private void setCollectIcon(String hasAttention) {

		if (hasAttention.equals("1")) {
			collect_image.setBackgroundResource(R.mipmap.iocn_shoucang_pressedm);
		}else {
			collect_image.setBackgroundResource(R.mipmap.iocn_shoucang_normalm);
		}
	}

	/**
	 * 收藏或点赞事件请求
	 * 
	 * @param uid
	 */
	private void loadCollectOrUp(String uid, final String type) {

		// Builds the add request for the given uid and type, then handles the result in the
		// callback below.
		httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getDocCollectOrUp(uid, type), new ResponseHandler(
				ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);

				// A response flag of 1 is treated as failure: errorInfo is toasted and the entry,
				// counters and icons stay unchanged.
				if (response.flag == 1) {
					ToastUtils.longShowStr(getActivity(), response.errorInfo);
				} else {
					if (type.equals("1")) {
						mEntry.setHasAttention("1");

						// The fans count is parsed with Integer.valueOf, raised by one and stored
						// back as a string, so "12" becomes "13" before it is shown.
						int fansCount = Integer.valueOf(mEntry.getFansNumber()) + 1;
						mEntry.setFansNumber(fansCount + "");
						doc_collect_tv.setText(mEntry.getFansNumber());
						// 设置收藏图标事件
						setCollectIcon("1");
					}else {
						mEntry.setHasUp("1");
						setUpIcon("1");
						// The up count follows the same rule, so an up count of "5" is stored and
						// shown as "6".
						int upCount = Integer.valueOf(mEntry.getUpCount()) + 1;
						mEntry.setUpCount(upCount + "");
						doc_zan_tv.setText(mEntry.getUpCount());
					}
					// On success, mainData is shown as the message.
					ToastUtils.longShowStr(getActivity(), response.mainData);
				}
			}
		});
	}
	
	/**
	 * 取消收藏或点赞事件请求
	 * 
	 * @param uid
	 */
	private void loadCancelCollectOrUp(String uid, final String type) {

		// Mirrors loadCollectOrUp, but uses the cancel request parameters for the same uid and
		// type.
		httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getCancelDocCollectOrUp(uid, type), new ResponseHandler(
				ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);

				if (response.flag == 1) {
					ToastUtils.longShowStr(getActivity(), response.errorInfo);
				} else {
					if (type.equals("1")) {
						// Clearing a flag sets it to "0", so the next click on this control sends
						// the add request again.
						mEntry.setHasAttention("0");
						// 设置收藏图标事件
						setCollectIcon("0");
						int fansCount = Integer.valueOf(mEntry.getFansNumber()) - 1;
						mEntry.setFansNumber(fansCount + "");
						doc_collect_tv.setText(mEntry.getFansNumber());
					}else {
						mEntry.setHasUp("0");
						setUpIcon("0");
						// The counter goes down by one, so an up count of "5" becomes "4".
						int upCount = Integer.valueOf(mEntry.getUpCount()) - 1;
						mEntry.setUpCount(upCount + "");
						doc_zan_tv.setText(mEntry.getUpCount());
					}
					ToastUtils.longShowStr(getActivity(), response.mainData);
				}
			}
		});
	}

}
