/* Stand-in for the VPN core's traffic totals (see Core), in bytes. */
package com.github.shadowsocks.aidl

class TrafficStats(val txTotal: Long, val rxTotal: Long)
