/*
 * Edits the nurse's certification profile through six text fields: name, ID card number, nurse
 * certificate, title, department and hospital. When started with the type extra
 * "IdentInfoActivity", getIdentifor first loads saved data and fills the fields from the JSON in
 * mainData. doClick dispatches on the view id, and for IIFinish updateOrSave trims and checks
 * every field and the ID number and stores them in the fields. updateOrSaveHttp then posts them
 * with VerificationImagePath and, on flag 0, opens NgMainTabActivity and closes this screen.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.IdentInfoEntity;
import com.rendatia.hsjt.entity.PresonalInfoEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.FormatCheckUtils;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;
import com.google.gson.Gson;

public class IdentInfoActivity extends BaseActivity {

    //认证信息页面
    private String Name;
    private String IdentityCard;
    private String NurseCertificateCard;
    private String Title;
    private String Department;
    private String HospitalName;

    private EditText etName;
    private EditText etIdentityCard;
    private EditText etNurseCertificateCard;
    private EditText etTitle;
    private EditText etDepartment;
    private EditText etHospitalName;
    private Button IIFinish;
    private PresonalInfoEntity presonalInfoEntity;

    /**
     * Sent as the image path in the save request; nothing in this class changes it.
     */
    private String VerificationImagePath="  ";

    /**
     * Only passes the call on to the superclass.
     */
    @Override
    public void postponeEnterTransition() {
        super.postponeEnterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_ident_info);
        setTitle("认证资料");
        setViews();
    }

    private void setViews() {
        IIFinish = (Button) findViewById(R.id.IIFinish);
        // The name field is the view with id perfectInfo_head.
        etName = (EditText) findViewById(R.id.perfectInfo_head);
        etIdentityCard = (EditText) findViewById(R.id.et_identityCard);
        etNurseCertificateCard = (EditText) findViewById(R.id.et_nurseCertificateCard);
        etTitle = (EditText) findViewById(R.id.et_title);
        etDepartment = (EditText) findViewById(R.id.et_department);
        etHospitalName = (EditText) findViewById(R.id.et_hospitalName);

        // The null test comes first, so the equals calls never run on a missing extra; any other
        // type value leaves the fields empty.
        if (getIntent().getStringExtra("type")!=null&&!getIntent().getStringExtra("type").equals("") && getIntent().getStringExtra("type").equals("IdentInfoActivity")){
            getIdentifor();
        }
    }

    public void doClick(View view) {

        switch (view.getId()) {
            case R.id.IIFinish:
                updateOrSave();
                break;
            default:
                break;
        }

    }

    public void getIdentifor() {

        httpPostOnBaseUrl(this, HJBaseRequestParams.getNurseVerificationInfo(),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);

                        // A null, empty or "[]" mainData shows the no-data toast; a flag other
                        // than 0, or the "没有相关资料" text with flag 0, leaves the fields blank.
                        if (response != null &&!TextUtils.isEmpty(response.mainData)  && !response.mainData.equals("[]")) {
                            if (response.flag == 0) {
                                if (!response.mainData.equals("没有相关资料")) {
                                    Gson gson = new Gson();
                                    // Gson maps mainData onto IdentInfoEntity, and each getter
                                    // then fills its matching field.
                                    IdentInfoEntity identInfoEntity = gson.fromJson(response.mainData, IdentInfoEntity.class);
                                    etName.setText(identInfoEntity.getName());
                                    etIdentityCard.setText(identInfoEntity.getIdentityCard());
                                    etNurseCertificateCard.setText(identInfoEntity.getNurseCertificateCard());
                                    etTitle.setText(identInfoEntity.getTitle());
                                    etDepartment.setText(identInfoEntity.getDepartment());
                                    etHospitalName.setText(identInfoEntity.getHospitalName());
                                }
                            }
                        } else {
                            ToastUtils.shortShowStr(IdentInfoActivity.this,"暂无数据");
                        }
                    }
                });
    }

    public void updateOrSave() {

        Name = etName.getText().toString().trim();
        IdentityCard = etIdentityCard.getText().toString().trim();
        NurseCertificateCard = etNurseCertificateCard.getText().toString().trim();
        Title = etTitle.getText().toString().trim();
        Department = etDepartment.getText().toString().trim();
        HospitalName = etHospitalName.getText().toString().trim();

        // The checks run in field order, so only the first empty field's message appears; for
        // example, with both name and department empty, only the name message shows. The ID
        // number's format is checked with FormatCheckUtils.IDCardValidate only after all six
        // fields are filled.
        if (Name.isEmpty() || Name.equals("")) {
            ToastUtils.shortShowStr(this,"姓名不能为空！");
        } else if (IdentityCard.isEmpty() || IdentityCard.equals("")) {
            ToastUtils.shortShowStr(this,"身份证号不能为空！");
        } else if (NurseCertificateCard.isEmpty() || NurseCertificateCard.equals("")) {
            ToastUtils.shortShowStr(this,"护士资格证不能为空！");
        } else if (Title.isEmpty() || Title.equals("")) {
            ToastUtils.shortShowStr(this,"职称不能为空！");
        } else if (Department.isEmpty() || Department.equals("")) {
            ToastUtils.shortShowStr(this,"科室不能为空！");
        } else if (HospitalName.isEmpty() || HospitalName.equals("")) {
            ToastUtils.shortShowStr(this,"所在医院不能为空！");
        } else if (!FormatCheckUtils.IDCardValidate(IdentityCard)) {
           ToastUtils.shortShowStr(this,"请输入正确的身份证号码");
        } else {
            // Builds the same parameters updateOrSaveHttp sends and logs them before the request.
            LogUtil.showLog(HJBaseRequestParams.updateOrSaveNuresData(Name, IdentityCard, NurseCertificateCard, Title, Department, HospitalName, VerificationImagePath).toString());
            updateOrSaveHttp();
        }
    }

    public void updateOrSaveHttp() {

        httpPostOnBaseUrl(this, HJBaseRequestParams.updateOrSaveNuresData(Name, IdentityCard, NurseCertificateCard, Title, Department, HospitalName, VerificationImagePath),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);

                        // A null response or a flag other than 0 leaves the screen open with no
                        // message.
                        if (response != null) {
                            if (response.flag == 0) {
                                LogUtil.showLog(response.mainData);
                                ToastUtils.shortShowStr(getApplicationContext(),"正在认证");

                                Intent intent = new Intent(IdentInfoActivity.this, NgMainTabActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
    }
}
