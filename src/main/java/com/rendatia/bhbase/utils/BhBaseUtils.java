/*
 * Static UI helpers that show modal dialogs in a shared style, read the app's version name, and
 * connect a search box to its search and clear buttons. Both dialog helpers show the dialog before
 * they return it, so the caller keeps the reference only to dismiss it later.
 * implementSearchBarActions attaches four listeners that share one InputMethodManager and report
 * through the OnSearch callback. The keyboard and the search button call onSearch with the typed
 * text, and the clear button calls onClear after it empties the field.
 */
package com.rendatia.bhbase.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatia.bhbase.BaseApplication;
import com.rendatia.bhbase.R;
import com.rendatia.bhbase.interfaces.HttpReloadInterface;
import com.rendatia.bhbase.interfaces.OnSearch;

public class BhBaseUtils {
	/** 显示加载对话框，按返回键关闭 */
	public static Dialog showProgressDialog(Context context){

		final Dialog mDialog = new Dialog(context,R.style.dialog);
		mDialog.setContentView(R.layout.ui_progress_dialog);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the first back key event (repeat count 0) dismisses the dialog. Returning
				// true consumes that event, so the dialog's default back handling does not also
				// run. Every other key returns false and gets normal handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if(dialog != null){
						dialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		mDialog.show();
		return mDialog;
	}

	/**
	 * 显示重新加载对话框，点击后回调重新请求
	 * */
	public static Dialog showReloadDialog(Context context,final HttpReloadInterface reloadInterface,final String requestId){
		final Dialog dialog = new Dialog(context,R.style.dialog);
		// Not cancelable, so touching outside does not close it. The key listener below still
		// dismisses it on back.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.ui_httpreload_dialog);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if(dialog != null){
						dialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});

		// The whole layout area acts as the retry button. A click calls onReload with the
		// requestId given to this method. The dialog stays open, so the caller decides when to
		// dismiss it.
		RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.ui_httpreload_rl);
		rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reloadInterface.onReload(requestId);
			}
		});

		dialog.show();
		return dialog;
	}

	/**
	 * 返回当前程序版本名
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getVersionName(Context mContext) {
		// Stays null if the package lookup throws.
		String versionName = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Returning from finally makes null the result on any failure. It also discards any
			// exception or error raised in the try block.
			return versionName;
		}
	}
	/**
	 * 为放大镜按钮实现相关功能
	 */
	public static void implementSearchBarActions(
			final OnSearch mOnSearchImpt,
			final EditText mSearchEditText,
			final View mSearchButton,
			final View mClearBtn){
		// Fetched once from the application context and captured by every listener below, which
		// use it to hide the soft keyboard after a search.
		final InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		//监听键盘上的键
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// When the field is empty, any editor action shows a toast and never reaches
				// onSearch.
				if(mSearchEditText.getText().toString().length() == 0){
					Toast.makeText(BaseApplication.getInstance(), "搜索内容为空", Toast.LENGTH_SHORT).show();
				}else{
					// A non-null event comes from an Enter key, and only its ACTION_DOWN searches,
					// so the matching key-up does not search a second time. A null event is a soft
					// keyboard action, and only DONE, GO and SEND trigger the search.
					if(event != null){
						if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
							mOnSearchImpt.onSearch(v.getText().toString());
							imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
						}					
					}else{
						if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND){
							mOnSearchImpt.onSearch(v.getText().toString());
							imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
						}
					}				
				}
				// Returning false keeps the editor's default action handling.
				return false;
			}
		});
		//根据输入内容切换清空按钮和搜索按钮的状态
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: typing "a" gives length 1, which shows the clear button and turns a
				// TextView search button blue. Deleting back to length 0 hides the clear button
				// and turns the search button gray.
				if(s.length() >= 1){
					mClearBtn.setVisibility(View.VISIBLE);
				}else{
					mClearBtn.setVisibility(View.GONE);
				}

				// Only a TextView search button changes colour; any other view keeps its look.
				if(mSearchButton instanceof TextView){
					Context context = BaseApplication.getInstance();
					if(s.length() >=1){
						((TextView)mSearchButton).setTextColor(context.getResources().getColor(R.color.BH_blue_base));
					}else{
						((TextView)mSearchButton).setTextColor(context.getResources().getColor(R.color.gray_base));
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//点击搜索
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSearchEditText.getText().toString().length() == 0){
					Toast.makeText(BaseApplication.getInstance(), "搜索内容为空", Toast.LENGTH_SHORT).show();
				}else{
					mOnSearchImpt.onSearch(mSearchEditText.getText().toString());
					imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
				}
			}
		});
		//清空EditText
		mClearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text already fires onTextChanged, which hides the clear button and
				// grays the search button. The lines below repeat that, then notify the callback
				// once the field is empty.
				mSearchEditText.setText("");
				mClearBtn.setVisibility(View.GONE);
				if(mSearchButton instanceof TextView){
					Context context = BaseApplication.getInstance();
					((TextView)mSearchButton).setTextColor(context.getResources().getColor(R.color.gray_base));
				}
				mOnSearchImpt.onClear();
			}
		});
	}
}
