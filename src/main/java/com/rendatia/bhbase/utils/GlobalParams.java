/*
 * Holds one process-wide set of mutable values that screens read and write to pass state to each
 * other. The values include the current user, offline flags, selected record, template and search
 * identifiers, doctor details and storage availability. getInstance creates the single object on
 * first use, setInstance can replace it, and every field starts at its Java default. Most members
 * are plain getters and setters, and a few public fields are read and written directly. Login
 * state is not stored here: each call asks a new LoginService. The User built from LoginService is
 * cached in the user field until setUser or loginOut changes it.
 */
package com.rendatia.bhbase.utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import com.rendatia.bhbase.BaseApplication;
import com.rendatia.bhbase.model.User;
import com.rendatia.bhbase.service.LoginService;

import java.util.HashMap;
import java.util.List;

/**
 * 此类为全局变量类
 */
@SuppressLint("UseSparseArrays")
public class GlobalParams {
	/**
	 * Created by getInstance on first use. Replacing it through setInstance drops every value the
	 * old object held.
	 */
	private static GlobalParams instance;
	private boolean isOffline = false; // 是否是离线模式
	private boolean isOfflineLogin = false; // 判断初始化用户为在线用户还是离线用户
	private User user; // 保存用户实例
	private String bodyPartID;
	private String address; // 缓存地址
	private String newsID;
	private String primarySymptomID;
	private String checkID; //现在检查项的编号
	private String checkListID;
	private String searchKey;
	private String doctorUid;
	private String symOrDiseOrOperID;
	private int healthRecordSubID;
	private int healthRecordSubPosition;
	private String initial;
	private String healthRecordDetailID;

	// 模板相关
	private String departmentType;
	private String templateType;
	private String templateID;

	private boolean canWriteSdcard;//标注sdcard是否可写
	private boolean existSdcard;

	public int observationAdviceFrom;
	public String observationFunctionType;
	public Drawable drawable;
	private String hospitalName;
	private String keshiName;
	private String positionName;
	private String doctorName;
	public String diagnoseSearchCondition;
	public String baikeCheckItemName;

	private int from;

	private int healthCareType;

	public int getHealthCareType() {
		return healthCareType;
	}

	public void setHealthCareType(int healthCareType) {
		this.healthCareType = healthCareType;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getKeshiName() {
		return keshiName;
	}

	public void setKeshiName(String keshiName) {
		this.keshiName = keshiName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	/**
	 * The first call creates the object, and later calls return that same object until setInstance
	 * swaps it.
	 */
	public static GlobalParams getInstance() {
		if (instance == null) {
			instance = new GlobalParams();
		}
		return instance;
	}

	private GlobalParams() {

	}

	public boolean isOffline() {
		return isOffline;
	}

	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}

	/**
	 * Asks a newly constructed LoginService on every call, so the answer follows what LoginService
	 * stores, not anything cached here. Both getUser and getUserWithStatus rely on this check.
	 */
	public boolean isLoggedIn() {
		LoginService mService = new LoginService();
		return mService.getLoggedInState();
	}

	/**
	 * When logged in, returns the cached user or builds one once from LoginService's username,
	 * password and name and caches it. When logged out, returns a new User with three empty
	 * strings on each call and leaves the cache as it is, so a cached user comes back if the login
	 * state becomes true again.
	 */
	public User getUser() {
		User user = null;
		if (isLoggedIn()) {
			if (this.user != null) {
				user = this.user;
			} else {
				LoginService mService = new LoginService();
				this.user = new User(mService.getUsername(),
						mService.getPwd(),mService.getName());
				user = this.user;
			}
		} else {
			user = new User("", "", "");
		}
		return user;
	}
	
	/**
	 * Uses the same caching and the same field as getUser, so whichever of the two fills the cache
	 * first decides which User constructor built the object both return afterwards. This method
	 * passes username, status, a null third argument and gender.
	 */
	public User getUserWithStatus() {
		User user = null;
		if (isLoggedIn()) {
			if (this.user != null) {
				user = this.user;
			} else {
				LoginService mService = new LoginService();
				this.user = new User(mService.getUsername(),
						mService.getStatus(),null,mService.getGender());
				user = this.user;
			}
		} else {
			user = new User("", "", "","");
		}
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	// 用来退出用户
	public void loginOut() {
		// Clears the cached user before LoginService logs out, so the first user lookup after a
		// new login rebuilds the User from LoginService. It also resets the third-party flag in
		// SharedPreferencesUtils to false.
		LoginService mService = new LoginService();
		this.user = null;
		mService.loginOut();
		SharedPreferencesUtils.setThirdparty(BaseApplication.getInstance(), false);
	}

	public String getTemplateID() {
		return templateID;
	}

	public void setTemplateID(String templateID) {
		this.templateID = templateID;
	}

	public String getDepartmentType() {
		return departmentType;
	}

	public boolean isOfflineLogin() {
		return isOfflineLogin;
	}

	public void setOfflineLogin(boolean isOfflineLogin) {
		this.isOfflineLogin = isOfflineLogin;
	}

	public void setDepartmentType(String departmentType) {
		this.departmentType = departmentType;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getDoctorUid() {
		return doctorUid;
	}

	public void setDoctorUid(String doctorUid) {
		this.doctorUid = doctorUid;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNewsID() {
		return newsID;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public void setFrom(int from){
		this.from = from;
	}

	public int getFrom(){
		return from;
	}

	public int getHealthRecordSubPosition() {
		return healthRecordSubPosition;
	}

	public void setHealthRecordSubPosition(int healthRecordSubPosition) {
		this.healthRecordSubPosition = healthRecordSubPosition;
	}

	public String getCheckID() {
		return checkID;
	}

	public void setCheckID(String checkID) {
		this.checkID = checkID;
	}

	public String getCheckListID() {
		return checkListID;
	}

	public void setCheckListID(String checkListID) {
		this.checkListID = checkListID;
	}

	public int getHealthRecordSubID() {
		return healthRecordSubID;
	}

	public void setHealthRecordSubID(int healthRecordSubID) {
		this.healthRecordSubID = healthRecordSubID;
	}

	public String getSymOrDiseOrOperID() {
		return symOrDiseOrOperID;
	}

	public void setSymOrDiseOrOperID(String symOrDiseOrOperID) {
		this.symOrDiseOrOperID = symOrDiseOrOperID;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public String getPrimarySymptomID() {
		return primarySymptomID;
	}

	public void setPrimarySymptomID(String primarySymptomID) {
		this.primarySymptomID = primarySymptomID;
	}

	public String getBodyPartID() {
		return bodyPartID;
	}

	public void setBodyPartID(String bodyID) {
		this.bodyPartID = bodyID;
	}

	/**
	 * Replaces the shared object. Passing null makes the next getInstance create a fresh object
	 * with every field back at its default.
	 */
	public static void setInstance(GlobalParams instance) {
		GlobalParams.instance = instance;
	}

	/**
	 * Observation rows as key/value maps. The list reference is stored and returned as given, so
	 * every caller works on the same list.
	 */
	private List<HashMap<String,String>> list;

	public void setObservationList(List<HashMap<String, String>> list){
		this.list = list;
	}

	public List<HashMap<String, String>> getObservationList(){
		return list;
	}

	public String getHealthRecordDetailID() {
		return healthRecordDetailID;
	}

	public void setHealthRecordDetailID(String healthRecordDetailID) {
		this.healthRecordDetailID = healthRecordDetailID;
	}

	public boolean isCanWriteSdcard() {
		return canWriteSdcard;
	}

	public void setCanWriteSdcard(boolean canWriteSdcard) {
		this.canWriteSdcard = canWriteSdcard;
	}

	public boolean isExistSdcard() {
		return existSdcard;
	}

	public void setExistSdcard(boolean existSdcard) {
		this.existSdcard = existSdcard;
	}
}
