/*
 * Holds a parsed home page: the end date, plus ad and column lists that callers fill in place.
 */
package com.elraro.common.entity;

import java.util.ArrayList;

/**
 * 首页数据：到期日期、广告、栏目
 */
public class WrapHomeItem {
	private String enddate = "";
	/**
	 * The lists exist from construction and the getters return the live lists, so an empty
	 * WrapHomeItem has two empty lists, not null.
	 */
	private ArrayList<AdsItem> ads = new ArrayList<AdsItem>();
	private ArrayList<DatasItem> datas = new ArrayList<DatasItem>();

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public ArrayList<AdsItem> getAds() {
		return ads;
	}

	public ArrayList<DatasItem> getDatas() {
		return datas;
	}
}
