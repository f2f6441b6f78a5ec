/*
 * Maps widget types to and from the int stored in preferences and sent in broadcasts.
 */
package com.baidu.dynamicloader.bean;

/**
 * 插件的类型，以 int 值在广播中传递（DyanmicWidgetReceiver 的 widget_type）。
 */
public enum WidgetType {

    /**
     * 桌面自身的插件（如导航页）；桌面的插件适配器 PluginUiAdapter.getType() 同为 1。
     */
    MYPHONE_TYPE(1);

    /**
     * Also stored by PluginLoaderUtil.enablePlugin under "<plugin name>.type"; -1 is stored there
     * when no type is given.
     */
    private final int value;

    WidgetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 值对应的类型，没有对应的类型时为 null。
     */
    public static WidgetType getEnumValue(int value) {
        for (WidgetType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
