package com.baidu.dynamicloader.interfaces;

import android.content.Context;
import android.content.Intent;

import com.baidu.dynamicloader.upgrade.PluginUpgradeInfo;

/**
 * getPluginState yields the state, transfer acts on that state, and progress is reported through
 * the listener set by setPluginTransferListener.
 */
public interface ITransfer {

	/**
	 * 根据PluginList的信息和传入的Layer的版本号和本地jar包的版本号,返回符合条件的PluginState
	 * 
	 * @param pluginName
	 * @param layerVer
	 * @param fileVers
	 * @param info
	 * @param isSystemApp
	 * @return
	 */
	PluginState getPluginState(String pluginName, String layerVer, String[] fileVers,PluginUpgradeInfo info,boolean isSystemApp);

	/**
	 * 根据不同的PluginState进行操作
	 * 
	 * @param state
	 * @param jarFilePath
	 * @param pkgName
	 * @param intent
	 */
	void transfer(PluginState state, String jarFilePath, String pkgName,
			Intent intent);

	/**
	 * 传入一个PluginTransferListener
	 * 
	 * @param listener
	 */
	void setPluginTransferListener(PluginTransferListener listener);

	public enum PluginState {
		/**
		 * 插件正常状态
		 */
		NORMAL,
		OUT_OF_SYNC_FOR_OUTTER, 
		OUT_OF_SYNC_FOR_INNER, 
		/**
		 * 插件未安装,需要下载并且更新插件
		 */
		NEED_DOWNLOAD, 

		/**
		 * 插件需要升级
		 */
		NEED_UPGRADE, 

		/**
		 * 是外置插件
		 */
		OUTTER_PLUGIN, 

		/**
		 * 是cap之内的jar
		 */
		INNER_PLUGIN,

		/**
		 * 需要升级launcher,再加载插件
		 */
		NEED_UPGRADE_LAUNCHER,

		/**
		 * 出错
		 */
		ERROR
	}

	/**
	 * Every callback receives a Context; the int values of onTransferError and onRefreshState are
	 * passed through without being interpreted here.
	 */
	public interface PluginTransferListener {

		/**
		 * 正在准备
		 */
		void onPreparing(Context context);

		/**
		 * 正在更新
		 */
		void onInstalling(Context context);

		/**
		 * 更新完毕
		 */
		void onInstallSuc(Context context);

		/**
		 * 正在运行
		 */
		void onRunning(Context context);

		/**
		 * 更新错误
		 */
		void onTransferError(Context context, int reason);

		/**
		 * 刷新状态
		 * 
		 * @param current
		 */
		void onRefreshState(Context context, int current);
	}
}
