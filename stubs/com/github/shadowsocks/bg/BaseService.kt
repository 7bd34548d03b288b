/* Stand-in for the VPN core's service states (see Core): the order is the service's int state. */
package com.github.shadowsocks.bg

class BaseService {
    enum class State { Idle, Connecting, Connected, Stopping, Stopped }
}
