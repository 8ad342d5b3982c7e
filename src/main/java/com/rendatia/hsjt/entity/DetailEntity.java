/*
 * Read-only record of six strings with no setters, so values arrive only through deserialisation;
 * type stays a string, so compare it against the codes with string equality.
 */
package com.rendatia.hsjt.entity;

import java.io.Serializable;

/**
 * 账户明细实体（accountManage/getDetailList）；type 1 套餐，2 提现，3 积分
 */
public class DetailEntity implements Serializable {

	/**
	 * A fixed serialVersionUID stops the version from being computed from the class shape, so
	 * serialised copies survive compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String name;
	private String amount;
	private String content;
	private String createTime;
	private String bankName;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getAmount() {
		return amount;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getBankName() {
		return bankName;
	}
}
