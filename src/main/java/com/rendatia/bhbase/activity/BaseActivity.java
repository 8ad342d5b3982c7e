/*
 * Base activity that fixes portrait mode, removes the title bar and hides the soft keyboard on any
 * touch. setContainer inflates a shared frame with a top bar and places the subclass layout inside
 * it; the top bar helpers need that call first, since mTopBar stays null until then.
 * httpPostOnBaseUrl may show a progress dialog and then posts through the application's shared
 * client. The inner ResponseHandler hides that dialog on every outcome and, on failure, opens a
 * reload dialog. The activity acts as that dialog's HttpReloadInterface, so onReload reposts the
 * same request by its id.
 */
package com.rendatia.bhbase.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rendatia.bhbase.BaseApplication;
import com.rendatia.bhbase.R;
import com.rendatia.bhbase.http.BaseAsyncHttpClient;
import com.rendatia.bhbase.http.BaseResponseHandler;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.interfaces.HttpReloadInterface;
import com.rendatia.bhbase.ui.TopBarView;
import com.rendatia.bhbase.utils.BhBaseUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

public class BaseActivity extends FragmentActivity implements HttpReloadInterface{

	private TopBarView mTopBar;
	
	View activityContainer;
	public ViewGroup container;
	protected InputMethodManager mInputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 固定竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and any setContainer call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		getWindow().getDecorView().setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hide the soft keyboard when touching outside an input field
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves the touch unconsumed, so normal handling continues after
				// the keyboard is hidden.
				return false;
			}
		});
		super.onCreate(savedInstanceState);
	}
	
	public void setContainer(int layoutID){
		setContentView(R.layout.activity_base);
		container = (ViewGroup) findViewById(R.id.prj_container);
		FrameLayout viewContainer = (FrameLayout) container.findViewById(R.id.view_container);
		// With a non-null root, inflate attaches the layout and returns that root, so
		// activityContainer holds view_container itself, not the subclass layout's top view.
		activityContainer = LayoutInflater.from(this).inflate(layoutID, viewContainer);
		mTopBar = new TopBarView(this);
		mTopBar.findTopBar(container);
		mTopBar.setTopBarColor(((BaseApplication)getApplication()).getTopBarColor());
		// Both values come from the concrete BaseApplication, so every activity gets the same bar
		// colour and back icon unless setTopBarBgColor changes it later.
		mTopBar.setBackIcon(getResources().getDrawable(((BaseApplication)getApplication()).getTopBarBackIcon()));
	}
	
	public ViewGroup getContainer(){
		return container;
	}
	
	public View getActivityContainer(){
		return activityContainer;
	}
	
	protected TopBarView getTopBar() {
		return mTopBar; 
	}
	
	protected int getTopBarBgColor(){
		return ((BaseApplication)getApplication()).getTopBarColor();
	}
	
	protected void setTopBarBgColor(int color) {
		getTopBar().setTopBarColor(color);
	};
	
	public void setTitle(CharSequence s){
		getTopBar().setTitle(s);
	}
	public void setRightText(String RightText){
		getTopBar().setRightTextTV(RightText);
	}
	public void setRighTextMipmap(Drawable drawable){
		getTopBar().setRighTextMipmap(drawable);
	}
	
	public String getRightText(){
		return getTopBar().getRightText();
	}
	
	public void setRightBackground(Drawable rtBackgrd){
		getTopBar().setRightBackGroud(rtBackgrd);
	}
	
	public void showRightTextView(){
		getTopBar().showRightTextView();
	}
	public void hideRightTextView(){
		getTopBar().hideRightTextView();
	}
	public void setRightClickListener(View.OnClickListener onClickListener){
		getTopBar().setClick(onClickListener);
	}
	
	/**
	 * The View argument is ignored; finishing also plays the custom exit animation from finish().
	 */
	public void backPressed(View view) {
		finish();
	}
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that end_new/end_old replace the default exit transition
        // for every finish, including backPressed.
        setFinishingTransaction();
    }

    public void setFinishingTransaction() {
        overridePendingTransition(R.anim.end_new, R.anim.end_old);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
	
    private Dialog mProgressDialog;
    /**
     * Nulling the field lets the next showProgressDialog create a fresh dialog.
     */
    protected void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	/**
	 * A non-null field makes repeated calls no-ops, so overlapping requests share one dialog and
	 * the first handler to finish hides it. If showing with the activity throws, it retries with
	 * the application context; a second failure is only printed and leaves the field null.
	 */
	protected void showProgressDialog() {
		if (mProgressDialog == null) {
			try {
				if (!isFinishing()) {
					mProgressDialog = BhBaseUtils.showProgressDialog(this);
				}
			} catch (Exception e) {
				try {
					if (!isFinishing()) {
						mProgressDialog = BhBaseUtils.showProgressDialog((BaseApplication.getInstance()));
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
	 * Only one reload dialog exists at a time, so if a second request fails while one is open, the
	 * open dialog keeps its original requestId. Passing this as the listener routes the dialog's
	 * reload action to onReload.
	 */
	private void showReloadDialog(String requestId) {
		if (mReloadDialog == null) {
			try {
				if (!isFinishing()) {
					mReloadDialog = BhBaseUtils.showReloadDialog(this, this, requestId);
				}
			} catch (Exception e) {
				try {
					if (!isFinishing()) {
						mReloadDialog = BhBaseUtils.showReloadDialog(BaseApplication.getInstance(), this, requestId);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	public InputMethodManager getInputManager() {
		return mInputMethodManager;
	}
	
	public ImageLoader getImageLoader() {
		return ((BaseApplication)getApplication()).getImageLoader();
	}
	
	private BaseAsyncHttpClient getHttpClient() {
		return ((BaseApplication)getApplication()).getHttpClient();
	}
	
	public void registerEvent(){
		EventBus.getDefault().register(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// registerEvent is optional, so unregister only when this activity actually registered.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	};
	
	public void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * An inner class, so its callbacks can drive the enclosing activity's progress and reload
	 * dialogs.
	 */
	public class ResponseHandler extends BaseResponseHandler {
		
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
			super.onErrorCodeError(errorCode, errorMsg);
			hideProgressDialog();
			// Passes the id stored by httpPostOnBaseUrl, so the reload dialog can resend this
			// exact request.
			showReloadDialog(requestId);
		}
		
		@Override
		public void onHttpError(int errorCode, String errorMsg) {
			super.onHttpError(errorCode, errorMsg);
			hideProgressDialog();
			showReloadDialog(requestId);
		}
		
		public String getRequestId() {
			return requestId;
		}

		protected void setRequestId(String requestId) {
			this.requestId = requestId;
		}
	}
	
	public void httpPostOnBaseUrl(Context context, RequestParams requestParams, ResponseHandler handler) {
		httpPostOnBaseUrl(true, context, requestParams, handler);
	}
	
	/**
	 * When showProgressDialog is false, no dialog appears, but failures still open the reload
	 * dialog; hideProgressDialog is then a no-op.
	 */
	public void httpPostOnBaseUrl(boolean showProgressDialog, Context context, RequestParams requestParams, ResponseHandler handler) {
		if (showProgressDialog) {
			showProgressDialog();
		}
		
		String requestId = getHttpClient().postOnBaseUrl(context, requestParams, handler);
		// The client returns an id it can later resend by; storing it on the handler lets an error
		// callback pass it on to onReload.
		handler.setRequestId(requestId);
	}

	@Override
	public void onReload(String requestId) {
		hideReloadDialog();
		getHttpClient().repost(requestId);
		showProgressDialog();
	}
}
