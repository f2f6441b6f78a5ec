/*
 * Serializable result holder: mergeParams overwrites its ServerResponse fields from a given
 * response, and payload carries an untyped result.
 */
package com.nd.hilauncherdev.personalize.imageloader;

import com.nd.hilauncherdev.net.ServerResponse;

import java.io.Serializable;

public class PersonalizeState implements Serializable {

    private boolean loaded = false;
    private ServerResponse params = new ServerResponse();
    public Object payload;

    public ServerResponse getParams() {
        return params;
    }

    /**
     * A null response is ignored; otherwise five fields are copied, keeping params as the same
     * object.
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
}
