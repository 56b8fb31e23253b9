/*
 * Typed list holder for category models. NULL_CMS_CATEGORY_LIST_MODEL holds an empty list rather
 * than null and can be returned in place of null, but that one list object is shared by every user
 * of the constant.
 */
package com.renvenix.mydiary.store.model.contentlist;

import com.renvenix.cms.server.network.model.CmsGetContentsListModel;
import com.renvenix.mydiary.store.model.content.CmsCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class CmsCategoryListModel extends CmsGetContentsListModel {
    
    public static final CmsCategoryListModel NULL_CMS_CATEGORY_LIST_MODEL = new CmsCategoryListModel().setContents(new ArrayList<CmsCategoryModel>(0));

    private List<CmsCategoryModel> contents = null;
    
    public List<CmsCategoryModel> getContents() {
        return contents;
    }
    
    /**
     * Returns this so the call can be chained onto construction, as the constant above does.
     */
    public CmsCategoryListModel setContents(List<CmsCategoryModel> categoryModels) {
        contents = categoryModels;
        return this;
    }
}
