package com.renvenix.cms.server.network.model;

import java.util.List;

/**
 * The query a CMS list answer was computed from, echoed by the server under "query": the same
 * keys QueryMaker writes.
 */
public class CmsQueryObject {

    private String queryType;
    private List<CmsQueryQueryObject> query;
    private CmsQueryOrderByObject orderBy;
    private CmsQueryPagingObject paging;

    public String getQueryType() {
        return queryType;
    }

    public List<CmsQueryQueryObject> getQuery() {
        return query;
    }

    public CmsQueryOrderByObject getOrderBy() {
        return orderBy;
    }

    public CmsQueryPagingObject getPaging() {
        return paging;
    }
}
