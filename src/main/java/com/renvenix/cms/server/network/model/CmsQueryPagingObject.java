package com.renvenix.cms.server.network.model;

/**
 * The paging of a CMS contents query, as the server echoes it: a 1-based page number and the
 * page size.
 */
public class CmsQueryPagingObject {

    private int pageNum;
    private int pageSize;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
}
