/*
 * Serializable record for one audio clip in body text, holding only its address and placeholder,
 * with no size fields.
 */
package com.rendatia.bhbase.model;

import java.io.Serializable;

/**
 * 正文中的一段音频：src 地址，ref 为正文中被替换的占位标记。
 */
public class ItemValueMusicInfor implements Serializable {

	private static final long serialVersionUID = 1L;
	private String src;
	private String ref;

	public String getSrc() {
		return src;
	}

	public String getRef() {
		return ref;
	}
}
