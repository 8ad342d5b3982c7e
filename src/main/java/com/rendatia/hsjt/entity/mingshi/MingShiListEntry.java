/*
 * Read-only record of ten strings that all start empty, so any field that is not filled reads as
 * blank rather than null.
 */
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
	/**
	 * upCount and fansNumber default to empty here, unlike the detail record's "0", so parsing an
	 * unset count needs a case for the empty string.
	 */
	private String upCount = "";
	private String fansNumber = "";
	private String field = "";

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getFullname() {
		return fullname;
	}

	public String getTitle() {
		return title;
	}

	public String getHospital() {
		return hospital;
	}

	public String getDepartment() {
		return department;
	}

	public String getUpCount() {
		return upCount;
	}

	public String getFansNumber() {
		return fansNumber;
	}

	public String getField() {
		return field;
	}

}
