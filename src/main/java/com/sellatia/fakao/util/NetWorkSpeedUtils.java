/*
 * Measures download speed by sampling received kilobytes once a second on a Timer thread and
 * posting the rate as text to the given Handler under msgWhat. startShowNetSpeed seeds the
 * baseline counters that showNetSpeed then compares against and updates on each tick.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils {
	private Context context;
	private Handler mHandler;
	private long lastTotalRxBytes = 0;
	private long lastTimeStamp = 0;
	private int msgWhat;

	public NetWorkSpeedUtils(Context context, Handler mHandler, int msgWhat) {
		this.context = context;
		this.mHandler = mHandler;
		this.msgWhat=msgWhat;
	}

	public void startShowNetSpeed() {
		lastTotalRxBytes = getTotalRxBytes();
		lastTimeStamp = System.currentTimeMillis();
		// The task runs on the Timer's own thread, so results leave it only as Handler messages.
		new Timer().schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
	}

	private long getTotalRxBytes() {
		// Returns 0 when per-app stats are unsupported, otherwise the device-wide received bytes
		// divided by 1024.
		return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getTotalRxBytes() / 1024);// 这里的1024是用来把Byte转换为KB的
	}

	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			showNetSpeed();
		}
	};

	private void showNetSpeed() {

		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		// Skips a tick with no elapsed time to avoid dividing by zero.
		if (nowTimeStamp-lastTimeStamp==0){
			return;
		}
		// Example: 300 KB over 1000 ms gives speed1 300 and speed2 0, shown as "300.0 kb/s".
		long speed1 = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
		long speed2 = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 % (nowTimeStamp - lastTimeStamp));//毫秒转换

		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;

		Message msg = mHandler.obtainMessage();
		msg.what = msgWhat;
		// Only the first digit of the remainder is appended after the decimal point.
		msg.obj = String.valueOf(speed1)+"."+String.valueOf(speed2).substring(0,1)+" kb/s";
		mHandler.sendMessage(msg);
	}
}
