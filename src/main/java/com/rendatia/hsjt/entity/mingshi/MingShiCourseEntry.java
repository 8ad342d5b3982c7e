/*
 * Course record whose fields start blank, with hasCollect starting as "0", so an entry without
 * data reads as not favourited. Only the favourite count and flag have setters, so those two can
 * change in place while the rest stay as received.
 */
package com.rendatia.hsjt.entity.mingshi;

import java.io.Serializable;

/**
 * 名师课程实体 (doctorForNurseGroup/getCourseList)，url 为视频地址，hasCollect 为 "1" 或 "0"
 */
public class MingShiCourseEntry implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialised copies compatible across compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String name = "";
	private String describe = "";
	private String url = "";
	private String doctorId = "";
	private String fullname = "";
	private String title = "";
	private String department = "";
	private String hospital = "";
	/**
	 * The count is a string; changing it by one means parsing it, adjusting it and storing the new
	 * text through setCollectNumber.
	 */
	private String collectNumber = "";
	private String hasCollect = "0";
	private String createTime = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescribe() {
		return describe;
	}

	public String getUrl() {
		return url;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getFullname() {
		return fullname;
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

	public String getCollectNumber() {
		return collectNumber;
	}

	public void setCollectNumber(String collectNumber) {
		this.collectNumber = collectNumber;
	}

	public String getHasCollect() {
		return hasCollect;
	}

	public void setHasCollect(String hasCollect) {
		this.hasCollect = hasCollect;
	}

	public String getCreateTime() {
		return createTime;
	}

}
