/*
 * Handles one picture upload in a chain. Every outcome, success or not, calls uploadPicturesFrom
 * with the next index, so paths are sent one at a time. The shared failedItems list travels
 * through the chain and collects each path whose upload failed, did not return "true" for success,
 * or returned unparseable JSON.
 */
package com.gardevik.tms.gps;

import app.tms.util.LogUtils;

import com.gardevik.tms.db.ImgRecord;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoUploadHandler extends AsyncHttpResponseHandler
{
	final GPSLocationServer server;
	/**
	 * Shared with the rest of the chain rather than owned by one handler.
	 */
	final List failedItems;
	final String imagePath;
	final ImgRecord dbRecord;
	final String[] paths;
	final int index;
	
	PhotoUploadHandler(GPSLocationServer server, List failedItems, String imagePath,
			ImgRecord dbRecord, String[] paths, int currentIndex)
	{
		this.server = server;
		this.failedItems = failedItems;
		this.imagePath = imagePath;
		this.dbRecord = dbRecord;
		this.paths = paths;
		this.index = currentIndex;
	}

	@Override
	public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
			Throwable throwable) 
	{
		this.failedItems.add(imagePath);
		// The next upload starts before the error body is logged.
		this.server.uploadPicturesFrom(dbRecord, this.paths, index + 1, this.failedItems);
		
		if(responseBody != null)
		{
			LogUtils.logWarning("GPSLocationServer", ".图片上传服务ERROR." + new String(responseBody));
		}
	}
	
	@Override
	public void onFinish()
	{
		super.onFinish();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) 
	{
		try 
		{
			JSONObject result = new JSONObject(new String(responseBody));
			String success = result.optString("success");
			String id = result.optString("obj");
			LogUtils.logWarning("GPSLocationServer", ".图片上传服务SUCCESS.-----> ID >>" + id);
			
			// A reply without "true" for success counts as failed even though the request
			// completed; obj is only logged.
			if (!"true".equals(success))
			{
				this.failedItems.add(imagePath);
			}
			this.server.uploadPicturesFrom(dbRecord, this.paths, index + 1, this.failedItems);
		}
		catch (JSONException e)
		{
			this.failedItems.add(imagePath);
			this.server.uploadPicturesFrom(dbRecord, this.paths, index + 1, this.failedItems);
			e.printStackTrace();
		}
	}
}
