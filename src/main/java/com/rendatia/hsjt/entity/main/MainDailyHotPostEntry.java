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

	public void setId(String id) {
		this.id = id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHasStore() {
		return hasStore;
	}

	public void setHasStore(String hasStore) {
		this.hasStore = hasStore;
	}

}
