/*
 * Collects a new user's nickname, gender, inviter phone and avatar, then submits them and logs the
 * user in. Tapping the avatar opens a full-screen popup offering camera or gallery. EasyImage
 * returns the chosen file through onActivityResult. That file is decoded, compressed,
 * Base64-encoded and uploaded, and the URL the server returns is kept in the static _imagePath and
 * shown in the ImageView. The next button proceeds only once _imagePath is non-empty and the
 * nickname is filled in. It then posts the profile, and on success it logs in again with the
 * stored account, opens the main activity and closes this one.
 */
package com.rendatia.hsjt.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.service.LoginService;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.HsjtApplication;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.PhotoImageUtils;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class PerfectInfoActivity extends BaseActivity {

	private Button pINext;
	private RadioGroup radioGroup_gender;
	private RadioButton rgboy;
	private RadioButton rggril;
	private String userId;
	/**
	 * Boxed gender code sent with the profile: 1 for the first radio button, 2 for the second.
	 * genderSelect sets it right before each submit.
	 */
	private Integer gender;
	private EditText perfectInfo_name;
	private String name = "";
	/**
	 * Static, so an uploaded avatar URL stays set for later instances of this activity in the same
	 * process. It is empty until an upload succeeds, and doClick treats empty as "no avatar yet".
	 */
	private static String _imagePath = "";
	private EditText phone;
	private String inviterPhone = "";
	private ImageView perfectInfo_photo;
    private LoginService service;

	/**
	 * True while the photo-source popup is shown; every dismiss path in iniPopupWindow resets it
	 * along with pop.
	 */
	private boolean isPop = false;
	private PopupWindow pop = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_perfect_info);
		setTitle("完善资料");
		// Pictures taken or picked are kept under the app's external files directory. Existing
		// pictures are also copied to a public location. onDestroy clears this configuration.
		EasyImage.configuration(this).setImagesFolderName("Sample app images").saveInAppExternalFilesDir()
				.setCopyExistingPicturesToPublicLocation(true);
        service = new LoginService();
		setViews();

	}

	private void setViews() {
		pINext = (Button) findViewById(R.id.pINext);
		radioGroup_gender = (RadioGroup) findViewById(R.id.radioGroup_gender);
		rgboy = (RadioButton) findViewById(R.id.gender_rg1);
		// Because the first button starts checked, genderSelect normally finds a match and gender
		// is 1 unless the user picks the second button.
		rgboy.setChecked(true); // 默认选择
		rggril = (RadioButton) findViewById(R.id.gender_rg2);
		perfectInfo_name = (EditText) findViewById(R.id.perfectInfo_name);
		phone = (EditText) findViewById(R.id.inviterPhone);
		perfectInfo_photo = (ImageView) findViewById(R.id.perfectInfo_photo);

	}

	// 性别选择
	public int genderSelect() {
		// Maps the checked button id to a gender code. An unmatched id leaves gender as it was and
		// returns that value.
		int selected = radioGroup_gender.getCheckedRadioButtonId();
		switch (selected) {
		case R.id.gender_rg1:
			gender = 1;
			break;
		case R.id.gender_rg2:
			gender = 2;
			break;
		default:
			break;
		}
		return gender;
	}

    /** 点击事件处理 */
	public void doClick(View view) {
		// Clicks from any other view id are ignored.
		switch (view.getId()) {
		case R.id.perfectInfo_photo:
			iniPopupWindow();
			break;
		case R.id.pINext:
			genderSelect();
			name = perfectInfo_name.getText().toString();
			inviterPhone = phone.getText().toString();
			// A non-empty avatar URL is checked first, then the nickname, so a user missing both
			// is told about the avatar only. The inviter phone is sent as typed, without checks.
			if (!_imagePath.equals("") && _imagePath != null) {
                if (name.equals("")) {
                    ToastUtils.shortShowStr(getApplicationContext(), "请填写昵称");
                } else {
                    updateMyPersonalInfo(_imagePath);
                }
            } else {
				ToastUtils.shortShowStr(getApplicationContext(), "请上传头像");
			}
		}
	}

    /** 初始化弹窗 */
	private void iniPopupWindow() {
		isPop = true;

		final View view = LayoutInflater.from(this).inflate(R.layout.oldg_ui_pop_zxwz_selected_pic_mode, null);
		// Full-screen and focusable. The layout's own panel is placed by the inflated layout, and
		// the rest of the screen acts as a tap-to-dismiss area (see the touch listener below).
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		TextView photo_camera = (TextView) view.findViewById(R.id.photo_camera);
		TextView photo_album = (TextView) view.findViewById(R.id.photo_album);
		TextView photo_cancel = (TextView) view.findViewById(R.id.photo_cancel);

		// 这里如果不设置背景的话，PopupWindow弹出后就是单独的一个界面，而不是弹出一个对话框的形式。
		pop.setBackgroundDrawable(new BitmapDrawable());

		// 不需要输入法
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

		// 设置效果
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		final View parent = getWindow().getDecorView();
		pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);// 这样设置显示的位置

		// Each choice starts the picker first and then dismisses the popup. The result arrives
		// later through onActivityResult, not through these listeners.
		photo_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhotoFromCamera();
				pop.dismiss();
				pop = null;
				isPop = false;
			}
		});

		photo_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhotoFromAlbum();
				pop.dismiss();
				pop = null;
				isPop = false;
			}
		});
		photo_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
					isPop = false;
				}
			}
		});
		// Dismisses on finger-up anywhere above the top edge of pop_layout, measured against the
		// decor view height. For example, with a 1920-pixel window and a 600-pixel panel, a tap at
		// raw y 1000 (below 1320) closes the popup, while one at 1500 falls on the panel and does
		// not.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.pop_layout).getHeight();
				int y = (int) event.getRawY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < parent.getHeight() - height) {
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
							pop = null;
							isPop = false;
						}
					}
				}
				// Returning true consumes every touch on the background, so touches never reach
				// views under the popup.
				return true;
			}
		});
	}

    /** 打开相册 */
	private void getPhotoFromAlbum() {
		EasyImage.openGallery(this, 0);
	}

    /** 打开相机 */
	private void getPhotoFromCamera() {
		// The camera is opened only with external storage write permission. Without it, Nammu asks
		// first and opens the camera from its granted callback.
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			EasyImage.openCamera(PerfectInfoActivity.this, 0);
		} else {
			Nammu.askForPermission(PerfectInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openCamera(PerfectInfoActivity.this, 0);
                }

                // A refusal does nothing, so the camera simply does not open.
                @Override
                public void permissionRefused() {
                }
            });
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding the result to Nammu is what triggers the PermissionCallback passed in
		// getPhotoFromCamera.
		Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EasyImage decodes the picker or camera result and calls back with a file. Picker errors
		// are ignored without any message.
		EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
			@Override
			public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
			}

			@Override
			public void onImagePicked(File imagesFile, EasyImage.ImageSource source, int type) {
				onPhotoReturned(imagesFile);
			}

			@Override
			public void onCanceled(EasyImage.ImageSource source, int type) {
				// 取消拍照时删除已拍下的照片
				if (source == EasyImage.ImageSource.CAMERA) {
					// Only camera cancels leave a file behind. It is deleted here so abandoned
					// shots do not pile up in the images folder.
					File photoFile = EasyImage.lastlyTakenButCanceledPhoto(PerfectInfoActivity.this);
					if (photoFile != null)
						photoFile.delete();
				}
			}
		});
	}
    /** 选取照片后返回处理 */
	private void onPhotoReturned(File imagesFile) {
		try {
			// The file is read into a Bitmap, and only a read failure from here is caught below.
			// After that, the bitmap is compressed before upload.
			Bitmap bit = Utils.getImageFromSdcard(imagesFile.toString(), this);

			uploadPictures(PhotoImageUtils.comp(bit));
		} catch (FileNotFoundException e) {
			// If the file cannot be read, nothing is uploaded and the user is told so.
			e.printStackTrace();
			ToastUtils.shortShowStr(getApplicationContext(), "图片读取失败");
		}
	}
	@Override
	protected void onDestroy() {
		EasyImage.clearConfiguration(this);
		super.onDestroy();
	}
	private String uploadPictures(Bitmap bit) {

		// The bitmap is zoomed down and Base64-encoded, then sent under the form key "image".
		String data = PhotoImageUtils.BitmapToBase64(PhotoImageUtils.imageZoom(bit)).toString();

		httpPostOnBaseUrl(this, HJBaseRequestParams.getVoicePicture("image", data), new ResponseHandler(ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				// An empty-list body "[]" counts as no data. Success also needs flag 0 and a
				// non-empty mainData, which is taken as the avatar URL.
				if (response != null && response.mainData != null && !response.mainData.equals("[]")) {
					// 如果请求成功
                    if (response.flag == 0 && response.mainData != null && !response.mainData.equals("")
                            && !response.mainData.equals("[]")) {
						// Storing the URL here is what later lets the next button submit the
						// profile.
						_imagePath = response.mainData;
						setBaseData(_imagePath);
					} else {
						// The message shown falls back from errorInfo to mainData to a generic
						// failure text, whichever is first non-empty.
						String textStr = response.errorInfo;
						if (TextUtils.isEmpty(textStr)) {
							textStr = response.mainData;
							if (TextUtils.isEmpty(textStr)) {
								textStr = "操作失败";
							}
						}
						Toast.makeText(PerfectInfoActivity.this, textStr, Toast.LENGTH_SHORT).show();
					}
				} else {// 如果请求连接失败
					Toast.makeText(PerfectInfoActivity.this, "无相关数据", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return _imagePath;
	}

    /** 头像加载 */
	private void setBaseData(String _imagePath) {
		// While loading, or if loading fails, the default avatar drawable is shown.
		getImageLoader().displayImage(_imagePath, perfectInfo_photo,
                Utils.getDisplayImageOptions(R.mipmap.tuoxiang_imag, R.mipmap.tuoxiang_imag));
	}

    /**
     * 设置个人信息/perfectInfo
     *
     * @param avatarurl 头像地址
     */
    private void updateMyPersonalInfo(final String avatarurl) {
        // Sends the values doClick read from the form just before this call, together with the
        // uploaded avatar URL.
        httpPostOnBaseUrl(getApplicationContext(), HJBaseRequestParams.setPerfectInformation(
                inviterPhone,
                name,
                gender,
                avatarurl), new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                // 如果请求成功
                if (response != null && !TextUtils.isEmpty(response.mainData) && !response.mainData.equals("[]")) {
                    if (response.flag == 0) { // 成功
                        // Logs in again with the saved account, password and address plus the new
                        // nickname and avatar, so the stored user reflects the completed profile
                        // before the main screen opens.
                        service.login(GlobalParams.getInstance().getUser().getAccount(),
                                GlobalParams.getInstance().getUser().getPwd(),
                                name,
                                avatarurl,
                                GlobalParams.getInstance().getUser().getAddress());
                        //成功登陆...
                        startActivity(new Intent(PerfectInfoActivity.this, ((HsjtApplication) getApplication()).getMainActivityClass()));
                        // Finishing removes this screen from the back stack, so Back from the main
                        // activity does not return here.
                        finish();
                    } else { // 失败
                        String errorMsg = response.errorInfo;
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.mainData;
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "请求失败";
                            }
                        }
                        ToastUtils.shortShowStr(getApplicationContext(), errorMsg);
                    }
                } else {
                    ToastUtils.shortShowStr(getApplicationContext(), "无相关数据");
                }
            }
        });
    }
}
