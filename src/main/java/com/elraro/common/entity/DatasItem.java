/*
 * Holds one home-page column entry as filled by DataProcess: name, type, image and link strings.
 */
package com.elraro.common.entity;

/**
 * 首页栏目
 */
public class DatasItem {
	/**
	 * Fields start as empty strings, so an entry whose setters were never called reads as empty
	 * rather than null.
	 */
	private String name = "";
	private String type = "";
	private String img = "";
	private String url = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
