/*
 * Plain data holder for five strings, id, name, pisition, imagePath and hospital, each with a
 * getter and setter. All five start as empty strings, so a getter returns empty text rather than
 * null until its setter stores another value.
 */
package com.rendatia.hsjt.entity;

/**
 * 名师视频实体类
 */
public class MingShiVideo {
	private String id="";
	private String name="";
	private String pisition="";
	private String imagePath="";
	private String hospital="";
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPisition() {
		return pisition;
	}
	public void setPisition(String pisition) {
		this.pisition = pisition;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	
	
}
