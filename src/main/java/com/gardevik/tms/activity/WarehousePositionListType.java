/*
 * Gson type token for List<WareHousePosition>. Subclassing keeps the generic argument past
 * erasure, so JSON can be read into a typed list.
 */
package com.gardevik.tms.activity;

import com.gardevik.tms.bean.WareHousePosition;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class WarehousePositionListType extends TypeToken<List<WareHousePosition>> {

    final LocationMapActivity activity;

    WarehousePositionListType(LocationMapActivity activity) {
        this.activity = activity;
    }
}
