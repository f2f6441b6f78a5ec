/*
 * Builds a JSON crash report and posts it over HTTP, running on the executor that reportToServer
 * uses. errortype comes from the first substring in the if-chain that matches the trace, so the
 * order matters. A trace containing both SQLiteException and NullPointerException gets 302,
 * because the SQLite check comes first, and a trace with no listed name keeps 100. errorsource is
 * "setting" whenever that exact lowercase text appears anywhere in the trace, and the empty string
 * otherwise.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.nd.hilauncherdev.net.HttpRequest2;

class ErrorReportTask implements Runnable {

    final CrashHandler owner;

    private final String stackTrace;
    private final String summary;
    private final String detail;

    ErrorReportTask(CrashHandler owner, String stackTrace, String summary, String detail) {
        this.owner = owner;
        this.stackTrace = stackTrace;
        this.summary = summary;
        this.detail = detail;
    }

    @Override
    public void run() {

        int errortype = 100;
        if (stackTrace.indexOf("Activity has leaked window") >= 0) {
            errortype = 301;
        } else if (stackTrace.indexOf("SQLiteException") >= 0) {
            errortype = 302;
        } else if (stackTrace.indexOf("NullPointerException") >= 0) {
            errortype = 201;
        } else if (stackTrace.indexOf("IndexOutOfBoundsException") >= 0) {
            errortype = 202;
        } else if (stackTrace.indexOf("BufferOverflowException") >= 0) {
            errortype = 203;
        } else if (stackTrace.indexOf("ClassCastException") >= 0) {
            errortype = 204;
        } else if (stackTrace.indexOf("IllegalArgumentException") >= 0) {
            errortype = 205;
        } else if (stackTrace.indexOf("SecurityException") >= 0) {
            errortype = 206;
        } else if (stackTrace.indexOf("IOException") >= 0) {
            errortype = 207;
        } else if (stackTrace.indexOf("java.util.concurrent") >= 0) {
            errortype = 208;
        } else if (stackTrace.indexOf("AbstractMethodError") >= 0) {
            errortype = 209;
        } else if (stackTrace.indexOf("StackOverflowError") >= 0) {
            errortype = 401;
        }

        String errorsource = "";
        if (stackTrace.indexOf("setting") >= 0) {
            errorsource = "setting";
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("errortype", errortype);
            jo.put("errorsource", errorsource);
            jo.put("errorinfo", summary + "\n\n\n" + detail);
            jo.put("Interfacecode",  "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jo.toString();
        HashMap<String, String> httpParams = new HashMap<String, String>();
        // The JSON text goes into the common parameters and is also the POST body.
        HttpRequest2.addCommonParams(httpParams, owner.context, content);
        new HttpRequest2("http://reports.example/action.ashx/commonaction/2").post(httpParams, content);
    }
}
