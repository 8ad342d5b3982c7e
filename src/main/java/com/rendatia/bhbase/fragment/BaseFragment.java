/*
 * Base fragment that sends POST requests through the application's BaseAsyncHttpClient and manages
 * two dialogs: a progress dialog while a request runs and a reload dialog after it fails.
 * httpPostOnBaseUrl shows the progress dialog, posts the request and stores the returned request
 * id on the inner ResponseHandler. That handler hides the progress dialog on success, and on
 * either kind of error also opens the reload dialog for that id. onReload closes the reload
 * dialog, sends the same request again by id and shows progress again. Each dialog field holds at
 * most one dialog at a time.
 */
package com.rendatia.bhbase.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendatia.bhbase.BaseApplication;
import com.rendatia.bhbase.http.BaseAsyncHttpClient;
import com.rendatia.bhbase.http.BaseResponseHandler;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.interfaces.HttpReloadInterface;
import com.rendatia.bhbase.utils.BhBaseUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

/**
 * Fragment 基类：与 BaseActivity 相同的请求方式（加载对话框、失败后的重新加载对话框）和 EventBus 注册。
 */
public class BaseFragment extends Fragment implements HttpReloadInterface {

	/**
	 * 填充页面布局并返回根视图，在 onCreateView 中调用；页面充满所在的容器。
	 */
	public View setupFragmentViews(int layoutId) {
		// Inflating with a null parent discards the layout root's own layout params, so
		// MATCH_PARENT is set by hand on the next line.
		View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * onCreateView 每次重建视图都会调用，已注册时不再注册；onDestroy 时注销。
	 */
	public void registerEvent() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check means a fragment that never called registerEvent is not unregistered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public ImageLoader getImageLoader() {
		return BaseApplication.getInstance().getImageLoader();
	}

	private BaseAsyncHttpClient getHttpClient() {
		return BaseApplication.getInstance().getHttpClient();
	}

	/** 结束所在的 Activity */
	public void finish() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	private Dialog mProgressDialog;
	/**
	 * Clearing the field matters because showProgressDialog does nothing while a dialog is held.
	 */
	protected void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	protected void showProgressDialog() {
		if (mProgressDialog == null) {
			// If building the dialog on the activity throws, one more attempt is made with the
			// application context. A second failure is only printed, and the field stays null.
			try {
				if (isShowable()) {
					mProgressDialog = BhBaseUtils.showProgressDialog(getActivity());
				}
			} catch (Exception e) {
				try {
					if (isShowable()) {
						mProgressDialog = BhBaseUtils.showProgressDialog(BaseApplication.getInstance());
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	private Dialog mReloadDialog;
	private void hideReloadDialog() {
		if (mReloadDialog != null) {
			mReloadDialog.dismiss();
			mReloadDialog = null;
		}
	}

	/**
	 * Follows the same one-dialog rule as the progress dialog. The dialog receives this fragment,
	 * as the HttpReloadInterface, and the id of the failed request.
	 */
	private void showReloadDialog(String requestId) {
		if (mReloadDialog == null) {
			try {
				if (isShowable()) {
					mReloadDialog = BhBaseUtils.showReloadDialog(getActivity(), this, requestId);
				}
			} catch (Exception e) {
				try {
					if (isShowable()) {
						mReloadDialog = BhBaseUtils.showReloadDialog(BaseApplication.getInstance(), this, requestId);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/** 所在的 Activity 还在且没有结束时才显示对话框 */
	private boolean isShowable() {
		return getActivity() != null && !getActivity().isFinishing();
	}

	/**
	 * 出错时关闭加载对话框，并为这个请求显示重新加载对话框。
	 */
	public class ResponseHandler extends BaseResponseHandler {

		/**
		 * Set by httpPostOnBaseUrl after the request is sent; it is the key that repost uses to
		 * find the stored request.
		 */
		String requestId;

		public ResponseHandler(Class<ReturnInfo> entityClass) {
			super(entityClass);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
		}

		@Override
		protected void onSuccess(int statusCode, ReturnInfo response) {
			super.onSuccess(statusCode, response);
			hideProgressDialog();
		}

		@Override
		public void onErrorCodeError(int errorCode, String errorMsg) {
			// Server error codes and HTTP failures are handled the same way: the progress dialog
			// closes and a reload of this request is offered.
			super.onErrorCodeError(errorCode, errorMsg);
			hideProgressDialog();
			showReloadDialog(requestId);
		}

		@Override
		public void onHttpError(int errorCode, String errorMsg) {
			super.onHttpError(errorCode, errorMsg);
			hideProgressDialog();
			showReloadDialog(requestId);
		}

		protected void setRequestId(String requestId) {
			this.requestId = requestId;
		}
	}

	/**
	 * Shorthand that shows the progress dialog.
	 */
	public void httpPostOnBaseUrl(Context context, RequestParams requestParams, ResponseHandler handler) {
		httpPostOnBaseUrl(true, context, requestParams, handler);
	}

	public void httpPostOnBaseUrl(boolean showProgressDialog, Context context, RequestParams requestParams, ResponseHandler handler) {
		if (showProgressDialog) {
			showProgressDialog();
		}
		// The client returns the id as soon as the request is sent. The handler keeps it so that
		// its error callbacks can offer a reload of this exact request.
		String requestId = getHttpClient().postOnBaseUrl(context, requestParams, handler);
		handler.setRequestId(requestId);
	}

	@Override
	public void onReload(String requestId) {
		// The reload dialog is cleared first so that a failed repost can open a fresh one;
		// showReloadDialog ignores the call while a dialog is still held.
		hideReloadDialog();
		getHttpClient().repost(requestId);
		showProgressDialog();
	}
}
