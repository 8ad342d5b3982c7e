/*
 * Login user record whose constructors pass every argument through orEmpty, so a null argument
 * becomes "" and fields a constructor does not set keep their "" default. The three constructors
 * fill different fields: account, pwd and name; account, status, name and gender; or the first set
 * plus image path and address. The private fields therefore never hold null, but account is public
 * and not final.
 */
package com.rendatia.bhbase.model;

/**
 * 登录用户。account 为登录账号（手机号或第三方 id）；所有字段默认为 ""，传入 null 时也存为 ""。
 */
public class User {

	public String account = "";
	private String pwd = "";
	private String name = "";
	private String status = "";
	private String gender = "";
	private String imagePath = "";
	private String address = "";

	public User(String account, String pwd, String name) {
		this.account = orEmpty(account);
		this.pwd = orEmpty(pwd);
		this.name = orEmpty(name);
	}

	public User(String account, String status, String name, String gender) {
		this.account = orEmpty(account);
		this.status = orEmpty(status);
		this.name = orEmpty(name);
		this.gender = orEmpty(gender);
	}

	public User(String account, String pwd, String name, String imagePath, String address) {
		this(account, pwd, name);
		this.imagePath = orEmpty(imagePath);
		this.address = orEmpty(address);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	public String getAccount() {
		return account;
	}

	public String getPwd() {
		return pwd;
	}

	public String getName() {
		return name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getAddress() {
		return address;
	}
}
