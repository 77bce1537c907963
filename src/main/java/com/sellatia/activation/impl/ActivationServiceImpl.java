package com.sellatia.activation.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IActivationService;

/**
 * Holds the context passed to init for later use; it stays null until init is called.
 */
public class ActivationServiceImpl implements IActivationService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
