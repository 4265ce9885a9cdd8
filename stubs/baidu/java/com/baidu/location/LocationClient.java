// Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had here: only the
// members the app calls, under their real names. It plays the device: the location it reports
// comes from the system properties jxb.location.province / city / district / lat / lng (defaults:
// 广东省 广州市 天河区 23.13 113.33); an empty city is a fix without an address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** 0 when a fix will be reported to the listeners (on the main thread), 1 when not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = new BDLocation(
                        System.getProperty("jxb.location.province", "广东省"),
                        System.getProperty("jxb.location.city", "广州市"),
                        System.getProperty("jxb.location.district", "天河区"),
                        Double.parseDouble(System.getProperty("jxb.location.lat", "23.13")),
                        Double.parseDouble(System.getProperty("jxb.location.lng", "113.33")));
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    public int requestOfflineLocation() {
        return requestLocation();
    }
}
