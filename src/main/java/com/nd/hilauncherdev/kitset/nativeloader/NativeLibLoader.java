/*
 * Loads native libraries from the app's private files directory and reports whether every intended
 * one loaded. If a "loadorder" file there has content, its '@'-separated file names fix which
 * libraries load and in what order. Otherwise every file whose name contains ".so" is loaded in
 * directory listing order. A library that is missing or fails to link is logged and counted as a
 * failure without stopping the rest.
 */
package com.nd.hilauncherdev.kitset.nativeloader;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.io.File;

/**
 *  Native Lib loader
 */
public class NativeLibLoader {

    public static boolean loadNativeLibraries(Context context) {
        String[] order = null;

        File libDir = context.getFilesDir();

        File file = new File(libDir, "loadorder");
        if (file.exists()) {
            String s = FileUtils.readFileContent(file.getAbsolutePath());
            if (!StringUtils.isEmpty((CharSequence) s)) {
                order = s.split("@");
            }
        }

        SoFileFilter filter = new SoFileFilter();

        File dir = new File(libDir.getAbsolutePath());
        File[] libs = dir.listFiles(filter);

        if (order != null && order.length > 0) {
            int libTotal = order.length;
            int num = 0;
            for (int i = 0; i < libTotal; i++) {
                String lib = order[i];

                file = new File(libDir, lib);
                try {
                    if (file.exists()) {
                        System.load(file.getAbsolutePath());
                        num++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
            // True only when each listed name existed and loaded; empty file content leaves order
            // null, so the directory scan is used instead.
            return (num == order.length);
        } else {
            // 没有加载顺序配置时，加载目录下所有的so文件
            if (libs != null && libs.length > 0) {
                int libtotal = libs.length;
                int num = 0;
                for (int i = 0; i < libtotal; i++) {
                    String lib = libs[i].getName();

                    file = new File(libDir, lib);
                    try {
                        if (file.exists()) {
                            System.load(file.getAbsolutePath());
                            num++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }
                return num == libtotal;
            }
            // Reached when there is no usable order file and no matching file in the directory.
            return false;
        }
    }

}
