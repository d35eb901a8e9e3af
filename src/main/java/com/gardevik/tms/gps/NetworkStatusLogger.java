/*
 * Periodic task that appends the network type, the service-running state and the app's foreground
 * state to the storage log. It then triggers pending picture uploads and reposts itself on the
 * server's handler every 5000 ms.
 */
package com.gardevik.tms.gps;

import app.tms.util.AppProcessUtil;
import app.tms.util.DateUtil;
import app.tms.util.LogUtils;
import app.tms.util.StorageUtils;
import app.tms.util.UserUtil;

class NetworkStatusLogger implements Runnable
{
	final GPSLocationServer server;
	
	NetworkStatusLogger(GPSLocationServer server)
	{
		this.server = server;
	}

	@Override
	public void run() 
	{
		LogUtils.logError("GPSLocationServer", "<<<<<<<<<<<<<<<<"+ "定时器" + ">>>>>>>>>>>>>>>>");
		/* 日志 */
		StorageUtils.appendLog("网络状态0:无网络    1:WIFI    2:CMWAP     3:CMNET-----》》"
				+ UserUtil.getNetworkType(this.server.context) + "《《时间》》"+ DateUtil.now());
		StorageUtils.appendLog("服务运行状态---true服务在运行--false 服务未运行--》》"
				+ AppProcessUtil.isServiceRunning(this.server.context,
				"com.gardevik.tms.gps.GPSLocationServer") + "《《时间》》"+ DateUtil.now());
		StorageUtils.appendLog("APP运行状态--1:程序在前台运行2:程序在后台运行3:程序未启动----》》"
				+ AppProcessUtil.getForegroundState(this.server.context,
				this.server.getPackageName()) + "《《时间》》"+ DateUtil.now());

		/* 日志 */
		LogUtils.logError("GPSLocationServer",
				"<<<<<<<<<<<<<<<<"+ "当前网络状态>>>>>>>>>>>>>>>>" + UserUtil.getNetworkType(this.server.context));

		// 在此进行图片上传
		this.server.uploadPendingPictures();

		// Rescheduling comes last, so an exception thrown earlier in run ends the repetition;
		// otherwise it stops only when this runnable is removed from the handler.
		this.server.handler.postDelayed(this, 5000L);
	}
}
