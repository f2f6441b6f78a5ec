/*
 * Holds the plugin Activity the proxy is currently running and the class whose hierarchy
 * LoadInvoker searches for lifecycle methods.
 */
package com.baidu.dynamicloader.bean;

/**
 * 当前任务：代理 Activity 正在运行的插件 Activity 实例及其类。
 */
public class TaskActivity {

    private Class currentClass;

    /**
     * When null, every LoadInvoker lifecycle call for this task returns null and does nothing.
     */
    private Object currentActivity;

    public Class getCurrentClass() {
        return currentClass;
    }

    public void setCurrentClass(Class currentClass) {
        this.currentClass = currentClass;
    }

    public Object getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Object currentActivity) {
        this.currentActivity = currentActivity;
    }
}
