/*
 * Mutable bean for the last login's id and password, with plain accessors and no handling of null.
 */
package com.rendatia.bhbase.model;

/**
 * 本地保存的上次登录信息（id 与密码）。
 */
public class NewUser {

	private String id;
	private String pwd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
