/*
 * Teacher detail record. Counts and flags default to "0" and text fields to empty strings, so an
 * unset entry reads as zero likes, zero fans, not followed and not liked. Only the two counts and
 * the two flags are writable, so a follow or a like can be shown locally by updating a flag and
 * its count together.
 */
package com.rendatia.hsjt.entity.mingshi;

import java.io.Serializable;

/**
 * 名师详情实体 (doctorForNurseGroup/getDoctorDetail)，hasAttention/hasUp 为 "1" 或 "0"
 */
public class MingShiDetailEntry implements Serializable {

	/**
	 * A fixed serialVersionUID is used instead of one derived from the class shape, as in the
	 * other serialisable records.
	 */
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
