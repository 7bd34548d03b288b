/*
 * Stand-in for the VPN core's service connection (see Core): binding is in-process; while the core
 * is connected, each bandwidth timeout brings the traffic the stand-in carried, which is none.
 */
package com.github.shadowsocks.aidl

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.utils.GlobalEvent

/** listenForDeath: an in-process binding never dies, so there is no death to listen for. */
class ShadowsocksConnection(listenForDeath: Boolean) {

    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats)
        fun trafficPersisted(profileId: Long)
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected()
        fun onBinderDied()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var callback: Callback? = null
    private var bandwidthTimeout = 0L
    private val trafficTick = object : Runnable {
        override fun run() {
            val callback = callback ?: return
            if (Core.state == BaseService.State.Connected) {
                val stats = TrafficStats(0L, 0L)
                callback.trafficUpdated(0L, stats)
                GlobalEvent.INSTANCE.uploadStr.value = Formatter.formatFileSize(Core.app, stats.txTotal)
                GlobalEvent.INSTANCE.downloadStr.value = Formatter.formatFileSize(Core.app, stats.rxTotal)
            }
            handler.postDelayed(this, bandwidthTimeout)
        }
    }

    fun connect(context: Context, callback: Callback) {
        if (this.callback != null) return
        this.callback = callback
        Core.register(callback)
        setBandwidthTimeout(bandwidthTimeout)
    }

    fun disconnect(context: Context) {
        callback?.let { Core.unregister(it) }
        callback = null
        handler.removeCallbacks(trafficTick)
    }

    /** 0 stops the traffic updates. */
    fun setBandwidthTimeout(timeout: Long) {
        bandwidthTimeout = timeout
        handler.removeCallbacks(trafficTick)
        if (timeout > 0 && callback != null) handler.postDelayed(trafficTick, timeout)
    }
}
