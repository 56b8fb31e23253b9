/*
 * Builds a URL-encoded JSON query string from a query type, filter conditions, sort entries and
 * paging values set through the constructor or setters. getQuery reads that shared state and adds
 * a "query" array, an "orderBy" object and a "paging" object, each only when it has content. It
 * then percent-encodes the JSON as UTF-8. When none of the three parts is present, it returns an
 * empty string rather than JSON holding only the type.
 */
package com.renvenix.cms.server.query;

import com.renvenix.cms.server.network.model.CmsQueryOrderByObject;
import com.renvenix.cms.server.network.model.CmsQueryQueryObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryMaker {
 
	private final static String TYPE = "queryType";
    private final static String QUERY = "query"; //[{prefix, field, operation, value}]
    private final static String QUERY_PREFIX = "prefix";
    private final static String QUERY_FIELD = "field";
    private final static String QUERY_OPERATION = "operation";
    private final static String QUERY_VALUE = "value";
    private final static String ORDER_BY = "orderBy"; //{field, orderType} -> orderByList: only select first element
    private final static String ORDER_BY_FIELD = "field";
    private final static String ORDER_BY_ORDER_TYPE = "orderType";
    private final static String PAGING = "paging"; //{pageNum, pageSize}
    private final static String PAGING_PAGE_NUM = "pageNum";
    private final static String PAGING_PAGE_SIZE = "pageSize";

    /**
     * Default value written under "queryType" unless setQueryType replaces it. It is sent only
     * when some other part is present.
     */
    private String queryType = "C";
    private List<CmsQueryQueryObject> queryList = new ArrayList<CmsQueryQueryObject>();
    private List<CmsQueryOrderByObject> orderByList = new ArrayList<CmsQueryOrderByObject>();
    /**
     * Zero leaves paging off. Both pageNum and pageSize must be positive for a paging object to be
     * written.
     */
    private int pageNum = 0;
    private int pageSize = 0;

    public QueryMaker() {
    }

    public QueryMaker(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;

    }
    
    public void setQueryType(String queryType) {
    	this.queryType = queryType;
    }

    /**
     * The list is stored as passed, so later changes made by the caller show up in getQuery. Null
     * is accepted and treated like an empty list.
     */
    public void setQueryList(List<CmsQueryQueryObject> queryList) {
    	this.queryList = queryList;
    }

    public void setOrderByList(List<CmsQueryOrderByObject> orderByList) {
    	this.orderByList = orderByList;
    }

    public void setPageNum(int pageNum) {
    	this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
    	this.pageSize = pageSize;
    }

    protected String getQuery() throws JSONException, UnsupportedEncodingException {
    	String ret = "";
    	
    	// Skips all JSON building when there is nothing to send. For example, pageNum 2 with
    	// pageSize 0 and no conditions or sort entries yields "".
    	if ((queryList != null && queryList.size() > 0) ||
    	    (orderByList != null && orderByList.size() > 0) ||
    	    (pageNum > 0 && pageSize > 0)) {
    		
    		CmsQueryQueryObject queryObject;
    		CmsQueryOrderByObject orderByObject;
    		JSONObject jsonObject = new JSONObject();
    		JSONObject jsonQueryObject;
    		JSONArray jsonQueryArray;
    		JSONObject jsonOrderByObject;
    		JSONObject jsonPagingObject;
    	    
    		jsonObject.put(TYPE, queryType);

    	    if (queryList != null && queryList.size() > 0) {
    	    	jsonQueryArray = new JSONArray();
	    	    // Each condition becomes one JSON object in the array, keeping the list's order.
	    	    for (CmsQueryQueryObject queryQbject : queryList) {
					queryObject = queryQbject;
	    	    	
	    	    	jsonQueryObject = new JSONObject();
	    	    	
	    	    	jsonQueryObject.put(QUERY_PREFIX, queryObject.getPrefix());
	    	    	jsonQueryObject.put(QUERY_FIELD, queryObject.getField());
	    	    	jsonQueryObject.put(QUERY_VALUE, queryObject.getValue());
	    	    	jsonQueryObject.put(QUERY_OPERATION, queryObject.getOperation());
	    	    	
	    	    	jsonQueryArray.put(jsonQueryObject);
				}
	    	    jsonObject.put(QUERY, jsonQueryArray);
    	    } 	
    	    
    	    if (orderByList != null && orderByList.size() > 0) {
    	    	orderByObject = orderByList.get(0);
    	    	
    	    	jsonOrderByObject = new JSONObject();
    	    	
    	    	jsonOrderByObject.put(ORDER_BY_FIELD, orderByObject.getField());
    	    	jsonOrderByObject.put(ORDER_BY_ORDER_TYPE, orderByObject.getOrderType());
    	    	
    	    	jsonObject.put(ORDER_BY, jsonOrderByObject);
    	    }

    	    // For example, pageNum 3 with pageSize 20 adds "paging":{"pageNum":3,"pageSize":20}.
    	    if (pageNum > 0 && pageSize > 0) {
    	    	jsonPagingObject = new JSONObject();
    	    	
    	    	jsonPagingObject.put(PAGING_PAGE_NUM, pageNum);
    	    	jsonPagingObject.put(PAGING_PAGE_SIZE, pageSize);
    	    	
    	    	jsonObject.put(PAGING, jsonPagingObject);    	    	
    	    }
    	    	
    	    // URLEncoder escapes braces, quotes and colons and turns spaces into "+", so the
    	    // result can be placed directly in a URL query parameter.
    	    ret = URLEncoder.encode(jsonObject.toString(), "UTF-8");
    	}
    	
        return ret;

    }
}
