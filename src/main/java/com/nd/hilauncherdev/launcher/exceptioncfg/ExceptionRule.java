/*
 * Holds one rule parsed by ExceptionConfig from a JSON item; findRule checks its keys, version
 * range, firmware and machines.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

/**
 * 单条规则
 */
class ExceptionRule {
	
	//查找关键字
	String key;                  
	//非空时，异常信息还须包含该关键字
	String key2;
	//版本区间：大于等于startCode，并且小于endCode
	int startCode; 
	int endCode;
	                        
	int action;  
	String content; 

	//系统SDK版本，不大于0表示不限
	int firmware;
	String upgradeUrl;
	
	//机型列表，配置中以;分隔
	String[] machines;
	
}
