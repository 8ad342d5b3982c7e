package com.rendatia.hsjt.entity.mingshi;

import java.io.Serializable;

/**
 * 名师详情实体 (doctorForNurseGroup/getDoctorDetail)，hasAttention/hasUp 为 "1" 或 "0"
 */
public class MingShiDetailEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid = "";
	private String imagepath = "";
	private String fullname = "";
	private String title = "";
	private String hospital = "";
	private String department = "";
	private String upCount = "0";
	private String fansNumber = "0";
	private String introduction = "";
	private String hasAttention = "0";
	private String hasUp = "0";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	public String getFansNumber() {
		return fansNumber;
	}

	public void setFansNumber(String fansNumber) {
		this.fansNumber = fansNumber;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getHasAttention() {
		return hasAttention;
	}

	public void setHasAttention(String hasAttention) {
		this.hasAttention = hasAttention;
	}

	public String getHasUp() {
		return hasUp;
	}

	public void setHasUp(String hasUp) {
		this.hasUp = hasUp;
	}

}
