package com.renvenix.cms.server.network.model;

/**
 * One filter of a CMS contents query: the field set it belongs to (prefix), the field, the
 * operation and the value, as QueryMaker writes them.
 */
public class CmsQueryQueryObject {

    private String prefix;
    private String field;
    private String operation;
    private String value;

    public CmsQueryQueryObject(String prefix, String field, String operation, String value) {
        this.prefix = prefix;
        this.field = field;
        this.operation = operation;
        this.value = value;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getField() {
        return field;
    }

    public String getOperation() {
        return operation;
    }

    public String getValue() {
        return value;
    }
}
