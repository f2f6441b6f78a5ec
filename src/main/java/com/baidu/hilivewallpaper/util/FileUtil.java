/*
 * Deletes a single file, or an empty directory, by path and ignores whether it worked.
 */
package com.baidu.hilivewallpaper.util;

import java.io.File;

public final class FileUtil {

	/**
	 * 删除文件
	 */
	public static void deleteFile(String path) {
		new File(path).delete();
	}
}
