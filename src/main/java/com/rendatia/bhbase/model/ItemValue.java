/*
 * Serializable holder for one item's content: a body string plus lists of image, video and music
 * entries. The setters store the given lists by reference and the getters return those same lists,
 * so callers share them. Any field may be null until it is set.
 */
package com.rendatia.bhbase.model;

import java.io.Serializable;
import java.util.List;

public class ItemValue implements Serializable {

	private static final long serialVersionUID = 1L;
	private String body;
    private List<ItemValueImgInfor> img;
    private List<ItemValueVideoInfor> video;
    private List<ItemValueMusicInfor> muisc;
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	
	public List<ItemValueImgInfor> getImg() {
		return img;
	}
	public void setImg(List<ItemValueImgInfor> img) {
		this.img = img;
	}
	

	public List<ItemValueVideoInfor> getVideo() {
		return video;
	}
	public void setVideo(List<ItemValueVideoInfor> video) {
		this.video = video;
	}
	public List<ItemValueMusicInfor> getMuisc() {
		return muisc;
	}
	public void setMuisc(List<ItemValueMusicInfor> muisc) {
		this.muisc = muisc;
	}
}
