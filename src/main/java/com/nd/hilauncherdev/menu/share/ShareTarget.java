/*
 * One share destination shown in the popup, plus the package-name groups that ShareManager uses as
 * map keys.
 */
package com.nd.hilauncherdev.menu.share;

import android.graphics.drawable.Drawable;

public class ShareTarget {
    /**
     * ShareManager matches installed activities against these arrays and uses each array object
     * itself as a key.
     */
    public static final String[] GOOGLE_PLUS_PACKAGES = new String[]{"com.google.android.apps.plus",}; // google plus
    public static final String[] FACEBOOK_PACKAGES = new String[]{"com.facebook.katana"}; // facebook
    public static final String[] TWITTER_PACKAGES = new String[]{"com.twitter.android"}; // twitter
    public static final String[] WEIBO_PACKAGES = new String[]{"com.sina.weibo"}; // sina weibo
    public static final String[] WECHAT_PACKAGES = new String[]{"com.tencent.mm"}; // wechat
    public static final String[] EMAIL_PACKAGES = new String[]{"com.android.email",
            "com.htc.android.mail",
            "com.motorola.blur.email",
            "com.google.android.email",
            "com.htc.android.mail"}; // email
    public static final String[] MMS_PACKAGES = new String[]{"com.android.mms",
            "com.motorola.blur.conversations",
            "com.sonyericsson.conversations"}; // sms

    public String label;
    public Drawable icon;
    public String packageName;
    public String activityName;
    /**
     * The group's order value from ShareManager, or 0 for the 'more' entry that opens the chooser.
     */
    public int type;
}
