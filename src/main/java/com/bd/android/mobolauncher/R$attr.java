/*
 * Declares identifiers for the app's custom XML attributes: 62 constants filling 2130771968 to
 * 2130772029, with each value used once. The anim_ prefixed entries sit together from 2130771971
 * to 2130772002. The direction and two custom_ colour entries come before them, and the unprefixed
 * names such as className, header and password* come after. Only the numbers matter when code
 * runs; the class has no state or behaviour.
 */
package com.bd.android.mobolauncher;

public final class R$attr {
    public static final int adapterViewBackground = 2130772015;
    public static final int anim_ballColors = 2130771971;
    public static final int anim_ballRadius = 2130771973;
    public static final int anim_ballTotal = 2130771972;
    public static final int anim_direction = 2130771977;
    public static final int anim_dockingDurations = 2130771976;
    public static final int anim_dockingPointTotal = 2130771974;
    public static final int anim_dockingPoints = 2130771975;
    public static final int anim_interpolator = 2130771982;
    public static final int anim_materialColor = 2130771992;
    public static final int anim_materialDebug = 2130772001;
    public static final int anim_materialEndAlpha = 2130771994;
    public static final int anim_materialFadeOutDuration = 2130771997;
    public static final int anim_materialFadeOutInterpolator = 2130772000;
    /**
     * The three anim_material durations (press 2130771995, up 2130771996, fade-out 2130771997) and
     * their three interpolators (2130771998 to 2130772000) follow the same press, up, fade-out
     * order.
     */
    public static final int anim_materialPressDuration = 2130771995;
    public static final int anim_materialPressInterpolator = 2130771998;
    public static final int anim_materialShake = 2130772002;
    public static final int anim_materialStartAlpha = 2130771993;
    public static final int anim_materialUpDuration = 2130771996;
    public static final int anim_materialUpInterpolator = 2130771999;
    public static final int anim_pathCircleCenterFactor = 2130771979;
    public static final int anim_pathCircleRadius = 2130771978;
    public static final int anim_progressRate = 2130771983;
    public static final int anim_radian = 2130771980;
    public static final int anim_shadowAlpha = 2130771988;
    public static final int anim_shadowColor = 2130771987;
    public static final int anim_shadowElevation = 2130771991;
    public static final int anim_shadowFactor = 2130771989;
    public static final int anim_shadowSwitch = 2130771990;
    public static final int anim_startStatus = 2130771981;
    public static final int anim_textColor = 2130771985;
    public static final int anim_textSize = 2130771984;
    public static final int anim_textStrokeWidth = 2130771986;
    public static final int className = 2130772003;
    public static final int custom_shadow_color = 2130771970;
    public static final int custom_text_color = 2130771969;
    /**
     * direction (2130771968) and anim_direction (2130771977) are separate attributes with separate
     * ids, so a value given under one name is not seen by code that looks up the other.
     */
    public static final int direction = 2130771968;
    public static final int gridColor = 2130772025;
    public static final int header = 2130772019;
    public static final int headerBackground = 2130772016;
    public static final int headerHeight = 2130772020;
    public static final int headerTextColor = 2130772017;
    public static final int headerVisibleHeight = 2130772021;
    public static final int icon = 2130772010;
    public static final int iconPackage = 2130772013;
    public static final int iconResource = 2130772014;
    public static final int lineColor = 2130772024;
    public static final int lineWidth = 2130772026;
    public static final int mode = 2130772018;
    public static final int packageName = 2130772004;
    /**
     * passwordLength, passwordTransformation and passwordType are the last three ids, 2130772027
     * to 2130772029.
     */
    public static final int passwordLength = 2130772027;
    public static final int passwordTransformation = 2130772028;
    public static final int passwordType = 2130772029;
    public static final int screen = 2130772005;
    public static final int spanX = 2130772008;
    public static final int spanY = 2130772009;
    /**
     * textColor and textSize (2130772022, 2130772023) are likewise distinct from anim_textColor
     * and anim_textSize (2130771985, 2130771984). In the anim_ pair, size comes before colour.
     */
    public static final int textColor = 2130772022;
    public static final int textSize = 2130772023;
    public static final int title = 2130772011;
    public static final int uri = 2130772012;
    public static final int x = 2130772006;
    public static final int y = 2130772007;
}
