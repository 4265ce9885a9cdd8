// Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had here: only the
// members the app calls, under their real names.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
