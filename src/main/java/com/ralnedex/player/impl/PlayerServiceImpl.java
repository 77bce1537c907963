/*
 * Implements IPlayerService for the player module and registers it with ARouter under the player
 * service route; init only keeps the given Context.
 */
package com.ralnedex.player.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IPlayerService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.PlayerRouterMap;

@Route(path = PlayerRouterMap.PLAYER_SERVICE_MAP)
public class PlayerServiceImpl implements IPlayerService {

    private Context context;


    @Override
    public void init(Context context) {
        this.context = context;
    }
}
