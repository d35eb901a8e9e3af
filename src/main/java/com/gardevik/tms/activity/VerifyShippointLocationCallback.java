package com.gardevik.tms.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.gardevik.tms.gps.GPSLocationServer;

class VerifyShippointLocationCallback  implements Handler.Callback{

	final VerifyShippointActivity activity;
	 
	VerifyShippointLocationCallback(VerifyShippointActivity activity)
	{
		this.activity = activity;
	}

	public boolean handleMessage(Message message)
	{
		GPSLocationServer server = GPSLocationServer.getInstance();
		BDLocation location = server.getBdLocation();
		long lastLocationTime = server.getLastLocationTime();
		// A fix younger than 600000 ms (10 minutes) is posted at once.
		if((System.currentTimeMillis() - lastLocationTime < activity.locationValidMillis) && location != null)
		{
			activity.locatingDialog.cancel();
			activity.postLocation(location);
		} else
		if(activity.countdownSeconds > 1)
		{
			// Shows the count, then decrements it: from 5 the ticks read 5, 4, 3, 2.
			activity.locatingDialog.setMessage(String.format("\u6B63\u5728\u6536\u96C6\u4F4D\u7F6E\u4FE1\u606F %d .. ", activity.countdownSeconds--));
			// The next tick goes back to the handler that delivered this one (countdownCallback).
			message.getTarget().sendEmptyMessageDelayed(0, 1000L);
		} else
		{
			// Once the countdown ends, a stale location is posted; with none at all the submit fails.
			activity.locatingDialog.cancel();
			if (location != null)
				activity.postLocation(location);
			else
				activity.showErrorDialog("提交失败");
		}
		return false;
	}
}
