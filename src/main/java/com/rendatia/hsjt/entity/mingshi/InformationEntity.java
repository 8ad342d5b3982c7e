package com.rendatia.hsjt.entity.mingshi;

/**
 * 我的资讯（已收藏文章）实体 (ebookHistory/getMyStoreList)
 */
public class InformationEntity {

	private String id = "";
	private String imagePath = "";
	private String title = "";
	private String createTime = "";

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

}
