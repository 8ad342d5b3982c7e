/*
 * Three string fields, each stored unchanged through its setter; nothing is derived or checked, so
 * an option with a null id or null text is kept as it is.
 */
package com.rendatia.hsjt.entity;

import java.io.Serializable;

/**
 * 题目选项实体（answerList 中的一项）：id、选项号 answerNo、选项内容 answer。
 * 随 QuestionEntity 一起放进 Intent，所以要可序列化。
 */
public class AnswerEntity implements Serializable {

	private String id;
	private String answerNo;
	private String answer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAnswerNo() {
		return answerNo;
	}

	public void setAnswerNo(String answerNo) {
		this.answerNo = answerNo;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
