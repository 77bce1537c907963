// Stand-in for Baidu location (not served here): this host has no positioning, so a started client answers
// its listeners once, on the main thread, with a "no fix" result.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(new BDLocation(option.coorType));
            }
        });
    }

    public void stop() {
        started = false;
    }
}
