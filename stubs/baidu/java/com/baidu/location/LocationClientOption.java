// Stand-in for the Baidu location SDK (com.baidu.location), which cannot be had here: only the
// members the app calls, under their real names. The options are kept but change nothing.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode;
    String coorType;
    boolean isNeedAddress;
    String addrType;
    boolean locationNotify;
    boolean needDeviceDirect;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setAddrType(String type) {
        addrType = type;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }
}
