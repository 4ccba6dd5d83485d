/*
 * Holds app-wide state: a lazily created singleton carrying the column list and a CMS update time,
 * plus a static map manager shared by all callers. getmBMapManager creates and initialises the
 * manager on first use with the key from resources. destroyBMapManager releases it, so the next
 * call builds a new one.
 */
package com.elraro.gsnl.util;

import android.app.Application;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.elraro.common.entity.DatasItem;
import com.elraro.gsnl.R;

import java.util.ArrayList;

/**
 * 单例模式，统一管理应用中需要用到的资源
 *
 */
public class ResourcePool {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ResourcePool resourcePool;
	
	/**
	 * Static and independent of the singleton instance; null until getmBMapManager runs and again
	 * after destroyBMapManager.
	 */
	private static BMapManager mBMapManager=null;
	
	
	/**
	 * 栏目列表
	 */
	private ArrayList<DatasItem> columnInfos = new ArrayList<DatasItem>();
	
	/**
	 * 帝国CMS版本更新时间
	 */
	private String empireDate;
	
	private ResourcePool() {
		// 私有化构造函数，实现单例模式
	}
	
	/**
	 * @return 返回资源池单例
	 */
	public static ResourcePool getInstance() {
		if (null == resourcePool)
			resourcePool = new ResourcePool();
		return resourcePool;
	}
	
	/**
	 * 销毁地图管理资源
	 */
	public static void destroyBMapManager(){
		if(mBMapManager != null){
			// destroy runs before the field is cleared, so a released manager is never handed out
			// again.
			mBMapManager.destroy();
			mBMapManager = null;
		}	
	}
	
	/**
	 * 获得地图资源
	 * 
	 * @param cxt
	 * @return
	 */
	public static BMapManager getmBMapManager(Application cxt) {
		if (mBMapManager == null) {
			// Initialisation runs only when no manager exists, so init is called once per manager.
			initEngineManager(cxt);
		}
		return mBMapManager;
	}

	/**
	 * 初始化BMapManager
	 * 
	 * @param context
	 */
	private static void initEngineManager(final Application context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// A false return from init shows an error toast at once; permission and network errors
		// that come later arrive through the listener.
		if (!mBMapManager.init(context.getResources().getString(R.string.MAP_KEY), new MKGeneralListener() {
			
			@Override
			public void onGetPermissionState(int iError) {
				// Only the codes tested here produce a toast; other codes pass silently.
				if (iError == 300) {
					// 授权Key错误
					Toast.makeText(context, "key错误", Toast.LENGTH_LONG).show();
				}
			}
				
			@Override
			public void onGetNetworkState(int iError) {
				if (iError == 2) {
					Toast.makeText(context, "网络出错", Toast.LENGTH_LONG).show();
				} else if (iError == 3) {
					Toast.makeText(context, "请输入正确的检索条件", Toast.LENGTH_LONG).show();
				}
			}
			
		})) {
			Toast.makeText(context, "BMapManager  初始化错误", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * @return 返回栏目列表
	 */
	public ArrayList<DatasItem> getColumnInfos() {
		return columnInfos;
	}

	/**
	 * @return 返回帝国CMS版本更新时间
	 */
	public String getEmpireDate() {
		return empireDate;
	}

	/**
	 * @param columnInfos
	 *            栏目列表
	 */
	public void setColumnInfos(ArrayList<DatasItem> columnInfos) {
		// Keeps the caller's list itself, not a copy, so later changes to it show up here.
		this.columnInfos = columnInfos;
	}

	/**
	 * @param empireDate
	 *            帝国CMS版本更新时间
	 */
	public void setEmpireDate(String empireDate) {
		this.empireDate = empireDate;
	}
	
}
