/*
 * Serializable holder for one page of personalization results: server response fields, paging
 * info, the item list, an index and a title. mergeParams copies response fields into this object's
 * own ServerResponse, so params stays the same object for the holder's lifetime.
 */
package com.nd.hilauncherdev.personalize.imageloader;

import com.nd.hilauncherdev.net.ServerResponse;
import com.nd.hilauncherdev.personalize.domain.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalizeInfo implements Serializable {

    private ServerResponse params = new ServerResponse();
    private PageInfo info = new PageInfo();
    /**
     * Raw list; the element type is set by whoever fills it.
     */
    public ArrayList items = new ArrayList();
    public boolean flag = false;
    /**
     * No setter is shown, so isFinished reports false unless set from inside the class.
     */
    private boolean finished = false;
    private int index;
    private String title = "";

    public PageInfo getInfo() {
        return info;
    }


    public void setInfo(PageInfo info) {
        this.info = info;
    }

    public ServerResponse getParams() {
        return params;
    }

    /**
     * A null response leaves the current values; otherwise the cancel flag, result code and
     * message, retry count and response JSON are all overwritten.
     */
    public void mergeParams(ServerResponse serverResponse) {
        if (serverResponse != null) {
            this.params.setCancelled(serverResponse.isCancelled());
            this.params.setResultCode(serverResponse.getResultCode());
            this.params.setResultMessage(serverResponse.getResultMessage());
            this.params.setRetryCount(serverResponse.getRetryCount());
            this.params.setResponseJson(serverResponse.getResponseJson());
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Delegates to the merged response, so the text reflects the last mergeParams call.
        return this.params.toString();
    }
}
