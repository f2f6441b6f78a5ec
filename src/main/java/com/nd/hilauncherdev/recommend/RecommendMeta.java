/*
 * Holds one recommendation record. RecommendManager.readMeta fills type and the seven string
 * fields from a table row, and RecommendHelper and RecommendManager look records up by
 * packageName.
 */
package com.nd.hilauncherdev.recommend;

public class RecommendMeta {

    public int type;
    public String packageName;
    public String mainActivity;
    public String applicationName;
    public String applicationEnName;
    public String applicationIcon;
    public String apkPath;
    public String apkPathSrc;

    /**
     * Grid position and span; readMeta leaves these at 0.
     */
    public int screen;
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;

    public StringBuffer buffer = new StringBuffer();

    @Override
    public String toString() {
        // Lists every field except type and buffer, for logging.
        StringBuilder builder = new StringBuilder();
        builder.append("RecommendMeta[");
        builder.append("packageName:" + packageName)
                .append(",mainActivity:" + mainActivity)
                .append(",applicationName:" + applicationName)
                .append(",applicationEnName:" + applicationEnName)
                .append(",applicationIcon:" + applicationIcon)
                .append(",apkPath:" + apkPath)
                .append(",apkPathSrc:" + apkPathSrc)
                .append(",screen:" + screen)
                .append(",x:" + cellX)
                .append(",y:" + cellY)
                .append(",spanX:" + spanX)
                .append(",spanY:" + spanY);

        return builder.append("]").toString();
    }
}
