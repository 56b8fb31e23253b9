/*
 * Builds the CMS contents-list URL for one page of store items and passes it to the handler's
 * request method. The items are filtered by item type and, when a category is chosen, by category
 * as well, and they are sorted by register date with the newest first. requestItemModel collects
 * the filter and order objects and gives them to a private QueryMaker subclass along with the page
 * number and size. It then appends that object's query string to the server URL, the list path and
 * the query key.
 */
package com.renvenix.mydiary.store.connect;

import com.renvenix.cms.server.network.handler.HttpRespParseHandler;
import com.renvenix.cms.server.network.model.CmsQueryOrderByObject;
import com.renvenix.cms.server.network.model.CmsQueryQueryObject;
import com.renvenix.cms.server.query.QueryMaker;
import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.application.GlobalApplication;
import com.renvenix.mydiary.common.network.controller.NetworkHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Asks the CMS for one page of store items of a type and category, newest first.
 */
public class StoreModelRequester extends QueryMaker {

    /**
     * Private, so instances exist only inside requestItemModel; the page number and size go
     * straight to QueryMaker.
     */
    private StoreModelRequester(int pageNum, int pageSize) {
        super(pageNum, pageSize);
    }

    /**
     * @param categoryIndex index into store_category_for_filename_list; 0 is every category
     */
    public static void requestItemModel(HttpRespParseHandler listener, String itemType, int categoryIndex,
            int pageNum, int pageSize) throws UnsupportedEncodingException, JSONException {
        List<CmsQueryQueryObject> queryList = new ArrayList<CmsQueryQueryObject>();
        // The type filter is always present, so every request is narrowed to one item type.
        queryList.add(new CmsQueryQueryObject(StoreConstant.QUERY_PREFIX_FIELD_SET,
                StoreConstant.QUERY_FIELD_TYPE, StoreConstant.QUERY_OPERATION_EQUAL, itemType));
        // Index 0 adds no category filter, so every category of the type comes back. Any other
        // index reads that entry of the resource array; for example, 2 filters on its third entry.
        // An index past the end of the array throws ArrayIndexOutOfBoundsException.
        if (categoryIndex != 0) {
            String category = GlobalApplication.getInstance().getResources()
                    .getStringArray(R.array.store_category_for_filename_list)[categoryIndex];
            queryList.add(new CmsQueryQueryObject(StoreConstant.QUERY_PREFIX_FIELD_SET,
                    StoreConstant.QUERY_FIELD_CATEGORY, StoreConstant.QUERY_OPERATION_EQUAL, category));
        }
        // A single descending order on register date puts the newest items at the start of each
        // page.
        List<CmsQueryOrderByObject> orderByList = new ArrayList<CmsQueryOrderByObject>();
        orderByList.add(new CmsQueryOrderByObject(StoreConstant.ORDER_FIELD_REGISTER_DATE,
                StoreConstant.ORDER_TYPE_DESCENDING));

        // Both lists are set before getQuery is called, so the query string built below includes
        // the filters and the ordering.
        StoreModelRequester queryMaker = new StoreModelRequester(pageNum, pageSize);
        queryMaker.setQueryList(queryList);
        queryMaker.setOrderByList(orderByList);
        // getQuery is already URL-encoded.
        listener.request(NetworkHelper.getServerUrl() + StoreConstant.PATH_CONTENTS_LIST + "?"
                + StoreConstant.KEY_QUERY + "=" + queryMaker.getQuery());
    }
}
