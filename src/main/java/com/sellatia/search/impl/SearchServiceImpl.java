/*
 * Router-registered search service that keeps the context handed to init and reports the two
 * launch-type codes. The values 2 and 1 match SearchActivity's TYPE_SEARCH_FOR_RESULT and
 * TYPE_NORMAL, so callers can launch the search screen in either mode without referring to the
 * activity class.
 */
package com.sellatia.search.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.ISearchService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.SearchRouterMap;

@Route(path = SearchRouterMap.SEARCH_SERVICE_MAP)
public class SearchServiceImpl implements ISearchService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public int getTypeForResult() {
        // Code for the mode in which a picked topic is returned to the caller, equal to
        // SearchActivity.TYPE_SEARCH_FOR_RESULT.
        return 2;
    }

    @Override
    public int getTypeNormal() {
        // Code for ordinary browsing, equal to SearchActivity.TYPE_NORMAL.
        return 1;
    }
}
