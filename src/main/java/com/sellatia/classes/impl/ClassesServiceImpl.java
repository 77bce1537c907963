package com.sellatia.classes.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IClassesService;

/**
 * Module service entry. It only keeps the Context that init hands it.
 */
public class ClassesServiceImpl implements IClassesService {
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
