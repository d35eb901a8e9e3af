/*
 * Receives Baidu location fixes and feeds the accepted ones into GPSLocationServer state. Only GPS
 * and network fixes are kept. A fix goes further only when its own timestamp is newer than the
 * static lastFixTime. It is then saved to preferences and currentLatLng, drives the ship-point and
 * warehouse checks, reaches every registered LocationCallback, and is stored in the location
 * database as a Position.
 */
package com.gardevik.tms.gps;

import app.tms.util.LogUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.gardevik.dataplatform.protocal.Position;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

class BaiduLocationListener extends BDAbstractLocationListener 
{
	final GPSLocationServer server;
	
	BaiduLocationListener(GPSLocationServer server)
	{
		this.server = server;
	}

	@Override
	public void onReceiveLocation(BDLocation location) 
	{
		if (null != location) 
		{
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			String locTime = location.getTime();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try 
			{
				// The fix time must match "yyyy-MM-dd HH:mm:ss"; a ParseException skips the whole
				// fix.
				Date currentTime = dateFormat.parse(locTime);
				int locationType = location.getLocType();
				
				if(locationType != BDLocation.TypeGpsLocation 
						&& locationType != BDLocation.TypeNetWorkLocation){
					
					return;
				}
				
				server.bdLocation = location;
				// 61 ： GPS定位结果，GPS定位成功
				if(locationType != BDLocation.TypeGpsLocation
						&& locationType != BDLocation.TypeNetWorkLocation)
				{
					return;
				}
					
				// Wall-clock time is recorded for every accepted fix, even one that is later
				// dropped as stale.
				server.lastLocationTime = System.currentTimeMillis();
				
				// lastFixTime is static, so a fix stamped at or before the last kept one is
				// skipped across all instances.
				if (currentTime.getTime() > GPSLocationServer.lastFixTime) {
					GPSLocationServer.lastFixTime = currentTime.getTime();// 更新最后定位时间

					// Stored as longitude first, then latitude.
					server.sharedPrefs.putString("loc_bd", longitude + ","
							+ latitude);

					server.currentLatLng = new LatLng(location.getLatitude(),
							location.getLongitude());
					// These checks run only after currentLatLng holds this fix.
					server.checkShipPoints();
					server.checkWarehouseMaps();

					if (server.listeners != null) 
					{
						Iterator<LocationCallback> listenerIterator = server.listeners
								.iterator();
						while (listenerIterator.hasNext()) 
						{
							LocationCallback callback = listenerIterator
									.next();
							// Listeners receive latitude first, then longitude.
							callback.onLocation(location.getLatitude(),
									location.getLongitude());
						}
					}

					// Speed is divided by 3.6 and truncated to int, so 50 becomes 13; a fix
					// without speed records 0.
					int speed = location.hasSpeed() ? (int) (location.getSpeed() / 3.6f) : 0;
					// 时间减去8小时时差
					Position position = new Position(location.getLatitude(),
							location.getLongitude(), location.getAltitude(),
							GPSLocationServer.lastFixTime - 28800000L,
							speed, location.getDirection(),
							location.getLocType(), Position.COORD_BD);

					// The saved position is timed from lastFixTime, which was just set to this
					// fix's timestamp; the returned id and the row count are only logged.
					long id = server.locationDb.saveBdPosition(position);
					LogUtils.logInfo("GPSLocationServer",
							"<<<<<<<<<<插入结果>>>>>>>>>>" + " pos:"
									+ position.toString() + " " + id
									+ " 当前点数 〉〉" + server.locationDb.countBdPositions());

				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}
}
