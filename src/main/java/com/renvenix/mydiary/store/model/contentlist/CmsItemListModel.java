/*
 * Typed list holder for item models. NULL_CMS_ITEM_LIST_MODEL gives an empty, non-null list that
 * can be returned in place of null, and that one list object is shared by every user of the
 * constant.
 */
package com.renvenix.mydiary.store.model.contentlist;

import com.renvenix.cms.server.network.model.CmsGetContentsListModel;
import com.renvenix.mydiary.store.model.content.CmsItemModel;

import java.util.ArrayList;
import java.util.List;

public class CmsItemListModel extends CmsGetContentsListModel {

    public static final CmsItemListModel NULL_CMS_ITEM_LIST_MODEL = new CmsItemListModel().setContents(new ArrayList<CmsItemModel>(0));

    /**
     * Null on a new instance until setContents is called.
     */
    private List<CmsItemModel> contents = null;

    public List<CmsItemModel> getContents() {
        return contents;
    }

    public CmsItemListModel setContents(List<CmsItemModel> contents) {
        this.contents = contents;
        return this;
    }
}
