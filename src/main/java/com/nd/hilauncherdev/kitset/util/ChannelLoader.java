package com.nd.hilauncherdev.kitset.util;

/**
 * The build's distribution channel. Callers test channelType against 1 and 3: 3 selects the
 * mainland China behaviour (Baidu search, Flurry off), 1 a channel with its own default desktop
 * and settings defaults. Any other value, such as the default 0, is the general build.
 */
public class ChannelLoader {

    public static int channelType = 0;
}
