/*
 * Maps widget positions to and from the int stored in preferences and sent in broadcasts.
 */
package com.baidu.dynamicloader.bean;

/**
 * 插件视图所在的位置，以 int 值在广播中传递（DyanmicWidgetReceiver 的 widget_pos_type）。
 */
public enum WidgetPositionType {

    /**
     * 桌面的屏幕上（插件视图都放在桌面屏幕的容器里）。
     */
    WORKSPACE(0);

    /**
     * Also stored by PluginLoaderUtil.enablePlugin under "<plugin name>.position"; -1 is stored
     * there when no position is given.
     */
    private final int value;

    WidgetPositionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 值对应的位置，没有对应的位置时为 null。
     */
    public static WidgetPositionType getEnumValue(int value) {
        for (WidgetPositionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
