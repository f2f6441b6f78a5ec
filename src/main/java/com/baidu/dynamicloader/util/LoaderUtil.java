/*
 * Reads the host description stored in a plugin APK by opening the archive as a zip, finding the
 * CLIENT_PATH entry and passing its stream to SaxParseService. Any failure while opening, locating
 * or parsing returns null, so isClientExist is simply a null check on this result.
 */
package com.baidu.dynamicloader.util;

import com.baidu.dynamicloader.clientparser.Client;
import com.baidu.dynamicloader.clientparser.SaxParseService;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @ClassName: LoaderUtil
 */
public class LoaderUtil {

    public static final String CLIENT_PATH = "assets/client.xml";

    /**
     * 从插件apk中读取assets/client.xml描述的宿主信息
     *
     * @param clientPath apk路径
     * @return 解析失败时返回null
     */
    public static Client readClientApkInfo(String clientPath) {
        InputStream in = null;
        ZipFile zipFile = null;
        Client client = null;

        // Any exception while opening the archive or getting the entry's stream lands in the catch
        // below, which closes whatever was opened and returns null.
        try {
            zipFile = new ZipFile(clientPath);

            ZipEntry entry = zipFile.getEntry(CLIENT_PATH);
            in = zipFile.getInputStream(entry);
        } catch (Exception e) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
            return client;
        }

        SaxParseService sax = new SaxParseService();
        try {
            // A parse error returns null, but the finally block still runs first and closes both
            // the entry stream and the archive.
            client = sax.getClient(in);
        } catch (Exception e) {
            return client;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
            try {
                // zipFile cannot be null here, because this point is reached only after the
                // ZipFile constructor succeeded in the first try.
                zipFile.close();
            } catch (Exception ignored) {
            }
        }

        return client;
    }

    /**
     *
     * @Title: isClientExist
     * @Description: 判断是否存在宿主
     * @param client
     * @return
     */
    public static boolean isClientExist(Client client) {
        return client != null;
    }
}
