package com.sellatia.help.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IHelpService;

/**
 * Router-exposed service for the help module; it only keeps the context handed to init.
 */
public class HelpServiceImpl implements IHelpService {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
