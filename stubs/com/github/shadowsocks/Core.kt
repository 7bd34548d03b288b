/*
 * Stand-in for the VPN core (com.github.shadowsocks): the real one is a device's VpnService plus a
 * native engine, which no registry serves. It keeps the members the app calls and works from its
 * input: a connect opens a TCP connection to the saved node's ip and port and reports the states a
 * VPN service reports. It carries no traffic.
 */
package com.github.shadowsocks

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.NodeBean
import com.github.shadowsocks.utils.GsonUtil
import com.github.shadowsocks.utils.SPUtils
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

object Core {
    const val CONNECT_TIMEOUT_MS = 5000

    lateinit var app: Application

    @Volatile
    var state = BaseService.State.Idle
        private set

    val service = object : IShadowsocksService {
        override fun getState(): Int = Core.state.ordinal
    }

    private val handler = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()
    private val callbacks = CopyOnWriteArrayList<ShadowsocksConnection.Callback>()
    private var socket: Socket? = null

    /** A new process starts with no VPN running and no one listening. */
    fun init(app: Application, configureClass: Class<*>) {
        this.app = app
        callbacks.clear()
        worker.execute { closeSocket() }
        state = BaseService.State.Idle
    }

    /** Connects to the node saved under SPUtils.SELECT_SERVER. */
    fun startService() {
        val saved = SPUtils(app).getString(SPUtils.SELECT_SERVER)
        val node = GsonUtil.fromJson(saved, NodeBean::class.java)
        changeState(BaseService.State.Connecting, null, null)
        worker.execute {
            closeSocket()
            if (node == null) {
                changeState(BaseService.State.Stopped, null, "no server selected")
                return@execute
            }
            val connection = Socket()
            try {
                connection.connect(InetSocketAddress(node.ip, node.port), CONNECT_TIMEOUT_MS)
                socket = connection
                changeState(BaseService.State.Connected, node.city, null)
            } catch (e: IOException) {
                connection.close()
                changeState(BaseService.State.Stopped, null, "cannot reach ${node.ip}:${node.port}: ${e.message}")
            }
        }
    }

    fun stopService() {
        changeState(BaseService.State.Stopping, null, null)
        worker.execute {
            closeSocket()
            changeState(BaseService.State.Stopped, null, null)
        }
    }

    /** Connects again, to the node saved now. */
    fun reloadService() = startService()

    /** The stand-in shows no notification, so it has no channels to update. */
    fun updateNotificationChannels() {}

    internal fun register(callback: ShadowsocksConnection.Callback) {
        callbacks.addIfAbsent(callback)
        handler.post { if (callbacks.contains(callback)) callback.onServiceConnected(service) }
    }

    internal fun unregister(callback: ShadowsocksConnection.Callback) {
        callbacks.remove(callback)
    }

    private fun changeState(newState: BaseService.State, profileName: String?, msg: String?) {
        handler.post {
            state = newState
            callbacks.forEach { it.stateChanged(newState, profileName, msg) }
        }
    }

    private fun closeSocket() {
        try {
            socket?.close()
        } catch (ignored: IOException) {
        }
        socket = null
    }
}
