/*
 * Starts an endless pulse on a view that grows by ten percent and shrinks back, and returns the
 * animation so the caller can stop it.
 */
package com.lanratec.app.vpn.util

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

object AnimUtils {
    @SuppressLint("ObjectAnimatorBinding")
    fun bigSmallAnim(view: View): Animation {
        //关于Scale的一个动画类
        view.clearAnimation()
        // Both axes scale from 1.0 to 1.1 about the 0.5 pivot point; with REVERSE, each 1500 ms
        // run alternates growing and shrinking.
        val scale = ScaleAnimation(
            1.0f, 1.1f, 1.0f,
            1.1f, 1, 0.5f, 1, 0.5f
        )
        //时间间隔
        scale.duration = 1500
        //动画的重复模式 如果是RESTART 那么在动画一闪一闪的状态
        scale.repeatMode = Animation.REVERSE
        //设置重复次数
        scale.repeatCount = Animation.INFINITE
        view.startAnimation(scale)
        return scale
    }
}
