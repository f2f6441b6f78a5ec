// Stand-in for the crash file store of the crash-reporting SDK (com.baidu.batsdk), an outside SDK
// that no registry serves.
package com.baidu.batsdk.sender;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The crash reports on file: one file each in files/batsdk/crash, named by their full paths.
 */
public class CrashFileStore {
    /** Where CrashUploadState keeps its records; set by listCrashFiles. */
    static File stateFile;

    /**
     * The full paths of the crash reports, sorted by name.
     */
    public static List listCrashFiles(Context context) {
        File root = new File(context.getFilesDir(), "batsdk");
        stateFile = new File(root, "upload_state");
        List<String> names = new ArrayList<String>();
        File[] files = new File(root, "crash").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getPath());
                }
            }
        }
        return names;
    }

    /**
     * The report's text, or null if it cannot be read.
     */
    public static String readCrashFile(Context context, String fileName) {
        try {
            return new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void deleteFile(String fileName) {
        new File(fileName).delete();
    }
}
