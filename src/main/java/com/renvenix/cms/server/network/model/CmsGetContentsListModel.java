package com.renvenix.cms.server.network.model;

/**
 * The answer to a CMS contents-list request: the total count of matching contents, the domains
 * that file paths are relative to, and the echoed query. Subclasses declare the contents list of
 * their kind.
 */
public class CmsGetContentsListModel extends HttpResponseData {

    private int totalCount;
    private String publicContentsDomain;
    private String privateContentsDomain;
    private CmsQueryObject query;

    public int getTotalCount() {
        return totalCount;
    }

    public String getPublicContentsDomain() {
        return publicContentsDomain;
    }

    public String getPrivateContentsDomain() {
        return privateContentsDomain;
    }

    public CmsQueryObject getQuery() {
        return query;
    }
}
