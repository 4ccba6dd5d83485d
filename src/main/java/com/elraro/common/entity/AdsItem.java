/*
 * Holds one advertisement's name, image and link as strings; each field starts empty rather than
 * null, so a getter returns "" until its setter runs.
 */
package com.elraro.common.entity;

/**
 * 首页广告
 */
public class AdsItem {
	private String name = "";
	private String img = "";
	private String url = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
