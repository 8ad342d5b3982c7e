/*
 * Builds the request body for each server call as a loopj RequestParams. Each static method
 * creates a new instance, turns on JSON streaming, and puts an actionType and actionCode string
 * that name the operation, followed by that operation's own fields. Most methods also read the
 * current user from the GlobalParams singleton at the moment they run. If getUser() returns null,
 * that chained call throws a NullPointerException before the request is built. Each method ends in
 * one of two ways: it returns what the inherited setBaseParams gives back for the same instance,
 * or it returns the instance as filled. Every method declared to return HJBaseRequestParams takes
 * the second path, and so does getVoicePicture.
 */
package com.rendatia.hsjt.https;

import android.text.TextUtils;

import com.rendatia.bhbase.http.BaseRequestParams;
import com.rendatia.bhbase.utils.GlobalParams;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;

/**
 * Extending BaseRequestParams gives every builder the inherited setBaseParams step, while put and
 * setUseJsonStreamer come from the loopj RequestParams above it; no instance state outlives a
 * single builder call.
 */
public class HJBaseRequestParams extends BaseRequestParams {

    /**
     * Nothing is read from GlobalParams here, so this works before any user is stored; the
     * caller's registrationId goes under the key "name", deviceType under "type", and userType is
     * the literal "nurse", the same value getRegister sends.
     */
    public static RequestParams getLoginParams(String account, String pwd,
            String registrationId, String deviceType) {
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        // With JSON streaming on, the loopj client writes the fields as one JSON object instead of
        // a form-encoded body; every builder in this class repeats this step right after creating
        // its instance.
        requestParams.setUseJsonStreamer(true);
        // This Login actionType is shared with registration, password reset and the personal-info
        // read and update calls; only actionCode tells them apart.
        requestParams.put("actionType", "Login");
        requestParams.put("actionCode", "mobileLogin");

        requestParams.put("User", account);
        requestParams.put("Pwd", pwd);
        requestParams.put("name", registrationId);
        requestParams.put("type", deviceType);
        requestParams.put("userType", "nurse");
        // The caller receives whatever setBaseParams returns for this same instance, not the local
        // variable directly.
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 注册
     * 
     * @param phone
     * @param password
     * @return
     */
    public static RequestParams getRegister(String phone, String password,
            String p1, String p2, String name) {
        // Registration also needs no stored user; phone, password, p1, p2 and name are copied from
        // the arguments with no checks in this method, and userType repeats the "nurse" literal
        // from getLoginParams.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);

        requestParams.put("actionType", "Login");
        requestParams.put("actionCode", "registerByPhone");
        requestParams.put("phone", phone);
        requestParams.put("password", password);
        requestParams.put("p1", p1);
        requestParams.put("p2", p2);
        requestParams.put("name", name);
        requestParams.put("userType", "nurse");
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 重置密码
     * 
     * @param password
     * @param userId
     */
    public static HJBaseRequestParams resetPassword(String userId,
            String password) {
        // The account comes from the userId argument rather than from GlobalParams, so the caller
        // decides which user is reset; note the argument order is userId first, then password.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "Login");
        requestParams.put("actionCode", "resetPassword");
        requestParams.put("userId", userId);
        requestParams.put("password", password);
        // Returned as filled, without the setBaseParams step that getLoginParams and getRegister
        // apply.
        return requestParams;
    }

    /**
     * 上传语音
     * 
     * @param fileType
     * @param dataToBase64
     * @return
     */
    public static RequestParams getVoicePicture(String fileType,
            String dataToBase64) {
        // dataToBase64 is put as one ready-made text field next to fileType; no encoding of file
        // data happens in this method, so the caller must pass already-encoded text.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "dPExchangeManage");
        requestParams.put("actionCode", "upExchangeFileInfo");
        // The upload is tagged with the current account, read at call time rather than passed in
        // by the caller.
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("fileType", fileType);
        requestParams.put("dataToBase64", dataToBase64);
        // Although the declared return type is RequestParams, this builder also returns the
        // instance without calling setBaseParams.
        return requestParams;
    }

    /**
     * 设置信息
     * 
     * @param inviterPhone
     * @param fullname
     * @param gender
     * @param imagePath
     * @return
     */
    public static HJBaseRequestParams setPerfectInformation(
            String inviterPhone, String fullname, Integer gender,
            String imagePath) {
        // Sends the same Login/updatePersonalInfo operation as updatePerfectInformation, adding
        // only the inviterPhone field on top of name, gender and image path.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "Login");
        requestParams.put("actionCode", "updatePersonalInfo");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("inviterPhone", inviterPhone);
        requestParams.put("fullname", fullname);
        // gender is an Integer, so Java picks put(String, Object) here: overload resolution first
        // tries methods that need no unboxing, and the Object form already matches.
        requestParams.put("gender", gender);
        requestParams.put("imagePath", imagePath);
        return requestParams;
    }

    /**
     * 修改信息
     * 
     * @param fullname
     * @param gender
     * @param imagePath
     * @return
     */
    public static HJBaseRequestParams updatePerfectInformation(String fullname,
            Integer gender, String imagePath) {
        // Same actionType and actionCode as setPerfectInformation but without inviterPhone, so
        // only name, gender and image path go out for the stored account.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "Login");
        requestParams.put("actionCode", "updatePersonalInfo");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("fullname", fullname);
        requestParams.put("gender", gender);
        requestParams.put("imagePath", imagePath);
        return requestParams;
    }

    /**
     * 获取个人信息
     * 
     * @return
     */
    public static RequestParams getPerfectInformation() {
        // Read counterpart of the two personal-info updates: only the account is sent, and unlike
        // them the result passes through setBaseParams.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "Login");
        requestParams.put("actionCode", "getPersonalInfo");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 获取订单列表
     * 
     * @return
     */
    public static HJBaseRequestParams getDingdDanList(String latAndlng) {
        // The area field is the stored user's address from getAddress, not the account, and
        // latAndlng is passed through as one string already formatted by the caller.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "orderManage");
        requestParams.put("actionCode", "getOrderList");
        requestParams.put("area", GlobalParams.getInstance().getUser()
                .getAddress());
        requestParams.put("latAndlng", latAndlng);
        return requestParams;
    }

    /**
     * 创建订单
     * 
     * @return
     */
    public static HJBaseRequestParams getCreateOrder() {
        // Takes no arguments: every field below is a fixed literal, so neither the caller nor the
        // stored user changes what this request contains.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "orderManage");
        requestParams.put("actionCode", "createOrder");
        requestParams.put("uid", "13000000000");
        requestParams.put("serviceType", "1");
        requestParams.put("serviceDate", "2016-3-25 11:00:00");
        requestParams.put("serviceAddress", "北京市昌平区");
        requestParams.put("area", "北京");
        requestParams.put("price", "290");
        requestParams.put("duration", "200");
        requestParams.put("hospital", "北京协和医院");
        requestParams.put("phone", "13000000000");
        requestParams.put("name", "小华");
        requestParams.put("gender", "2");

        return requestParams;
    }

    /**
     * 护士修改-保存信息时查询
     * 
     * @return
     */
    public static HJBaseRequestParams getNurseVerificationInfo() {
        // Only the account is sent; the two updateOrSaveNuresData overloads write under the same
        // doctorVerification actionType.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "doctorVerification");
        requestParams.put("actionCode", "getNurseVerificationInfo");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());

        return requestParams;
    }

    /**
     * 确认服务
     * 
     * @return
     */
    public static HJBaseRequestParams getQuerenfuwu(String id) {
        // The order is identified by id alone, with no account attached, unlike getQiangdan and
        // getCancelOrder.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "orderManage");
        requestParams.put("actionCode", "confirmOrder");

        requestParams.put("id", id);

        return requestParams;
    }

    /**
     * 抢单
     * 
     * @return
     */
    public static HJBaseRequestParams getQiangdan(String id) {
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "orderManage");
        requestParams.put("actionCode", "contestOrder");
        // Reads the public account field directly instead of calling getAccount() as the other
        // builders do; the value goes under "uid", the key the orderManage builders use for the
        // user.
        requestParams.put("uid", GlobalParams.getInstance().getUser()
                .account);

        requestParams.put("id", id);

        return requestParams;
    }

    /**
     * 取消订单
     * 
     * @return
     */
    public static HJBaseRequestParams getCancelOrder(String id) {
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "orderManage");
        requestParams.put("actionCode", "cancelOrder");

        // Cancelling sends both the order id and the current account as uid.
        requestParams.put("id", id);
        requestParams.put("uid", GlobalParams.getInstance().getUser()
                .getAccount());

        return requestParams;
    }

    /**
     * fuwu
     * 
     * @return
     */
    public static HJBaseRequestParams getStartOrder(String id) {
        // Like getQuerenfuwu and getfinishOrder, this carries only the order id, so the three
        // builders differ only in actionCode.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "orderManage");
        requestParams.put("actionCode", "startOrder");

        requestParams.put("id", id);

        return requestParams;
    }

    /**
     * wangchengdingdan
     * 
     * @return
     */
    public static HJBaseRequestParams getfinishOrder(String id) {
        // Same shape as getStartOrder, with actionCode finishOrder.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "orderManage");
        requestParams.put("actionCode", "finishOrder");

        requestParams.put("id", id);

        return requestParams;
    }

    /**
     * 我的订单列表
     * 
     * @return
     */
    public static HJBaseRequestParams getMyOrderList() {
        // userType here is the string "1", a different value from the "nurse" literal sent at
        // login and registration; the account goes under uid.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "orderManage");
        requestParams.put("actionCode", "getMyOrderList");
        requestParams.put("uid", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("userType", "1");

        return requestParams;
    }

    /**
     * 修改或者创建护士
     * 
     * @return
     */
    public static RequestParams updateOrSaveNuresData(int id, String name,
            String identityCard, String nurseCertificateCard, String title,
            String department, String hospitalName,
            String verificationImagePath) {
        // This overload includes the record id; because id is a primitive int, the call resolves
        // to put(String, int) rather than the Object overload. The other seven fields are copied
        // from the arguments as given.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "doctorVerification");
        requestParams.put("actionCode", "saveNurseVerificationInfo");
        requestParams.put("id", id);
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("name", name);
        requestParams.put("identityCard", identityCard);
        requestParams.put("nurseCertificateCard", nurseCertificateCard);
        requestParams.put("title", title);
        requestParams.put("department", department);
        requestParams.put("hospitalName", hospitalName);
        requestParams.put("verificationImagePath", verificationImagePath);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 修改护士
     * 
     * @param name
     * @param identityCard
     * @param nurseCertificateCard
     * @param title
     * @param department
     * @param hospitalName
     * @param verificationImagePath
     * @return
     */
    public static RequestParams updateOrSaveNuresData(String name,
            String identityCard, String nurseCertificateCard, String title,
            String department, String hospitalName,
            String verificationImagePath) {
        // Same actionCode as the overload above but with no id field, so only the account links
        // the submitted data to a record.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "doctorVerification");
        requestParams.put("actionCode", "saveNurseVerificationInfo");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("name", name);
        requestParams.put("identityCard", identityCard);
        requestParams.put("nurseCertificateCard", nurseCertificateCard);
        requestParams.put("title", title);
        requestParams.put("department", department);
        requestParams.put("hospitalName", hospitalName);
        requestParams.put("verificationImagePath", verificationImagePath);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 获取模拟试题分级
     * 
     * @param level
     * @return
     */
    public static RequestParams getMoNiKaoTiLevel(String level) {
        // Looks up simulation names for one level; it is the only questionManager builder in this
        // class that sends no account.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "questionManager");
        requestParams.put("actionCode", "getSimulationName");
        requestParams.put("level", level);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 获取模拟试题类型列表
     * 
     * @param name
     * @param level
     * @return
     */
    public static RequestParams getMoNiTiType(String name, String level) {
        // Adds the account and a simulation name to the level that getMoNiKaoTiLevel sends.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "questionManager");
        requestParams.put("actionCode", "getSimulationType");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("name", name);
        requestParams.put("level", level);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 获取模拟题列表
     * 
     * @param name
     * @param type
     * @param level
     * @return
     */
    public static RequestParams getMoNiQuestionList(String name, String type,
            String level) {
        // Sends name, type and level together: the keys of getMoNiTiType plus "type".
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "questionManager");
        requestParams.put("actionCode", "getSimulationQuestion");
        requestParams.put("name", name);
        requestParams.put("type", type);
        requestParams.put("level", level);
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 
     * @param type
     * @return
     */
    public static RequestParams getQuestionType(String type) {
        // This overload takes a type and calls questionManager with the account; the no-argument
        // getQuestionType further down is a separate call to getSystemDictionary.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "questionManager");
        requestParams.put("actionCode", "getQuestionType");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("type", type);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 获取试题列表
     * 
     * @param type
     * @param level
     * @return
     */
    public static RequestParams getNurseKaoTi(String type, String level) {
        // Sends type and level with the account; statisticalCount builds the same three fields
        // under a different actionCode, so both can come from one selection.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "questionManager");
        requestParams.put("actionCode", "getQuestionList");
        requestParams.put("type", type);
        requestParams.put("level", level);
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 获取随机一组试题
     * 
     * @param level
     * @param size
     * @return
     */
    public static RequestParams getRandomePractice(String level, String size) {
        // size is plain text with no range check here; for example, getRandomePractice("1", "20")
        // sends level "1" and size "20" as strings.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "questionManager");
        requestParams.put("actionCode", "randomQuestionList");
        requestParams.put("level", level);
        requestParams.put("size", size);
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 
     * @param status
     * @param type
     * @param level
     * @return
     */
    public static RequestParams findQuestion(String status, String type,
            String level) {
        // Adds status to the type and level filter used by getNurseKaoTi; all three are sent as
        // given, with no check for empty values.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "questionManager");
        requestParams.put("actionCode", "findQuestion");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("status", status);
        requestParams.put("type", type);
        requestParams.put("level", level);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 
     * @param type
     * @param level
     * @return
     */
    public static RequestParams statisticalCount(String type, String level) {
        // Same fields as getNurseKaoTi, sent with actionCode statisticalCount.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "questionManager");
        requestParams.put("actionCode", "statisticalCount");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("type", type);
        requestParams.put("level", level);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 
     * @param answers
     * @return
     */
    public static RequestParams saveQuestions(JSONArray answers) {
        // The whole answers array is attached under the single key "answers"; its layout is set
        // entirely by the caller.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "questionManager");
        requestParams.put("actionCode", "saveQuestions");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("answers", answers);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 收藏
     * 
     * @param questionId
     * @return
     */
    public static RequestParams UpdateQuestion(String questionId) {
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "collectionManage");
        requestParams.put("actionCode", "addCollection");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        // The question id goes under the generic collectionId key, and the type field says which
        // kind of item is being collected.
        requestParams.put("collectionId", questionId);
        // 5 代表是题
        requestParams.put("type", "5");
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 取消
     * 
     * @param questionId
     * @return
     */
    public static RequestParams UnRegisQuestion(String questionId) {
        // Mirror of UpdateQuestion: same keys and type "5", with only actionCode changed.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "collectionManage");
        requestParams.put("actionCode", "cancleCollection");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("collectionId", questionId);
        // 5 代表是题
        requestParams.put("type", "5");
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 收藏所有的试题
     * 
     * @param questionId
     * @return
     */
    public static RequestParams CollectAllQuestion(String questionId) {
        // questionId is one string put under "collectIds", so any list of ids must already be
        // joined into that one string by the caller.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "questionManager");
        requestParams.put("actionCode", "collectAllQuestion");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("collectIds", questionId);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 查询当前用户所有的收藏
     * 
     * @param type
     * @param startIndex
     * @param length
     * @return
     */
    public static RequestParams getMyCollectionList(String type,
            String startIndex, String length) {
        // General collection listing: type picks the kind, and startIndex and length page through
        // it, all passed as strings; getMyCollectionCourseList is this same call with type fixed
        // to "4".
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "collectionManage");
        requestParams.put("actionCode", "getMyCollectionList");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("type", type);
        requestParams.put("startIndex", startIndex);
        requestParams.put("length", length);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 查询所有的 考试 分级
     * 
     * @return
     */
    public static RequestParams getQuestionType() {
        // Dictionary read that needs no user: only the actionType and actionCode pair is sent.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);

        requestParams.put("actionType", "getSystemDictionary");
        requestParams.put("actionCode", "getQuestionType");
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 还剩多长时间
     * 
     * @return
     */
    public static RequestParams getTestTime() {
        // Another dictionary read with no user fields; the time value comes from the server's
        // reply, not from any local clock.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);

        requestParams.put("actionType", "getSystemDictionary");
        requestParams.put("actionCode", "getTestTime");
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 查询所有的导师列表
     * 
     * @param keyWords
     * @return
     */
    public static RequestParams getDocList(String keyWords) {
        // keyWords is optional: TextUtils.isEmpty is true for both null and "", and in either case
        // the field is left out, so getDocList(null) and getDocList("") build the same request.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);

        requestParams.put("actionType", "doctorForNurseGroup");
        requestParams.put("actionCode", "getDoctorList");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        if (!TextUtils.isEmpty(keyWords)) {
            // The key is the lower-case "keywords" even though the parameter is named keyWords.
            requestParams.put("keywords", keyWords);
        }

        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 查询单条导师数据
     * 
     * @param id
     * @return
     */
    public static RequestParams getDocDetail(String id) {
        // Detail lookup for one record by id, with the account attached.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);

        requestParams.put("actionType", "doctorForNurseGroup");
        requestParams.put("actionCode", "getDoctorDetail");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("id", id);

        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 收藏导师
     * 
     * @param uid
     * @param type
     * @return
     */
    public static RequestParams getDocCollectOrUp(String uid, String type) {
        // Following a tutor goes through actionType forum_2 rather than collectionManage; the
        // caller supplies both the other user's id, sent as attentionUid, and the type value.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "forum_2");
        requestParams.put("actionCode", "addAttentionPersonal");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("attentionUid", uid);
        requestParams.put("type", type);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 取消收藏导师
     * 
     * @param uid
     * @param type
     * @return
     */
    public static RequestParams getCancelDocCollectOrUp(String uid, String type) {
        // Same fields as getDocCollectOrUp with actionCode cancelAttentionPersonal, so a follow
        // and an unfollow for the same uid and type are built the same way.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "forum_2");
        requestParams.put("actionCode", "cancelAttentionPersonal");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("attentionUid", uid);
        requestParams.put("type", type);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 导师的课件列表
     * 
     * @param doctorUid
     * @param startIndex
     * @param length
     * @return
     */
    public static RequestParams getDocCourseList(String doctorUid,
            String startIndex, String length) {
        // Each of the three arguments is added only when non-empty, so the caller can leave any of
        // them out; for example, ("", "0", "10") sends startIndex "0" and length "10" with no
        // doctorUid.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);

        requestParams.put("actionType", "doctorForNurseGroup");
        requestParams.put("actionCode", "getCourseList");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());

        if (!TextUtils.isEmpty(doctorUid)) {
            requestParams.put("doctorUid", doctorUid);
        }

        if (!TextUtils.isEmpty(startIndex)) {
            requestParams.put("startIndex", startIndex);
        }
        if (!TextUtils.isEmpty(length)) {
            requestParams.put("length", length);
        }

        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 收藏课件
     * 
     * @param collectionId
     * @return
     */
    public static RequestParams getCollectCourse(String collectionId) {
        // Same collectionManage/addCollection call as UpdateQuestion; only type differs, "4" here
        // against "5" for questions.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "collectionManage");
        requestParams.put("actionCode", "addCollection");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("collectionId", collectionId);
        // 4 表示课件收藏
        requestParams.put("type", "4");
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 取消收藏课件
     * 
     * @param collectionId
     * @return
     */
    public static RequestParams getCancelCollectCourse(String collectionId) {
        // Cancels with the same keys and type "4" as getCollectCourse.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "collectionManage");
        requestParams.put("actionCode", "cancleCollection");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("collectionId", collectionId);
        // 4 表示课件收藏
        requestParams.put("type", "4");
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 热门文章
     * 
     * @return
     */
    public static RequestParams getDailyHotPost() {
        // Fixed first page: startIndex "0" and length "3" request three items. The typeList
        // literal is the same one getDailyHotPostMore sends.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "ebookHistory");
        requestParams.put("actionCode", "getArticleListByTypeOrSubType");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("typeList", "护士");
        requestParams.put("length", "3");
        requestParams.put("startIndex", "0");
        // 0 最新排序 1 最热排序
        requestParams.put("orderBy", "1");
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 热门文章详情
     * 
     * @param id
     * @return
     */
    public static RequestParams getDailyHotPostDetail(String id) {
        // Fetches one article by id through actionCode getArticleDetail2, with the account
        // attached.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "ebookHistory");
        requestParams.put("actionCode", "getArticleDetail2");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());

        requestParams.put("id", id);

        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 收藏热门文章
     * 
     * @param id
     * @return
     */
    public static RequestParams getCollectDailyHotPost(String id) {
        // Saving an article uses ebookHistory/storeEbook, a different actionType from the
        // collectionManage calls used for questions and courseware.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "ebookHistory");
        requestParams.put("actionCode", "storeEbook");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());

        requestParams.put("id", id);

        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 取消收藏热门文章
     * 
     * @param id
     * @return
     */
    public static RequestParams getCancelCollectDailyHotPost(String id) {
        // Inverse of getCollectDailyHotPost: same fields, with actionCode unstoreEbook.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "ebookHistory");
        requestParams.put("actionCode", "unstoreEbook");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());

        requestParams.put("id", id);

        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 更多热门文章
     * 
     * @param startIndex
     * @param length
     * @return
     */
    public static RequestParams getDailyHotPostMore(String startIndex,
            String length) {
        // Same actionCode and typeList as getDailyHotPost, but the caller sets the page and no
        // orderBy field is added.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "ebookHistory");
        requestParams.put("actionCode", "getArticleListByTypeOrSubType");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("typeList", "护士");
        requestParams.put("length", length);
        requestParams.put("startIndex", startIndex);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 意见反馈
     * 
     * @param adviceContent
     * @param contactway
     * @return
     */
    public static RequestParams UpdateFeedback(String adviceContent,
            String contactway) {
        // The account goes under "patientId" here, not userId or uid, and the contactway argument
        // is sent under the key "contactWay".
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "Common");
        requestParams.put("actionCode", "Feedback");
        requestParams.put("patientId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("adviceContent", adviceContent);
        requestParams.put("contactWay", contactway);
        // 1 代表安卓
        requestParams.put("clientType", "1");
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 账户信息
     * 
     * @return
     */
    public static RequestParams getAccountInfo() {
        // This call keys the user as uid, as BindBanckCards does, while getDetailList under the
        // same accountManage actionType uses userId.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "accountManage");
        requestParams.put("actionCode", "getAccountInfo");
        requestParams.put("uid", GlobalParams.getInstance().getUser()
                .getAccount());
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 绑定银行卡
     * 
     * @param userName
     * @param bankName
     * @param cardNumber
     * @param phone
     * @return
     */
    public static RequestParams BindBanckCards(String userName, String bankName,
            String cardNumber, String phone) {
        // All four card fields are copied from the arguments with no validation in this builder.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "accountManage");
        requestParams.put("actionCode", "bindBankCard");
        requestParams.put("uid", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("userName", userName);
        requestParams.put("bankName", bankName);
        requestParams.put("cardNumber", cardNumber);
        requestParams.put("phone", phone);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 上传个推id
     * 
     * @param clientId
     * @param appID
     * @return
     */
    public static RequestParams SaveTargetInfo(String clientId, String appID) {
        // clientId and appID come from the caller and are sent with the current account;
        // getMyMessageList and getNewMessage use the same gettuiManage actionType.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "gettuiManage");
        requestParams.put("actionCode", "saveTargetInfo");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("clientId", clientId);
        requestParams.put("appID", appID);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 我的订单详情
     * 
     * @param id
     * @return
     */
    public static RequestParams getMyOrderDetail(String id) {
        // Looks up the order by id alone, without the account; it is the only orderManage builder
        // here that ends with setBaseParams.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "orderManage");
        requestParams.put("actionCode", "getOrderDetails");
        requestParams.put("id", id);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 我关注的导师列表
     * 
     * @param keywords
     * @param startIndex
     * @param length
     * @return
     */
    public static RequestParams getMyAttentionDoctorList(String keywords,
            String startIndex, String length) {
        // Unlike getDocList, keywords is always put here, so an empty value is handed to put
        // rather than skipped.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "doctorForNurseGroup");
        requestParams.put("actionCode", "getMyAttentionDoctorList");

        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("keywords", keywords);
        requestParams.put("startIndex", startIndex);
        requestParams.put("length", length);

        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 个人中心我收藏的课件列表
     * 
     * @param startIndex
     * @param length
     * @return
     */
    public static RequestParams getMyCollectionCourseList(String startIndex,
            String length) {
        // Fixed-type form of getMyCollectionList; type "4" matches the courseware collect and
        // cancel calls.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "collectionManage");
        requestParams.put("actionCode", "getMyCollectionList");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        // 4 代表课件列表
        requestParams.put("type", "4");
        requestParams.put("startIndex", startIndex);
        requestParams.put("length", length);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 个人中心我收藏的文章
     * 
     * @param startIndex
     * @param length
     * @return
     */
    public static RequestParams getMyStoreList(String startIndex, String length) {
        // Besides the account, this sends the stored password from getPwd under userPwd, and it is
        // the only builder that reads it; ebookTypes repeats the literal the article list calls
        // send as typeList.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "ebookHistory");
        requestParams.put("actionCode", "getMyStoreList");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("userPwd", GlobalParams.getInstance().getUser()
                .getPwd());
        requestParams.put("ebookTypes", "护士");
        requestParams.put("startIndex", startIndex);
        requestParams.put("length", length);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 个人中心消息列表
     * 
     * @param startIndex
     * @param length
     * @return
     */
    public static RequestParams getMyMessageList(String startIndex,
            String length) {
        // Paged listing with length and startIndex from the caller, tied to the current account.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "gettuiManage");
        requestParams.put("actionCode", "getMessageList");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("length", length);
        requestParams.put("startIndex", startIndex);
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 获取护士级别列表
     * 
     * @return
     */
    public static RequestParams getNuserTypeList() {
        // Another dictionary read that needs no user, with actionCode getLevel.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "getSystemDictionary");
        requestParams.put("actionCode", "getLevel");
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 账户明细
     * 
     * @return
     */
    public static RequestParams getDetailList() {
        // Detail list under accountManage; the account goes under userId here, whereas
        // getAccountInfo uses uid.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "accountManage");
        requestParams.put("actionCode", "getDetailList");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        return requestParams.setBaseParams(requestParams);
    }

    /**
     * 查询是否有新消息
     * 
     * @return
     */
    public static RequestParams getNewMessage() {
        // Checks for new messages through gettuiManage/hasUpdate, the same actionType that
        // SaveTargetInfo and getMyMessageList use.
        HJBaseRequestParams requestParams = new HJBaseRequestParams();
        requestParams.setUseJsonStreamer(true);
        requestParams.put("actionType", "gettuiManage");
        requestParams.put("actionCode", "hasUpdate");
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        requestParams.put("userId", GlobalParams.getInstance().getUser()
                .getAccount());
        return requestParams.setBaseParams(requestParams);
    }
}
