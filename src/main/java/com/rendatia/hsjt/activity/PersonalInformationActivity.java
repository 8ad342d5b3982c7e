/*
 * Lets the user view and edit their profile: name, gender and avatar, with title, department and
 * hospital shown but not sent. On create it loads the profile from the server, keeps the parsed
 * entity in presonalInfo and fills the views from it. Tapping the avatar opens a popup for camera
 * or gallery; EasyImage hands the chosen file back through onActivityResult, and the file is
 * decoded, compressed, uploaded as Base64, and the returned path is stored in _imagePath. The
 * submit button reads gender and name and posts them with _imagePath; on success the updated
 * entity goes out on EventBus and the screen closes.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.customViews.CircleImageView;
import com.rendatia.hsjt.entity.PresonalInfoEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.PhotoImageUtils;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_personal_wancheng;
    private EditText et_personal_name;
    private CircleImageView cv_personal_img;
    private TextView et_personal_zhicheng;
    private TextView et_personal_yiyaun;
    private TextView et_personal_keshi;
    private RadioGroup rg_personal_sex;
    private RadioButton rb_personal_nan;
    private RadioButton rb_personal_nv;
    /**
     * Server gender code, 1 or 2, written by genderSelect just before each submit.
     */
    private Integer gender;
    private String name;
    private boolean isPop = false;
    /**
     * The picture-source popup; every dismiss path sets it back to null and isPop to false.
     */
    private PopupWindow pop = null;

    /**
     * Static, but cleared when a visit starts, so each visit of this screen starts with no avatar.
     * It stays null until an upload succeeds, and it is what the submit button sends.
     */
    private static String _imagePath = null;

    private String title, hosiptl, departments;

    /**
     * Null until getPersonalFormation parses a successful response, so submit before that load
     * finishes posts no EventBus update.
     */
    PresonalInfoEntity presonalInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_personal_information);
        // When the activity is recreated with saved state, the earlier upload is kept, so submit
        // still sends it.
        if (savedInstanceState == null) _imagePath = null;
        // EasyImage stores new images in the app's external files folder and copies existing
        // pictures to a public location; onDestroy clears this configuration.
        EasyImage.configuration(this)
                .setImagesFolderName("Sample app images")
                .saveInAppExternalFilesDir()
                .setCopyExistingPicturesToPublicLocation(true);
        init();
    }

    private void init() {
        setTitle("我的资料");
        cv_personal_img = (CircleImageView) findViewById(R.id.cv_personal_img);
        et_personal_name = (EditText) findViewById(R.id.et_personal_name);
        rg_personal_sex = (RadioGroup) findViewById(R.id.rg_personal_sex);
        rb_personal_nan = (RadioButton) findViewById(R.id.rb_personal_nan);
        rb_personal_nv = (RadioButton) findViewById(R.id.rb_personal_nv);
        et_personal_zhicheng = (TextView) findViewById(R.id.et_personal_zhicheng);
        et_personal_keshi = (TextView) findViewById(R.id.et_personal_keshi);
        et_personal_yiyaun = (TextView) findViewById(R.id.et_personal_yiyaun);
        bt_personal_wancheng = (Button) findViewById(R.id.bt_personal_wancheng);
        cv_personal_img.setOnClickListener(this);
        // Default selection so a button is checked before the profile load sets the real gender.
        rb_personal_nan.setChecked(true);
        bt_personal_wancheng.setOnClickListener(this);
        // Started last because its response handler writes into the views found above.
        getPersonalFormation();

    }


    /**
     * Maps the checked radio button to the server code, stores it in gender and returns it: 1 for
     * rb_personal_nan, 2 for rb_personal_nv; any other id leaves gender as it was.
     */
    public int genderSelect() {
        int selected = rg_personal_sex.getCheckedRadioButtonId();
        switch (selected) {
            case R.id.rb_personal_nan:
                gender = 1;
                break;
            case R.id.rb_personal_nv:
                gender = 2;
                break;
        }
        return gender;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_personal_img:
                iniPopupWindow();   //弹出选择图片
                break;
            case R.id.bt_personal_wancheng:
                // Both gender and name must be set here, because updateMyPersonalInfo reads the
                // fields rather than taking them as arguments.
                genderSelect();
                name = et_personal_name.getText().toString().trim();
                // Sends the last uploaded avatar path, or null when nothing has been uploaded.
                updateMyPersonalInfo(_imagePath);

                break;
        }
    }

    /**
     * Posts name, gender and imagePath. A null response, an empty mainData or the literal "[]"
     * counts as no data; otherwise flag 0 means success and any other flag shows an error.
     */
    private void updateMyPersonalInfo(final String imagePath) {
        httpPostOnBaseUrl(this, HJBaseRequestParams.updatePerfectInformation(name, gender, imagePath), new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (response != null && !TextUtils.isEmpty(response.mainData) && !response.mainData.equals("[]")) {
                    if (response.flag == 0) {
                        ToastUtils.shortShowStr(getApplicationContext(), "修改成功");
                        // Updates the entity that getPersonalFormation parsed, when that load has
                        // completed. The entity is then posted on EventBus so other screens can
                        // refresh from it; without it they refresh on their next start.
                        if (presonalInfo != null) {
                            presonalInfo.setFullname(name);
                            // Stored as the string "1" or "2", the same form getPersonalFormation
                            // compares when filling the radio buttons.
                            presonalInfo.setGender("" + String.valueOf(gender));
                            presonalInfo.setImagePath(imagePath);
                            EventBus.getDefault().post(presonalInfo);
                        }
                        finish();
                    } else {
                        // Error text falls back from errorInfo to mainData to a fixed message, so
                        // the toast is never empty.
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

    //    获取医生的个人信息
    public void getPersonalFormation() {
        // On flag 0 parses mainData with Gson into presonalInfo and copies it into the views; a
        // non-zero flag leaves the screen unchanged with no toast.
        httpPostOnBaseUrl(this, HJBaseRequestParams.getPerfectInformation(), new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (response != null && !TextUtils.isEmpty(response.mainData) && !response.mainData.equals("[]")) {
                    if (response.flag == 0) {
                        Gson gson = new Gson();
                        LogUtil.showLog(response.mainData);
                        presonalInfo = gson.fromJson(response.mainData, PresonalInfoEntity.class);
                        getImageLoader().displayImage(presonalInfo.getImagePath(), cv_personal_img, Utils.getDisplayImageOptions(R.mipmap.touxiang_doctor, R.mipmap.touxiang_doctor));
                        LogUtil.showLog(presonalInfo.getFullname());
                        et_personal_name.setText(presonalInfo.getFullname());
                        et_personal_zhicheng.setText(presonalInfo.getTitle());
                        et_personal_keshi.setText(presonalInfo.getDepartment());
                        et_personal_yiyaun.setText(presonalInfo.getHospital());
                        // Null or "1" checks the first button, "2" the second, and any other value
                        // falls back to the first; e.g. "3" checks rb_personal_nan.
                        if (presonalInfo.getGender() == null || presonalInfo.getGender().equals("1")) {
                            rb_personal_nan.setChecked(true);
                        } else if (presonalInfo.getGender().equals("2")) {
                            rb_personal_nv.setChecked(true);
                        } else rb_personal_nan.setChecked(true);
                    }
                } else {
                    ToastUtils.shortShowStr(PersonalInformationActivity.this, "暂无数据");
                }
            }
        });
    }

    /**
     * Builds a full-screen, focusable popup over the decor view with camera, album and cancel
     * options; each option and an outside tap close it.
     */
    private void iniPopupWindow() {
        isPop = true;
        final View view = LayoutInflater.from(this).inflate(R.layout.oldg_ui_pop_zxwz_selected_pic_mode, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView photo_camera = (TextView) view.findViewById(R.id.photo_camera);
        TextView photo_album = (TextView) view.findViewById(R.id.photo_album);
        TextView photo_cancel = (TextView) view.findViewById(R.id.photo_cancel);
        // The popup is given a background drawable together with outside-touchable so touches
        // outside its content can dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        final View parent = getWindow().getDecorView();
        pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);// 设置layout在PopupWindow中显示的位置

        photo_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is started first; dismissing afterwards only closes the popup and
                // resets pop and isPop.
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

        // Touches on the backdrop above pop_layout close the popup: with a decor height of 1920
        // and a layout height of 600, a release at raw y 1000 is below 1320 and dismisses, while y
        // 1500 does not.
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
                // Returning true consumes every touch on the popup view, so taps never reach the
                // screen beneath.
                return true;
            }
        });

    }


    private void getPhotoFromAlbum() {
        // EasyImage delivers the picked image later through onActivityResult.
        EasyImage.openGallery(this, 0);
    }

    /**
     * Opens the camera at once when write-storage permission is held; otherwise Nammu requests it
     * and opens the camera only on grant, and refusal does nothing.
     */
    private void getPhotoFromCamera() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openCamera(this, 0);
        } else {
            Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openCamera(PersonalInformationActivity.this, 0);
                }

                @Override
                public void permissionRefused() {
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to Nammu is what makes the PermissionCallback in getPhotoFromCamera fire.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage checks whether the result belongs to it and calls back: a picked file goes to
        // onPhotoReturned, errors are ignored, and a cancelled camera shot has its leftover file
        // deleted.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File imagesFiles, EasyImage.ImageSource source, int type) {

                onPhotoReturned(imagesFiles);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Remove the taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(PersonalInformationActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }


    /**
     * Decodes the file into a bitmap, compresses it and uploads it; if the file is not found the
     * stack trace is printed and nothing is uploaded.
     */
    private void onPhotoReturned(File imageFile) {
        Bitmap bit;
        try {
            bit = Utils.getImageFromSdcard(imageFile.toString(), PersonalInformationActivity.this);
            uploadPictures(PhotoImageUtils.comp(bit));           //进行图片的压缩；
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the configuration set in onCreate ends with this screen.
        EasyImage.clearConfiguration(this);
        super.onDestroy();
    }

    /**
     * Scales the bitmap, encodes it as Base64 and posts it with the type "image". On flag 0 the
     * returned mainData becomes _imagePath and is shown in the avatar at once, before submit is
     * pressed.
     */
    private String uploadPictures(final Bitmap bitmap) {
        String dataToBase64 = PhotoImageUtils.BitmapToBase64(PhotoImageUtils.imageZoom(bitmap)).toString();
        httpPostOnBaseUrl(this, HJBaseRequestParams.getVoicePicture("image", dataToBase64),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        Log.i("dev.Tester", "response" + (response != null ? response.mainData : null));
                        // Only a null mainData or "[]" counts as no data here; an empty string
                        // with flag 0 is stored as the path.
                        if (response != null && response.mainData != null && !response.mainData.equals("[]")) {
                            if (response.flag == 0) {                //上传成功 ，拿到数据；
                                _imagePath = response.mainData;
                                setBaseData(_imagePath);
                            } else {
                                // Error text falls back from errorInfo to mainData to a fixed
                                // message, as in updateMyPersonalInfo.
                                String errorMsg = response.errorInfo;
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = response.mainData;
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        errorMsg = "操作失败";
                                    }
                                }
                                Toast.makeText(PersonalInformationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PersonalInformationActivity.this, "无相关数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        return _imagePath;
    }


    private void setBaseData(String _imagePath) {
        getImageLoader().displayImage(_imagePath, cv_personal_img, Utils.getDisplayImageOptions(R.mipmap.tuoxiang_imag, R.mipmap.tuoxiang_imag));
    }
}
