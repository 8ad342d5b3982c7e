/*
 * Builds the personal-center screen: onCreateView inflates the layout, reads a private
 * "newmessage" preference and wires the entry rows to this fragment's onClick, which maps each
 * view id to the activity it opens. The profile header (name, mobile phone, avatar) is filled by
 * getMyAccountMessage, which posts a request and parses mainData with Gson; it runs once from
 * findViews and again on each onStart. The "newmessage" preference is shared with the message row:
 * "1" shows the alternate icon, and tapping the row writes "0". Two onEvent handlers react to a
 * finish event and to a pushed profile entity.
 */
package com.rendatia.hsjt.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.IdentInfoActivity;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.activity.My_CollectActivity;
import com.rendatia.hsjt.activity.My_MoneyActivity;
import com.rendatia.hsjt.activity.My_MsgActivity;
import com.rendatia.hsjt.activity.My_OrderActivity;
import com.rendatia.hsjt.activity.My_SettingsActivity;
import com.rendatia.hsjt.activity.PersonalInformationActivity;
import com.rendatia.hsjt.activity.UserGuideActivity;
import com.rendatia.hsjt.customViews.CircleImageView;
import com.rendatia.hsjt.entity.PresonalInfoEntity;
import com.rendatia.hsjt.entity.onFinishEvent;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Entry rows of the screen; findViews registers each one with this fragment as its click
     * listener.
     */
    private TextView my_money_tv,//我的账户
            my_order_tv,//我的订单
            my_message_tv,//我的消息
            my_renzheng,//我的认证
            my_collect_tv,//我的收藏
            my_guide_tv,//用户指南
            my_settings_tv;//系统设置

    private LinearLayout rl_perfectInfo;//个人信息完善
    private TextView tv_my_de_hope;
    private TextView tv_my_de_name;
    private CircleImageView my_de_touxiang;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Both icons get explicit bounds in findViews because setCompoundDrawables, unlike the
     * WithIntrinsicBounds variant, draws a drawable only at the bounds it already has.
     */
    private Drawable messageIcon,newMessageIcon;
    /**
     * Holds the key "newmessage". The key is "1" when the alternate message icon should show and
     * "0" after the message row was tapped. When the key is unset, findViews reads "-1".
     */
    private SharedPreferences spNewMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class does the inflation, so the inflater and container arguments go unused.
        View view_fragment = super.setupFragmentViews(R.layout.fragment_main_my);
        registerEvent();
        // Must be opened before findViews, which reads it to choose the message icon.
        spNewMessage = getActivity().getSharedPreferences("newmessage", Context.MODE_PRIVATE);

        findViews(view_fragment);
        setOnclick();

        return view_fragment;
    }

    private void setOnclick() {
        my_money_tv.setOnClickListener(this);
    }

    private void findViews(View view) {
        my_money_tv = (TextView)view.findViewById(R.id.my_money_tv);//我的账户
        my_order_tv = (TextView)view.findViewById(R.id.my_order_tv);//我的订单
        my_message_tv = (TextView)view.findViewById(R.id.my_message_tv);//我的消息
        my_collect_tv = (TextView)view.findViewById(R.id.my_collect_tv);//我的收藏
        my_guide_tv = (TextView)view.findViewById(R.id.my_guide_tv);//用户指南
        my_settings_tv = (TextView)view.findViewById(R.id.my_settings_tv);//系统设置

        rl_perfectInfo = (LinearLayout)view.findViewById(R.id.rl_perfectInfo);//个人信息完善
        tv_my_de_hope = (TextView)view.findViewById(R.id.tv_my_de_hope);
        tv_my_de_name = (TextView)view.findViewById(R.id.tv_my_de_name);
        my_de_touxiang = (CircleImageView)view.findViewById(R.id.my_de_touxiang);
        my_renzheng = (TextView)view.findViewById(R.id.my_indent_tv);

        my_renzheng.setOnClickListener(this);//我的认证
        rl_perfectInfo.setOnClickListener(this);//个人信息完善
        my_money_tv.setOnClickListener(this);//我的账户
        my_order_tv.setOnClickListener(this);//我的订单
        my_message_tv.setOnClickListener(this);//我的消息
        my_collect_tv.setOnClickListener(this);//我的收藏
        my_guide_tv.setOnClickListener(this);//用户指南
        my_settings_tv.setOnClickListener(this);//系统设置
        // Built before the avatar is loaded, since the response handler passes these options to
        // the image loader.
        options = Utils.getDisplayImageOptions(R.mipmap.tuoxiang_imag, R.mipmap.tuoxiang_imag);

        // onStart also calls getMyAccountMessage, so the profile is requested twice when the
        // fragment first appears.
        getMyAccountMessage();

        messageIcon = getActivity().getResources().getDrawable(R.mipmap.list_wodexiaoxi);
        messageIcon.setBounds(0, 0, messageIcon.getMinimumWidth(), messageIcon.getMinimumHeight());
        newMessageIcon = getActivity().getResources().getDrawable(R.mipmap.list_wodexiaoxi1);
        newMessageIcon.setBounds(0, 0, newMessageIcon.getMinimumWidth(), newMessageIcon.getMinimumHeight());
        // Any stored value other than "1" shows the normal icon, including the "-1" default and
        // the "0" that onClick writes.
        if(!spNewMessage.getString("newmessage","-1").equals("1")){
            my_message_tv.setCompoundDrawables(messageIcon, null, null, null); //设置左侧图标
        }else {
            my_message_tv.setCompoundDrawables(newMessageIcon, null, null, null); //设置左侧图标
        }

    }

    @Override
    public void onStart(){
        super.onStart();
        // Refreshes the header each time the fragment becomes visible, for example after returning
        // from PersonalInformationActivity.
        getMyAccountMessage();

    }

    //获取个人信息参数
  public void  getMyAccountMessage(){
            this.httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getPerfectInformation(), new ResponseHandler(ReturnInfo.class) {
                @Override
                protected void onSuccess(int statusCode, ReturnInfo dataObject) {
                    super.onSuccess(statusCode, dataObject);

                    PresonalInfoEntity presonalInfo;
                    // A null response, null mainData or the literal string "[]" counts as empty
                    // and shows a toast. A non-empty body with a non-zero flag leaves the header
                    // unchanged.
                    if(dataObject==null||dataObject.mainData==null||dataObject.mainData.equals("[]")){
                        ToastUtils.shortShowStr(getActivity(),"暂无数据");
                    }else {
                    if (dataObject.flag == 0) {
                        Gson gson = new Gson();
                        presonalInfo = gson.fromJson(dataObject.mainData, PresonalInfoEntity.class);

                        // A null image path becomes an empty string before it reaches the loader.
                        getImageLoader().displayImage(presonalInfo.getImagePath() != null ? presonalInfo.getImagePath() : "", my_de_touxiang, options);
                        tv_my_de_name.setText(presonalInfo.getFullname());
                        tv_my_de_hope.setText(presonalInfo.getMobilePhone());
                    }}

                }
            });

    }
    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in findViews. Unlisted ids fall through to
        // default and do nothing.
        switch (v.getId()){
            case R.id.rl_perfectInfo://个人信息完善
                startActivity(new Intent(getContext(), PersonalInformationActivity.class));
                break;
            case R.id.my_money_tv://我的账户
                startActivity(new Intent(getActivity(), My_MoneyActivity.class));
                break;
            case R.id.my_order_tv://我的订单
                startActivity(new Intent(getActivity(), My_OrderActivity.class));
                break;
            case R.id.my_indent_tv://我的认证
                // Only this entry passes an extra: "type" set to "IdentInfoActivity".
                Intent intent = new Intent(getActivity(),IdentInfoActivity.class);
                intent.putExtra("type","IdentInfoActivity");
                startActivity(intent);
                break;
            case R.id.my_message_tv://我的消息
                // The icon is reset and "0" is stored before the message list opens, so the next
                // findViews keeps showing the normal icon.
                my_message_tv.setCompoundDrawables(messageIcon,null, null, null);
                // commit writes synchronously, so the value is stored before the new activity
                // starts.
                spNewMessage.edit().putString("newmessage","0").commit();
                startActivity(new Intent(getActivity(), My_MsgActivity.class));
                break;
            case R.id.my_collect_tv://我的收藏
                startActivity(new Intent(getActivity(), My_CollectActivity.class));
                break;
            case R.id.my_guide_tv://用户指南
                startActivity(new Intent(getActivity(), UserGuideActivity.class));
                break;
            case R.id.my_settings_tv://系统设置
                startActivity(new Intent(getActivity(), My_SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A finish event with result 10 replaces the host activity with LoginActivity; other results
     * are ignored.
     */
    public void onEvent(onFinishEvent event) {
        if(event.result == 10) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Updates the header from a pushed profile entity without a network request. Unlike onSuccess,
     * it passes the image path to the loader without replacing null and calls toString on the
     * phone.
     */
    public void onEvent(PresonalInfoEntity presonalInfoEntity) {
        tv_my_de_name.setText(presonalInfoEntity.getFullname());
        tv_my_de_hope.setText(presonalInfoEntity.getMobilePhone().toString());
        getImageLoader().displayImage(presonalInfoEntity.getImagePath(), my_de_touxiang,options);
    }
}
