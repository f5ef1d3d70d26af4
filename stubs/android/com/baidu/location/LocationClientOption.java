// Stand-in for the Baidu location SDK, which no registry serves: the options of a LocationClient;
// only whether an address is wanted.
package com.baidu.location;

public class LocationClientOption {
    private boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
