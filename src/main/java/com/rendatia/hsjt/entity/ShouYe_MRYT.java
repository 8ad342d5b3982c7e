/*
 * Plain data holder for five strings, id, title, contont, imagePath and releaseTime, each with a
 * getter and setter. All five start as empty strings, so a getter returns empty text rather than
 * null until its setter stores another value.
 */
package com.rendatia.hsjt.entity;

/**
 * 首页每日一题实体
 */
public class ShouYe_MRYT {
private String id="";
private String title="";
private String contont="";
private String imagePath="";
private String releaseTime="";
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}
public String getContont() {
	return contont;
}
public void setContont(String contont) {
	this.contont = contont;
}
public String getImagePath() {
	return imagePath;
}
public void setImagePath(String imagePath) {
	this.imagePath = imagePath;
}
public String getReleaseTime() {
	return releaseTime;
}
public void setReleaseTime(String releaseTime) {
	this.releaseTime = releaseTime;
}

}
