package com.renvenix.mydiary.store.model.content;

import com.renvenix.cms.server.network.model.CmsContentsModel;

/**
 * A category entry of the CMS; its title is the category name.
 */
public class CmsCategoryModel extends CmsContentsModel {
}
