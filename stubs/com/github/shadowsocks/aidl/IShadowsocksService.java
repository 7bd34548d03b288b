/* Stand-in for the VPN core's service interface (see Core). */
package com.github.shadowsocks.aidl;

import android.os.RemoteException;

public interface IShadowsocksService {
    /** The ordinal of BaseService.State. */
    int getState() throws RemoteException;
}
