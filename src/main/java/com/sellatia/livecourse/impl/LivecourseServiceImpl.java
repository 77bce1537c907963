package com.sellatia.livecourse.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.ILivecourseService;

public class LivecourseServiceImpl implements ILivecourseService {
    private Context mContext;

    @Override
    public void init(Context context) {
        // The context is only stored here; nothing else is set up.
        mContext = context;
    }
}
