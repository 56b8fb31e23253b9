package com.renvenix.mydiary.common.network.model;

import com.renvenix.cms.server.network.model.HttpResponseData;

/**
 * The server's version reply: the latest release and the lowest version that may still run.
 */
public class VersionInfoModel extends HttpResponseData {

    private int lastVersionCode;
    private String lastVersionName;
    private int majorVersionCode;

    public int getLastVersionCode() {
        return lastVersionCode;
    }

    public String getLastVersionName() {
        return lastVersionName;
    }

    public int getMajorVersionCode() {
        return majorVersionCode;
    }
}
