/*
 * A text view that counts down in one-second ticks. initCountDown builds the timer and
 * startCountDown runs it. Each tick rewrites the text, and when the count ends the text becomes
 * the finish text and finish turns true.
 */
package com.velrerel.call.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import kotlin.jvm.JvmOverloads

/**
 * @Description 倒计时组件
 */

class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var countDown : CountDownTimer? = null
    /**
     * True only after onFinish has run; startCountDown resets it to false.
     */
    var finish = false
    /**
     * Any previous timer is cancelled and replaced. Call startCountDown to run it.
     */
    fun initCountDown(millisInFuture:Long,finishText:String){
        countDown?.cancel()
        println("倒计时时间:$millisInFuture")
        countDown = object : CountDownTimer(millisInFuture,1000) {
            override fun onFinish() {
               text = finishText
               finish = true
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Totals up to one minute show whole seconds, e.g. 45000 ms left gives "45秒";
                // longer totals use mm:ss on every tick, even once under a minute.
                if (millisInFuture<=60000){
                    text = "${millisUntilFinished / 1000}秒"
                }else{
                    // Example: 125000 ms left gives mis 2 and second 5, padded to "02:05".
                    val second = (millisUntilFinished%60000 / 1000).toString()
                    val mis = (millisUntilFinished / 60000).toString()
                    val fixSecond = if (second.length < 2) "0$second" else second
                    val fixMis = if (mis.length<2) "0$mis" else mis
                    text = "$fixMis:$fixSecond"
                }

            }
        }
    }

    fun startCountDown(){
        finish = false
        countDown?.start()
    }
}
