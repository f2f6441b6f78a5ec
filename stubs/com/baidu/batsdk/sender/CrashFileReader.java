// Stand-in for the crash report sender of the crash-reporting SDK (com.baidu.batsdk), an outside
// SDK that no registry serves. The crash service is an outside server: nothing is posted.
package com.baidu.batsdk.sender;

public class CrashFileReader {

    /**
     * Would post the report and return the service's answer. Nothing is posted here, so there is
     * no answer: null, which the uploader counts as a failed upload.
     */
    public static String upload(String report) {
        return null;
    }
}
