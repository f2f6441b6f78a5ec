package com.nd.hilauncherdev.testing;

import android.app.ActivityManager;
import android.os.Debug;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Robolectric's ActivityManager answers getProcessMemoryInfo with null; this one answers with the
 * memory a test gives each pid (kB of PSS), 0 for others. Use with @Config(shadows = ...).
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {

    public static final Map<Integer, Integer> PSS_KB = new HashMap<Integer, Integer>();

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            Integer kb = PSS_KB.get(pids[i]);
            infos[i].dalvikPss = kb == null ? 0 : kb;
        }
        return infos;
    }
}
