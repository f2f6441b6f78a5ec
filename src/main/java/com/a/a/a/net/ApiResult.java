/*
 * Holds the outcome of one ApiClient.post: a transport failure flag, the ResultCode, ResultMessage
 * and BodyEncryptType taken from response headers, and the response body text.
 */
package com.a.a.a.net;

import java.io.Serializable;

/**
 * 这个是调用API返回的结果类
 *
 */
public class ApiResult implements Serializable{
        private boolean failed = false;

        /**
         * Stays -1 unless a ResultCode header sets it, so a response without one never counts as
         * success.
         */
        private int resultCode = -1;
        private String resultMessage;
        /**
         * 0 means a plain text body; ResponseParser reads 1 as a possibly gzipped body and returns
         * no body for other values.
         */
        private int bodyEncryptType = 0;

        private String responseJson;

        public boolean isSuccess() {
                // Success needs both no transport failure and a ResultCode of exactly 0.
                return !failed && resultCode == 0;
        }

        public boolean isFailed() {
                return failed;
        }

        public void setFailed(boolean bln) {
                failed = bln;
        }

        public int getResultCode() {
                return resultCode;
        }

        public void setResultCode(int code) {
                resultCode = code;
        }

        public void setResultMessage(String msg) {
                resultMessage = msg;
        }

        public String getResultMessage() {
                return resultMessage;
        }

        public int getBodyEncryptType() {
                return bodyEncryptType;
        }

        public void setBodyEncryptType(int encryptType) {
                this.bodyEncryptType = encryptType;
        }

        public String getResponseJson() {
                return responseJson;
        }

        public void setResponseJson(String jsonText) {
                responseJson = jsonText;
        }

        @Override
        public String toString() {
                // failed and bodyEncryptType are left out of this text.
                StringBuffer sb = new StringBuffer();

                sb.append("resultCode=" + resultCode + ";")
                .append("resultMessage=" + resultMessage + ";");
                sb.append("responseJson=" + responseJson + ";");

                return sb.toString();
        }
}
