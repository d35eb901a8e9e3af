/*
 * Parses the waybill-list reply of an asynchronous HTTP request and stores the result in the
 * shared pendingWaybills field of the GPSLocationServer passed in. onSuccess checks the success
 * flag first. It then turns each entry of the obj array into a WaybillBean holding its shipping
 * points and its warehouses, and each warehouse holds its operation logs. The list is replaced
 * only after the success check passes, so a rejected request, or a call to the empty onFailure,
 * leaves the previous list in place. Parse errors inside one waybill are caught per entry, so a
 * partly filled bean is still added.
 */
package com.gardevik.tms.gps;

import android.util.Log;

import app.ui.toast.ToastUtil;

import com.gardevik.tms.bean.Shippoint;
import com.gardevik.tms.bean.WarehouseLogs;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WaybillResponseHandler extends AsyncHttpResponseHandler {
    final GPSLocationServer server;

    WaybillResponseHandler(GPSLocationServer server) {
        this.server = server;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        JSONArray result;
        // The outer try covers the whole body. If obj is missing or not an array, getJSONArray
        // throws before the list is replaced, so the old pendingWaybills stays.
        try {
            JSONObject jsonObject = new JSONObject(new String(responseBody));
            Log.e("json", jsonObject.toString() + "--");
            String success = jsonObject.optString("success");
            // Only the string "true" passes; optString turns a JSON boolean true into "true" as
            // well, while a missing key gives an empty string and takes the error branch.
            if (!(success.equals("true"))) {
                ToastUtil.showShortToast(jsonObject.optString("errorinfo"));
                return;
            }
            result = jsonObject.getJSONArray("obj");
            // A fresh list is assigned before the loop, so it starts empty and grows one bean per
            // parsed entry.
            server.pendingWaybills = new ArrayList<WaybillBean>();
            for (int i = 0; i < result.length(); i++) {
                WaybillBean waybillBean = new WaybillBean();
                try {
                    // jsonObject now points at the current waybill entry; the warehouse loop below
                    // reads vehicle_plan and id from it, not from the warehouse object.
                    jsonObject = result.getJSONObject(i);
                    JSONArray spJsonArray = null, whJsonArray = null;
                    if (jsonObject.has("shippointList")) {
                        spJsonArray = jsonObject.getJSONArray("shippointList");
                    }
                    if (jsonObject.has("warehouseList")) {
                        whJsonArray = jsonObject.getJSONArray("warehouseList");
                    }
                    if (jsonObject.has("id")) {
                        waybillBean.setId(jsonObject.optString("id"));
                    }

                    List<Shippoint> spList = new ArrayList<Shippoint>();
                    // shipSign belongs to the whole waybill: it starts false and becomes true as
                    // soon as any shipping point has a non-empty shipSignLogs array. For example,
                    // three points where only the second has logs still give true.
                    waybillBean.setShipSign(false);
                    // 遍历货运地址
                    if (spJsonArray != null) {
                        for (int j = 0; j < spJsonArray.length(); j++) {
                            Shippoint shippoint = new Shippoint();
                            JSONObject js = spJsonArray.getJSONObject(j);
                            if (js.has("name")) {
                                shippoint.setName(js.optString("name"));
                            }
                            if (js.has("lat")) {
                                shippoint.setLat(js.optDouble("lat"));
                            }
                            if (js.has("lng")) {
                                shippoint.setLng(js.optDouble("lng"));
                            }
                            if (js.has("id")) {
                                shippoint.setId(js.optString("id"));
                            }

                            // 签收记录判断
                            JSONArray signPicArray = null;
                            if (js.has("shipSignLogs") && !js.isNull("shipSignLogs")) {
                                signPicArray = js.getJSONArray("shipSignLogs");
                            }

                            // shipSignLogs存在，说明已经签收
                            if (signPicArray != null && signPicArray.length() > 0) {
                                waybillBean.setShipSign(true);
                            }

                            spList.add(shippoint);
                        }
                    }

                    waybillBean.setShList(spList);

                    List<WarehouseMap> whList = new ArrayList<WarehouseMap>();
                    // 遍历仓库地址
                    if (whJsonArray != null) {
                        for (int k = 0; k < whJsonArray.length(); k++) {
                            WarehouseMap warehouseMap = new WarehouseMap();
                            JSONObject js = whJsonArray.getJSONObject(k);
                            if (js.has("id")) {
                                warehouseMap.setId(js.optInt("id"));
                            }
                            if (js.has("address")) {
                                warehouseMap.setAddress(js.optString("address"));
                            }
                            if (js.has("name")) {
                                warehouseMap.setName(js.optString("name"));
                            }
                            if (js.has("lat")) {
                                warehouseMap.setLat(js.optDouble("lat"));
                            }
                            if (js.has("lng")) {
                                warehouseMap.setLng(js.optDouble("lng"));
                            }
                            if (js.has("attribute_code")) {
                                // getBoolean throws when the value is neither a boolean nor a
                                // true/false string. The catch below then skips the rest of this
                                // waybill, so setWhList is not reached, while the bean with its
                                // shipping points is still added.
                                warehouseMap.setAttribute_code(js.getBoolean("attribute_code"));
                            }
                            if (jsonObject.has("vehicle_plan")) {
                                warehouseMap.setVehicle_plan(jsonObject.optInt("vehicle_plan"));
                            }
                            if (jsonObject.has("id")) {
                                // optInt turns a numeric id such as "42" into 42 and gives 0 when
                                // the id cannot be read as a number.
                                warehouseMap.setWaybillId(jsonObject.optInt("id"));
                            }


                            // 遍历操作日志
                            JSONArray logsArray = null;
                            if (js.has("logs")) {
                                logsArray = js.getJSONArray("logs");
                            }
                            List<WarehouseLogs> logsList = new ArrayList<WarehouseLogs>();
                            // logs存在
                            if (logsArray != null && logsArray.length() > 0) {
                                for (int m = 0; m < logsArray.length(); m++) {
                                    JSONObject logJson = logsArray.getJSONObject(m);
                                    WarehouseLogs logs = new WarehouseLogs();
                                    if (logJson.has("type")) {
                                        logs.setType(logJson.getString("type"));
                                        // mixType is overwritten by each log that has a type, so
                                        // it ends as the type of the last such log.
                                        warehouseMap.setMixType(logJson.getString("type"));
                                    }
                                    logsList.add(logs);
                                }
                                // setWarehouseLogs is called only for a non-empty logs array; with
                                // no logs the warehouse is left without that call.
                                warehouseMap.setWarehouseLogs(logsList);
                            }

                            whList.add(warehouseMap);
                        }
                    }

                    waybillBean.setWhList(whList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The bean is added even when the inner catch fired, so pendingWaybills keeps one
                // bean per entry of obj.
                server.pendingWaybills.add(waybillBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored: there is no toast, and pendingWaybills is left as it was.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
