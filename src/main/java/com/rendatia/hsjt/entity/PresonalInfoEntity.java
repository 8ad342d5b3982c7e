/*
 * Profile record of seven strings. Only name, gender and image path have setters and can change in
 * place; title, department, hospital and phone come only from deserialisation.
 */
package com.rendatia.hsjt.entity;

import java.io.Serializable;

/**
 * 个人信息实体（Login/getPersonalInfo 的 mainData；也作为 EventBus 事件刷新“我的”头部）
 */
public class PresonalInfoEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialised copies compatible across compatible edits, instead
	 * of a version computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String fullname;
	private String gender;
	private String imagePath;
	private String title;
	private String department;
	private String hospital;
	private String mobilePhone;

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getTitle() {
		return title;
	}

	public String getDepartment() {
		return department;
	}

	public String getHospital() {
		return hospital;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}
}
