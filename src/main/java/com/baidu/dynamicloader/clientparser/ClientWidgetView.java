/*
 * One widgetView entry from client.xml; either name is null when its attribute is absent.
 */
package com.baidu.dynamicloader.clientparser;

/**
 * client.xml 中一种尺寸的插件视图：布局名和预览图名（插件 R.layout / R.drawable 中的名字）。
 */
public class ClientWidgetView {

    private final String layoutName;

    private final String previewName;

    ClientWidgetView(String layoutName, String previewName) {
        this.layoutName = layoutName;
        this.previewName = previewName;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public String getPreviewName() {
        return previewName;
    }
}
