package com.sellatia.infomation.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IInfomationService;

public class InfomationServiceImpl implements IInfomationService {

    private Context mContext;

    @Override
    public void init(Context context) {
        // Keeps the context passed at init; before init it stays null.
        this.mContext = context;
    }
}
