/*
 * Article record whose fields all start as empty strings, so a key missing from the JSON Gson
 * parses leaves that field blank rather than null. Only hasStore is writable, which lets the
 * detail screen flip the favourite flag after a toggle succeeds.
 */
package com.rendatia.hsjt.entity.main;

/**
 * 热门文章实体 (ebookHistory/getArticleListByTypeOrSubType)；详情 (getArticleDetail2) 另带 content (HTML) 和 hasStore ("1" 已收藏)
 */
public class MainDailyHotPostEntry {

	private String id = "";
	private String imagePath = "";
	private String title = "";
	private String createTime = "";
	private String keywords = "";
	private String content = "";
	private String hasStore = "";

	public String getId() {
		return id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getContent() {
		return content;
	}

	public String getHasStore() {
		return hasStore;
	}

	public void setHasStore(String hasStore) {
		this.hasStore = hasStore;
	}

}
