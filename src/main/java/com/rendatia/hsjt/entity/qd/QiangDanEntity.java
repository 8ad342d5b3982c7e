/*
 * Order record of twenty-five strings, each starting empty so that an unset field reads as blank
 * rather than null. Sixteen fields have both a getter and a setter, eight have only a setter, and
 * remarks has only a getter, so code that fills or shows an order must use the accessors that
 * exist. Being Serializable, an instance is written whole, including the fields of any subclass.
 */
package com.rendatia.hsjt.entity.qd;

import java.io.Serializable;

/**
 * 订单实体：抢单列表、订单详情和推送共用。字段名即服务器返回的键名，数值也按字符串保存。
 */
public class QiangDanEntity implements Serializable {
	/**
	 * Amounts stay strings, so arithmetic or sorting must parse them first; sorting the raw
	 * strings would put "10" before "9".
	 */
	private String amount = "";
	private String area = "";
	private String createTime = "";
	private String describe = "";
	/**
	 * distance and duration are kept as received text, with no unit attached.
	 */
	private String distance = "";
	private String duration = "";
	private String fromUid = "";
	private String fromUserName = "";
	private String gender = "";
	private String hospital = "";
	/**
	 * id and orderNumber are separate fields; their setters store values without checks, so empty
	 * or duplicate values pass through.
	 */
	private String id = "";
	private String nurseImagePath = "";
	private String orderNumber = "";
	private String phone = "";
	private String reward = "";
	private String rewardAmount = "";
	private String score = "";
	private String serviceAddress = "";
	private String serviceDate = "";
	private String serviceType = "";
	/**
	 * status is compared as text; nothing here checks its value.
	 */
	private String status = "";
	private String toUid = "";
	private String toUserName = "";
	private String userImagePath = "";
	/**
	 * remarks has no setter, so it changes only through deserialisation; an order built locally
	 * keeps it empty.
	 */
	private String remarks = "";

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getFromUid() {
		return fromUid;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNurseImagePath(String nurseImagePath) {
		this.nurseImagePath = nurseImagePath;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}

	public String getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getUserImagePath() {
		return userImagePath;
	}

	public void setUserImagePath(String userImagePath) {
		this.userImagePath = userImagePath;
	}

	public String getRemarks() {
		return remarks;
	}
}
