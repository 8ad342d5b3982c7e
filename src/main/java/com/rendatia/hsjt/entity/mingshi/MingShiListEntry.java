package com.rendatia.hsjt.entity.mingshi;

/**
 * 名师列表实体：Gson按服务端字段名填充 (doctorForNurseGroup/getDoctorList)
 */
public class MingShiListEntry {

	private String id = "";
	private String uid = "";
	private String imagepath = "";
	private String fullname = "";
	private String title = "";
	private String hospital = "";
	private String department = "";
	private String upCount = "";
	private String fansNumber = "";
	private String field = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

}
