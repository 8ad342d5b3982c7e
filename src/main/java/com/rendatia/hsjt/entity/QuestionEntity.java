/*
 * Serializable holder for one question's strings, namely id, no, qustion, premise, describe,
 * qustionType, answerNos, isCollect and mainLearn, plus the nswerList list and two fields of
 * answering state. selectedAnswerPosition and isOrforErrOrOk start as the string "-1" while the
 * other fields start null. A fresh instance therefore returns "-1" from those two getters and null
 * from the rest. Java serialization writes nswerList with the rest, so when that list is non-empty
 * its elements must be serializable too.
 */
package com.rendatia.hsjt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 题目实体类
 * 
 */
public class QuestionEntity implements Serializable {

	/**
	 * Stored as a String, not an int: a position such as 2 is kept as "2", and the default "-1" is
	 * text too.
	 */
	private String selectedAnswerPosition = "-1";
	private String no;
	private String isOrforErrOrOk = "-1";
	private String id;
	private String qustion;
	private String answerNos;
	private String premise;
	public String getIsOrforErrOrOk() {
		return isOrforErrOrOk;
	}

	public void setIsOrforErrOrOk(String isOrforErrOrOk) {
		this.isOrforErrOrOk = isOrforErrOrOk;
	}

	public String getPremise() {
		return premise;
	}

	public void setPremise(String premise) {
		this.premise = premise;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getMainLearn() {
		return mainLearn;
	}

	public void setMainLearn(String mainLearn) {
		this.mainLearn = mainLearn;
	}

	private String isCollect;
	private String  mainLearn;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQustion() {
		return qustion;
	}

	public void setQustion(String qustion) {
		this.qustion = qustion;
	}

	public String getAnswerNos() {
		return answerNos;
	}

	public void setAnswerNos(String answerNos) {
		this.answerNos = answerNos;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getQustionType() {
		return qustionType;
	}

	public void setQustionType(String qustionType) {
		this.qustionType = qustionType;
	}

	private String describe;
	/** 1 单选 2 多选 **/
	private String qustionType;
	private List<AnswerEntity> nswerList;

	public List<AnswerEntity> getNswerList() {
		return nswerList;
	}

	public void setNswerList(List<AnswerEntity> nswerList) {
		this.nswerList = nswerList;
	}

	public String getSelectedAnswerPosition() {
		return selectedAnswerPosition;
	}

	public void setSelectedAnswerPosition(String selectedAnswerPosition) {
		this.selectedAnswerPosition = selectedAnswerPosition;
	}
}
