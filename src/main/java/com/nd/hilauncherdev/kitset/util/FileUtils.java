package com.nd.hilauncherdev.kitset.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File and directory helpers on plain paths. Failures are logged and reported through the return
 * value; none is thrown.
 */
public class FileUtils {

    /**
     * Files whose name ends in .jpg, .jpeg, .png, .bmp or .webp, in any case.
     */
    public static final FileFilter IMAGE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            if (!file.isFile()) {
                return false;
            }
            String name = file.getName().toLowerCase(Locale.US);
            return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".bmp") || name.endsWith(".webp");
        }
    };

    /** Same as IMAGE_FILTER. */
    public static final FileFilter imageFilter = IMAGE_FILTER;

    /**
     * Regular files; directories are left out.
     */
    public static final FileFilter FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isFile();
        }
    };

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Whether the file name exists in the directory.
     */
    public static boolean exists(String dir, String name) {
        return new File(dir, name).exists();
    }

    /**
     * Creates the directory and its parents if missing, and returns the path.
     */
    public static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * The directory path without a trailing '/', so names can be appended after a '/'.
     */
    public static String getDirPath(String path) {
        if (path.endsWith("/")) {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * The last path segment; withExtension false drops the part from the last '.' on.
     */
    public static String getFileName(String path, boolean withExtension) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!withExtension) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    /**
     * Names of the directory's files that the filter accepts, as getFileName gives them. A
     * missing directory gives an empty list.
     */
    public static List getFileNames(String dir, FileFilter filter, boolean withExtension) {
        List names = new ArrayList();
        File[] files = new File(dir).listFiles(filter);
        if (files != null) {
            for (File file : files) {
                names.add(getFileName(file.getAbsolutePath(), withExtension));
            }
        }
        return names;
    }

    /** Same as getFileNames. */
    public static List listNames(String dir, FileFilter filter, boolean withExtension) {
        return getFileNames(dir, filter, withExtension);
    }

    /**
     * Deletes a file or an empty directory. Returns true if it is gone.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Same as deleteFile. */
    public static boolean delFile(String path) {
        return deleteFile(path);
    }

    /** Same as deleteFile. */
    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /**
     * Deletes a directory with everything in it, or a single file. Returns true if it is gone.
     */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    /** Same as deleteDirectory. */
    public static boolean deleteDir(String path) {
        return deleteDirectory(path);
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * Copies a file, creating the target's directory. Returns false if the copy failed.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies a directory tree into destDir, creating it. Returns false if any copy failed or the
     * source is not a directory.
     */
    public static boolean copyDirectory(String srcDir, String destDir) {
        File[] children = new File(srcDir).listFiles();
        if (children == null) {
            return false;
        }
        new File(destDir).mkdirs();
        boolean ok = true;
        for (File child : children) {
            String target = destDir + "/" + child.getName();
            if (child.isDirectory()) {
                ok &= copyDirectory(child.getAbsolutePath(), target);
            } else {
                ok &= copyFile(child.getAbsolutePath(), target);
            }
        }
        return ok;
    }

    /**
     * The whole file as UTF-8 text, or null if it cannot be read. Reads to the end rather than
     * by the file length, so /proc files (length 0) read too.
     */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Same as readFile. */
    public static String readFileContent(String path) {
        return readFile(path);
    }

    /**
     * Writes the text as UTF-8, appending or replacing, and creates the file's directory. Returns
     * false if the write failed.
     */
    public static boolean writeFile(String path, String content, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Same as writeFile. */
    public static boolean writeText(String path, String content, boolean append) {
        return writeFile(path, content, append);
    }

    /**
     * Records a display name for a saved file, in a file beside it named path + ".name".
     */
    public static boolean saveFileName(String name, String path) {
        return writeFile(path + ".name", name, false);
    }

    /**
     * Saves the bitmap as PNG to dir/name.
     */
    public static boolean saveBitmap(String dir, String name, Bitmap bitmap) {
        return saveCompressedBitmap(dir, name, bitmap, Bitmap.CompressFormat.PNG);
    }

    /**
     * Saves the bitmap to dir/name in the format, at full quality, creating dir. Returns false if
     * the write failed.
     */
    public static boolean saveCompressedBitmap(String dir, String name, Bitmap bitmap, Bitmap.CompressFormat format) {
        ensureDir(dir);
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * A byte count in B, KB, MB or GB with up to two decimals, e.g. "1.5MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        return new DecimalFormat("#.##").format(value) + units[unit];
    }

    /** Same as formatFileSize. */
    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
