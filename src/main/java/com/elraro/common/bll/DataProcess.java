/*
 * Fetches the home page JSON from an address and turns it into a WrapHomeItem of ads, columns and
 * an end date. getInfo calls getString for the raw text, then copies each object of the "ads" and
 * "datas" arrays into AdsItem and DatasItem entries. Any network or parsing failure is logged and
 * yields an empty WrapHomeItem instead of an exception.
 */
package com.elraro.common.bll;

import android.content.Context;
import android.util.Log;

import com.elraro.common.entity.AdsItem;
import com.elraro.common.entity.DatasItem;
import com.elraro.common.entity.WrapHomeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取网站首页数据
 */
public class DataProcess {

	/**
	 * @param url 首页数据地址
	 * @return 首页数据；服务器无法访问或数据有误时为空的 WrapHomeItem
	 */
	public static WrapHomeItem getInfo(String url, Context context) {
		WrapHomeItem item = new WrapHomeItem();
		try {
			// getString throws on HTTP errors, and the JSONObject constructor throws on malformed
			// text; both end in the catch below.
			JSONObject json = new JSONObject(getString(url));
			JSONArray ads = json.optJSONArray("ads");
			JSONArray datas = json.optJSONArray("datas");
			// A missing array gives null from optJSONArray, which this condition treats as zero
			// entries; missing keys inside an entry become empty strings through optString.
			for (int i = 0; ads != null && i < ads.length(); i++) {
				JSONObject o = ads.getJSONObject(i);
				AdsItem ad = new AdsItem();
				ad.setName(o.optString("name"));
				ad.setImg(o.optString("img"));
				ad.setUrl(o.optString("url"));
				item.getAds().add(ad);
			}
			for (int i = 0; datas != null && i < datas.length(); i++) {
				JSONObject o = datas.getJSONObject(i);
				DatasItem data = new DatasItem();
				data.setName(o.optString("name"));
				data.setType(o.optString("type"));
				data.setImg(o.optString("img"));
				data.setUrl(o.optString("url"));
				item.getDatas().add(data);
			}
			item.setEnddate(json.optString("enddate"));
		} catch (Exception e) {
			Log.e("DataProcess", "getInfo " + url + ": " + e);
			// A fresh object is returned so that ads parsed before a failure in the datas loop are
			// not handed back half-filled.
			return new WrapHomeItem();
		}
		return item;
	}

	/**
	 * @return 地址返回的文本
	 */
	public static String getString(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status of 400 or more aborts before the body is read, with the code in the
			// message, e.g. "HTTP 404".
			if (connection.getResponseCode() >= 400) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] by = new byte[1024];
			int i = 0;
			while ((i = in.read(by)) != -1) {
				out.write(by, 0, i);
			}
			in.close();
			// The whole body is buffered in memory and decoded as UTF-8, whatever charset the
			// server declares.
			return out.toString("UTF-8");
		} finally {
			// This runs on every path, including the early throw for an error status.
			connection.disconnect();
		}
	}
}
