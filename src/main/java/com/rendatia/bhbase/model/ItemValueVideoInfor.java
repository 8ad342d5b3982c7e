/*
 * Serializable, getter-only record for one video in body text, with the same fields as
 * ItemValueImgInfor; width and height are strings.
 */
package com.rendatia.bhbase.model;

import java.io.Serializable;

/**
 * 正文中的一项媒体：src 地址，width/height 尺寸，ref 为正文中被替换的占位标记。
 */
public class ItemValueVideoInfor implements Serializable {

	private static final long serialVersionUID = 1L;
	private String src;
	private String width;
	private String height;
	private String ref;

	public String getSrc() {
		return src;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getRef() {
		return ref;
	}
}
