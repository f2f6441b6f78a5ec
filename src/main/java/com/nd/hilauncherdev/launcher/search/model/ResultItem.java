/*
 * Holds one entry of a search result list: a type code from the TYPE_ constants, an id, a display
 * name and value, an icon, and a map of extra attributes that is created on first use. The intent,
 * package name and image URI are stored in that map under string keys. The search service fills
 * the public fields and passes the matched character positions through setMatPosArray.
 * getFormatedName then wraps each of those characters of name in an HTML font tag of the highlight
 * colour and caches the result. Equality and hashing depend on id alone, so items with the same id
 * collapse in hash-based collections.
 */
package com.nd.hilauncherdev.launcher.search.model;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nd.hilauncherdev.launcher.model2.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果
 *
 */
public class ResultItem {
    public final static int TYPE_PHONE_NUM = 1;//电话号码
    public final static int TYPE_CONTACT = 2;//联系人
    public final static int TYPE_APP = 3;//应用程序
    public final static int TYPE_BUILDIN_SEARCH_FOR = 4;//系统自带的搜索引擎
    public final static int TYPE_THEME = 5;//系统主题
    public final static int TYPE_FOLDER = 6;//文件夹
    public final static int TYPE_LAUNCHER_SHORTCUT = 7;//快捷方式
    public final static int TYPE_LAUNCHER_WIDGET = 8;//挂件
    public final static int TYPE_HOT_WORD_RESULT = 9;//在线热词结果
    public final static int TYPE_BUILDIN_APP = 10;//搜索推荐熟知应用
    public final static int TYPE_BUILDIN_SEARCH_IN_APPSTORE = 11;//应用市场
    public final static int TYPE_SMS = 12;//短信
    public final static int TYPE_AUDIO = 13;//音频文件
    public final static int TYPE_IMAGE = 14;//图片文件
    public final static int TYPE_VIDEO = 15;//视频文件
    public final static int TYPE_SETTING = 16;//setting页结果
    public final static int TYPE_CHECK_NETWORK = 17;//网络检测
    public final static int TYPE_SE_SUGGESTION = 18;//搜索建议选项
    public final static int TYPE_MORE_LOCAL_BUTTON = 19;//零屏搜索更多本地信息选项

    public final static String FIELD_VERSION = "version";

    public final static String FIELD_VERSION_CODE = "versionCode";

    public final static String FIELD_SIZE = "size";

    public final static String FIELD_APPMARKET_ITEM = "appMarketItem";

    public final static String FIELD_HOTWORD_ITEM = "hotwordItem";

    public final static String FIELD_DURATION = "duration";//时长

    public final static String FIELD_ICON_RES_ID = "iconResId";
    public final static String FIELD_ICON_RES_NAME = "iconResName";//图标资源名

    public final static String FIELD_BUCKET_ID = "bucketId";//多媒体来源ID
    public final static String FIELD_BUCKET_NAME = "bucketName";

    public final static String FIELD_OPERATE_MODE = "operateMode";
    public static final String FIELD_PACKAGE_NAME = "packageName";

    /**
     * Values meant for the FIELD_OPERATE_MODE extra; nothing in this class reads them.
     */
    public final static int OPERATE_MODE_DOWNLOAD = 0;//点击时下载
    public final static int OPERATE_MODE_OPEN = 1;//点击时启动
    public final static int OPERATE_MODE_UPDATE = 2;//点击时更新

    /**
     * Defaults to the empty string so equals can call id.equals without a null check, unless a
     * caller assigns null.
     */
    public String id = "";
    public CharSequence name = "";
    public CharSequence value = "";
    public Bitmap iconBitmap;
    public int type = 0;
    public boolean isHistory = false;

    public AppInfo appInfo;
    /**
     * Raw map keyed by the FIELD_ constants or other strings; it stays null until the first
     * putExtra, and getExtra returns null before then.
     */
    private Map extraMap;//保存更多扩展属性

    private static final String DEF_HL_COLOR = "#ff0000";//默认高亮字体颜色
    //显示搜索结果中的高亮字
    private final String COLOR_STR_EXP = "<font color='%s'>%s</font>";

    private CharSequence input = "";//搜索关键字
    /**
     * Cache for getFormatedName; the empty string marks it as not yet computed.
     */
    private String formatedName = "";

    private CharSequence highlightColor = "";//name中sibstring的匹配高亮颜色

    /**
     * Indexes into name, expected ascending and within its length, since formate copies the text
     * between consecutive positions.
     */
    private Integer[] matPosArray;//字符匹配位置数组，标记需要高亮显示的字符

    public ResultItem() {

    }

    /**
     * @param input          搜索关键字
     * @param highlightColor name中需要高亮显示的字符的高亮颜色
     */
    public ResultItem(CharSequence input, CharSequence highlightColor) {
        this.input = input;
        this.highlightColor = highlightColor;
    }

    public ResultItem(CharSequence input) {
        // Uses red as the highlight colour.
        this(input, DEF_HL_COLOR);
    }

    /**
     * re-get the keyword
     */
    public String getInput() {
        // The cast requires the keyword given to the constructor to be a String.
        return (String) input;
    }

    public Intent getIntent() {
        return (Intent) getExtra("intent");
    }

    /**
     * Serializes the stored intent with Intent.toUri(0), giving the empty string when no intent is
     * set.
     */
    public String  getIntentUri(){
      Intent intent =  getIntent();
      if (intent == null){
        return "";
      }else {
        return intent.toUri(0);
      }
    }

    /**
     * Parses a URI such as getIntentUri produces; if parsing fails, the stack trace is printed and
     * any previously stored intent is kept.
     */
    public void setIntent(String uri){
      try {
        putExtra("intent", Intent.parseUri(uri, 0));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public void setIntent(Intent intent) {
        putExtra("intent", intent);
    }

    public void setPackageName(String packageName) {
        putExtra(FIELD_PACKAGE_NAME, packageName);
    }

    public String getPackageName() {
        return (String) getExtra(FIELD_PACKAGE_NAME);
    }

    public String getImageUri() {
        return (String) getExtra("imageUri");
    }

    public void setImageUri(String uri) {
        putExtra("imageUri", uri);
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putExtra(final Object key, final Object value) {
        if (extraMap == null) {
            extraMap = new HashMap();
        }
        extraMap.put(key, value);
    }

    public Object getExtra(final Object key) {
        return extraMap == null ? null : extraMap.get(key);
    }

    /**
     * 获取格式化后的名称
     */
    public String getFormatedName() {

        // Computed on the first call and cached. Because the empty string marks an empty cache, an
        // empty result is recomputed on each call, and a later setMatPosArray does not change a
        // string already cached.
        if ("".equals(formatedName)) {
            formatedName = formate((String) name);
        }

        return formatedName;
    }

    /**
     * 获取格式化后的被搜索的值
     */
    public String getFormatedValue(){
        // Returns value without formatting; a non-null value must be a String.
        if(value == null)
            return "";
        return (String)value;
    }

    /**
     * set matched char index array,them the char will be high light
     *
     * @param pos array
     */
    public void setMatPosArray(Integer[] pos) {
        this.matPosArray = pos;
    }

    /**
     * 按照matPosArray 标示的位置，对字符串进行高亮显示
     */
    private String formate(String formatStr) {
        // With no positions or an empty name, the text is returned unchanged, with null mapped to
        // the empty string.
        if (matPosArray == null || TextUtils.isEmpty(formatStr)) {
            return formatStr == null ? "" : formatStr;
        } else {
            StringBuilder formatedStr = new StringBuilder();
            int fromIndex = 0;
            // Walks the positions in order, copying the plain run before each matched character
            // and then the character wrapped in the font tag; e.g. "weixin" with positions {0,3}
            // yields tag(w) + "ei" + tag(x), and the tail "in" is appended below.
            for (int i = 0; i < matPosArray.length; i++) {
                int index = matPosArray[i];
                char matchedChar = formatStr.charAt(index);
                String formatedChar = String.format(COLOR_STR_EXP, highlightColor, matchedChar);
                formatedStr.append(formatStr.substring(fromIndex, index)).append(formatedChar);
                fromIndex = index + 1;
            }

            if (fromIndex < formatStr.length()) {
                formatedStr.append(formatStr.substring(fromIndex));
            }

            formatStr = formatedStr.toString();
        }

        return formatStr;
    }

    /**
     * 获取搜索结果的权重
     */
    public float getWeight() {
        // Every item weighs zero in this class.
        return 0.0f;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ResultItem) {
            ResultItem item = (ResultItem) o;
            // Only ids are compared, so items of different types with equal ids are equal.
            return id.equals(item.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to zero.
        return id == null ? 0 : id.hashCode();
    }

}
