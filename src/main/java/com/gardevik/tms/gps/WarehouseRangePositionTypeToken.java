/*
 * Fixes List<WareHousePosition> as a runtime type Gson can read through this subclass, and stores
 * the GPSLocationServer given to its constructor.
 */
package com.gardevik.tms.gps;

import com.gardevik.tms.bean.WareHousePosition;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass so Gson can read the List<WareHousePosition> element type at runtime.
 */
class WarehouseRangePositionTypeToken extends TypeToken<List<WareHousePosition>>
{
	final GPSLocationServer server;
	
	WarehouseRangePositionTypeToken(GPSLocationServer server)
	{
		this.server = server;
	}
}
