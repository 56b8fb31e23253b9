package com.renvenix.cms.server.network.model;

/**
 * The query a CMS list answer was computed from, echoed by the server under "query" with the keys
 * QueryMaker writes; the client reads its paging.
 */
public class CmsQueryObject {

    private CmsQueryPagingObject paging;

    public CmsQueryPagingObject getPaging() {
        return paging;
    }
}
