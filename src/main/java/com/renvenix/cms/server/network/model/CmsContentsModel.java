package com.renvenix.cms.server.network.model;

/**
 * One entry of a CMS contents list: its title and its register date in epoch milliseconds.
 * Subclasses add the field set of their kind of content.
 */
public class CmsContentsModel {

    private String title;
    private long registerDate;

    public String getTitle() {
        return title;
    }

    public long getRegisterDate() {
        return registerDate;
    }
}
