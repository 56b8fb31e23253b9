package com.renvenix.mydiary.common.network.controller;

import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.MarketType;
import com.renvenix.mydiary.common.application.GlobalApplication;
import com.renvenix.mydiary.common.util.CommonUtil;

/**
 * Requests to the app's server, whose address is the string resource server_url.
 */
public class NetworkHelper {

    public static String getServerUrl() {
        return GlobalApplication.getInstance().getString(R.string.server_url);
    }

    /**
     * Asks for the latest and the lowest supported version; the handler gets a VersionInfoModel.
     */
    public static void getVersionInfo(HttpRespParseHandler handler) {
        handler.request(getServerUrl() + "/version?package=" + CommonUtil.getPackageName()
                + "&market=" + MarketType.getCurrentMarket().getTypeInitial());
    }
}
