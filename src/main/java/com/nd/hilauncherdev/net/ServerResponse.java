/*
 * Holds the outcome of one server call: a result code, a message, the raw JSON body, a retry count
 * and a cancel flag. A call counts as successful only if it was not cancelled and its code is 0.
 * The code starts at -1, so a new object counts as failed until a caller sets it. isFailed and
 * isValid are both derived from isSuccess.
 */
package com.nd.hilauncherdev.net;

import java.io.Serializable;

/**
 * Server返回的结果消息
 */
public class ServerResponse implements Serializable {
    /**
     * 返回时取消
     */
    private boolean cancelled = false;

    /**
     * 返回结果代码
     * 等于0：无错误
     */
    private int resultCode = -1;

    /**
     * 结果消息
     */
    private String resultMessage;

    /**
     * 重试次数
     */
    private int retryCount = 0;

    /**
     * Server返回的JSON字符串
     */
    private String responseJson;


    public boolean isSuccess() {
        // A cancelled response is never successful, even when its code is 0.
        return !cancelled && resultCode == 0;
    }

    /**
     * 同 !isSuccess()
     */
    public boolean isFailed() {
        return !isSuccess();
    }

    /**
     * 同 isSuccess()
     */
    public boolean isValid() {
        return isSuccess();
    }

    /**
     * 返回时取消
     */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 返回结果代码
     * 等于0：无错误
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


    /**
     * 结果消息
     */
    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }


    /**
     * 重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Server返回的JSON字符串
     */
    public String getResponseJson() {
        return responseJson;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }

    @Override
    public String toString() {
        // The cancel flag and retry count are not printed; a null message or JSON appears as the
        // text null.
        StringBuffer sb = new StringBuffer();
        sb.append("resultCode=" + resultCode + ";")
                .append("resultMessage=" + resultMessage + ";");
        sb.append("responseJson=" + responseJson + ";");
        return sb.toString();
    }
}
