/*
 * Hands out per-key sequence numbers under a class-wide lock: the first allotSn for a key returns
 * 0 and each later call returns one more. getLatestSn reads the last number without advancing it.
 */
package com.nd.hilauncherdev.launcher.search.utils;

import java.util.concurrent.ConcurrentHashMap;

public class SnFactory {

    private static ConcurrentHashMap map = new ConcurrentHashMap();

    private SnFactory() {
    }

    public static long allotSn(Object key) {

        synchronized (SnFactory.class) {
            Long value = (Long)map.get(key);
            if (value == null) {
                map.put(key, 0L);
                return 0L;
            } else {
                map.put(key, ++value);
                return value;
            }
        }
        
    }

    public static long getLatestSn(Object key) {
        Long sn = (Long) map.get(key);
        // An unseen key reads as 0, the same as a key allotted only once.
        return sn == null ? 0 : sn;
    }

}
