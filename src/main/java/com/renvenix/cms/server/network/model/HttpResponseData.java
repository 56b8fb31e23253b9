package com.renvenix.cms.server.network.model;

/**
 * Base of every parsed server reply. Subclasses need a no-argument constructor and name their
 * fields as the reply's JSON keys.
 */
public class HttpResponseData {

    private int resultCode;
    private String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
