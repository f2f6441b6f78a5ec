/*
 * Extracts every entry of a zip archive into a directory, refusing any entry whose canonical path
 * lands outside it, and records the outcome in the static result field. The method is
 * synchronized, so only one extraction at a time writes result, and the optional deletion of the
 * archive reads that field after the zip is closed.
 */
package com.nd.hilauncherdev.kitset.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压工具
 */
public class ZipUtils {

    /**
     * Outcome of the last unzip: "OK" on success, otherwise the error's text.
     */
    public static String result;

    /**
     * Extracts every entry of the zip into destDir (with or without a trailing separator),
     * creating folders as needed and overwriting files of the same name. With deleteZip the
     * archive is removed after a successful extraction.
     */
    public static synchronized void unzip(String zipPath, String destDir, boolean deleteZip) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // The trailing separator keeps the prefix check exact: with destPath "/data/out/", an
            // entry resolving to "/data/out2/a" fails startsWith.
            String destPath = new File(destDir).getCanonicalPath();
            if (!destPath.endsWith(File.separator)) {
                destPath += File.separator;
            }
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                String targetPath = target.getCanonicalPath();
                // The second test admits an entry that resolves to destDir itself, such as "./".
                if (!targetPath.startsWith(destPath) && !(targetPath + File.separator).equals(destPath)) {
                    // Throwing stops the whole extraction, and files already written stay on disk.
                    throw new IOException("Zip entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                // Archives may list files without their folder entries, so parents are created
                // here.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            result = "OK";
        } catch (Exception e) {
            e.printStackTrace();
            result = String.valueOf(e.getMessage());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Deletion runs after the finally block has closed the archive, and only when result is
        // "OK".
        if (deleteZip && "OK".equals(result)) {
            new File(zipPath).delete();
        }
    }
}
