// Stand-in for the Baidu location SDK, which no registry serves: the listener that LocationClient
// calls with each location result.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
