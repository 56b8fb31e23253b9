package com.renvenix.cms.server.network.model;

/**
 * The ordering of a CMS contents query: a field and its order type ("ASC" or "DESC").
 */
public class CmsQueryOrderByObject {

    private String field;
    private String orderType;

    public CmsQueryOrderByObject(String field, String orderType) {
        this.field = field;
        this.orderType = orderType;
    }

    public String getField() {
        return field;
    }

    public String getOrderType() {
        return orderType;
    }
}
