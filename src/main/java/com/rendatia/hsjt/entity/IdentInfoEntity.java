/*
 * Six read-only strings with no setters and no initial values, so each getter returns null until
 * deserialisation fills the field; code that prefills a form should handle null.
 */
package com.rendatia.hsjt.entity;

/**
 * 认证资料实体（doctorVerification/getNurseVerificationInfo），用于认证页回填
 */
public class IdentInfoEntity {

	private String name;
	private String identityCard;
	private String nurseCertificateCard;
	private String title;
	private String department;
	private String hospitalName;

	public String getName() {
		return name;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public String getNurseCertificateCard() {
		return nurseCertificateCard;
	}

	public String getTitle() {
		return title;
	}

	public String getDepartment() {
		return department;
	}

	public String getHospitalName() {
		return hospitalName;
	}
}
