/*
 * Registers the mock module's IMockService under the MOCK_SERVICE_MAP route, so other modules can
 * reach it through the router. init keeps the given context, and checkToMockGameByMockId passes
 * straight through to CommonHttp.
 */
package com.sellatia.mock.impl;

import android.content.Context;

import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IMockService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MockRouterMap;

@Route(path = MockRouterMap.MOCK_SERVICE_MAP)
public class MockServiceImpl implements IMockService {
    private Context mContext;


    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void checkToMockGameByMockId(BaseActivity activity, String from, int mockId) {
        CommonHttp.checkToMockGameByMockId(activity, from, mockId);
    }
}
