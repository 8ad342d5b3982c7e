/*
 * A single read-only status string, null until deserialised; compare it as a string.
 */
package com.rendatia.hsjt.entity;

/**
 * 护士认证信息实体（doctorVerification/getNurseVerificationInfo）；status 0 审核中，1 通过，2 未通过
 */
public class NurseVerificationInfoEntity {

	private String status;

	public String getStatus() {
		return status;
	}
}
