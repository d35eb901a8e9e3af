/*
 * Turns one page of the waybill list reply into WaybillBean objects appended to
 * WaybillFragment.waybills, then saves the list, announces it and updates the adapter. Page 1
 * clears existing rows first, so a refresh replaces the list while later pages extend it. Each
 * element's nested shippointList and warehouseList become Shippoint and WarehouseMap lists. The
 * empty-state view layout_no is shown when page 1 yields no rows, and on a server error, a parse
 * error or a transport failure.
 */
package com.gardevik.tms.fragment;

import android.util.Log;
import android.view.View;

import app.dispatch.WaybillListAdapter;
import app.ui.toast.ToastUtil;
import app.tms.util.PreferenceUtil;

import com.gardevik.tms.bean.Shippoint;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WaybillListHandler extends AsyncHttpResponseHandler {
    final WaybillFragment fragment;
    /**
     * The requested page; 1 replaces the fragment's rows, and any other value appends to them.
     */
    final int page;

    WaybillListHandler(WaybillFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onStart() {
        this.fragment.activity.showLoadingUncancelable();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // onFinish follows both success and failure, so the loading shown in onStart is hidden
        // either way.
        this.fragment.activity.hideLoading();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject jsonobj = new JSONObject(new String(responseBody));
            Log.e("json---", jsonobj.toString() + "--");
            if (jsonobj.optString("success").equals("true")) {
                // Clearing happens only inside a successful reply, so a failed refresh keeps the
                // rows already in memory.
                if (this.page == 1 && this.fragment.waybills.size() > 0) {
                    this.fragment.waybills.clear();
                }
                // A missing or non-object obj throws here and ends in the catch, which shows the
                // empty view.
                JSONObject result = jsonobj.getJSONObject("obj");
                JSONArray bills = null;
                // A missing list key makes get throw and ends in the catch. A JSON null list
                // prints as null and takes the else branch, which shows the empty view on any
                // page.
                if (!result.get("list").toString().equals("null")) {
                    if (result.has("list")) {
                        bills = result.getJSONArray("list");
                    }
                    if (bills != null) {
                        if (bills.length() > 0) {
                            // An empty array on a later page leaves the view unchanged, so loaded
                            // rows stay visible.
                            this.fragment.layout_no.setVisibility(View.GONE);
                        } else if (this.page == 1) {
                            this.fragment.layout_no.setVisibility(View.VISIBLE);
                        }
                        // Fields are copied only when present, so absent ones keep the bean's
                        // defaults. optString turns a JSON null into the text null; only
                        // PickupInfo, diversion and scheduleTime convert that text.
                        for (int index = 0; index < bills.length(); index++) {
                            WaybillBean waybill = new WaybillBean();
                            JSONObject dispatchChild = bills.getJSONObject(index);
                            if (dispatchChild.has("id")) {
                                waybill.setId(dispatchChild.optString("id"));
                            }
                            if (dispatchChild.has("status")) {
                                waybill.setStatus(dispatchChild.optString("status"));
                            }
                            if (dispatchChild.has("warehouseCode")) {
                                waybill.setWarehouseCode(dispatchChild.optString("warehouseCode"));
                            }
                            if (dispatchChild.has("PickupInfo")) {
                                String pickInfo = dispatchChild.optString("PickupInfo");
                                // Empty, blank or null pickup info becomes a fixed placeholder
                                // label; any other value gets a percent sign, so 45 becomes 45%.
                                if (pickInfo == null || pickInfo.trim().length() == 0 || pickInfo.equals("null")) {
                                    pickInfo = "未分拣";
                                } else {
                                    pickInfo = pickInfo + "%";
                                }
                                waybill.setPickupInfo(pickInfo);
                            }
                            if (dispatchChild.has("waybill_code")) {
                                waybill.setWaybillcode(dispatchChild.optString("waybill_code"));
                            }
                            if (dispatchChild.has("vehicle_plan")) {
                                waybill.setVehicleplan(dispatchChild.optString("vehicle_plan"));
                            }
                            if (dispatchChild.has("category")) {
                                waybill.setCategory(dispatchChild.optString("category"));
                            }

                            if (dispatchChild.has("loadCode")) {
                                waybill.setExt_loadCode(dispatchChild.optString("loadCode"));
                            }
                            if (dispatchChild.has("ext_totalVolume")) {
                                waybill.setExt_totalVolume(dispatchChild.optString("ext_totalVolume"));
                            }
                            if (dispatchChild.has("diversion")) {
                                // A text null diversion is stored as a real null, whereas a text
                                // null scheduleTime below becomes an empty string.
                                waybill.setDiversion("null".equals(dispatchChild.optString("diversion")) ? null : dispatchChild.optString("diversion"));
                            }
                            if (dispatchChild.has("plate")) {
                                waybill.setPlate(dispatchChild.optString("plate"));
                            }
                            if (dispatchChild.has("scheduleTime")) {
                                waybill.setSchedule("null".equals(dispatchChild.optString("scheduleTime")) ? "" : dispatchChild.optString("scheduleTime"));
                            }
                            if (dispatchChild.has("slock")){
                                waybill.setSlock(dispatchChild.optString("slock"));
                            }

                            // A missing or JSON null shippointList stores null, not an empty list;
                            // an empty array stores an empty list.
                            if ((!dispatchChild.has("shippointList")) || dispatchChild.get("shippointList").toString().equals("null")) {
                                waybill.setShList(null);
                            } else {
                                JSONArray points = dispatchChild.getJSONArray("shippointList");
                                List shippoints = new ArrayList();
                                // Each point also records its waybill's id, parsed as an int from
                                // the id string set above.
                                for (int ind = 0; ind < points.length(); ind++) {
                                    Shippoint point = new Shippoint();
                                    JSONObject childPoint = points.getJSONObject(ind);
                                    if (childPoint.has("name")) {
                                        point.setName(childPoint.optString("name"));
                                    }
                                    if (childPoint.has("id")) {
                                        point.setId(childPoint.optString("id"));
                                    }
                                    //当前所属列表中运单的ID
                                    point.setWaybillId(Integer.parseInt(waybill.getId()));
                                    shippoints.add(point);
                                }
                                waybill.setShList(shippoints);
                            }
                            if ((!dispatchChild.has("warehouseList")) || dispatchChild.get("warehouseList").toString().equals("null")) {
                                waybill.setWhList(null);
                            } else {
                                JSONArray warehouses = dispatchChild.getJSONArray("warehouseList");
                                List wareHouses = new ArrayList();
                                // Each WarehouseMap gets only the name and the three totals;
                                // ext_totalCount goes through setExt_count.
                                for (int ind = 0; ind < warehouses.length(); ind++) {
                                    WarehouseMap inHouse = new WarehouseMap();
                                    JSONObject childHouse = warehouses.getJSONObject(ind);
                                    if (childHouse.has("name")) {
                                        inHouse.setName(childHouse.optString("name"));
                                    }
                                    if (childHouse.has("ext_totalBoxnum")) {
                                        inHouse.setExt_totalBoxnum(childHouse.optString("ext_totalBoxnum"));
                                    }
                                    if (childHouse.has("ext_totalCount")) {
                                        inHouse.setExt_count(childHouse.optString("ext_totalCount"));
                                    }
                                    if (childHouse.has("ext_totalVolume")) {
                                        inHouse.setExt_totalVolume(childHouse.optString("ext_totalVolume"));
                                    }
                                    wareHouses.add(inHouse);
                                }
                                waybill.setWhList(wareHouses);
                            }
                            this.fragment.waybills.add(waybill);
                        }
                    } else if (this.page == 1) {
                        this.fragment.layout_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.fragment.layout_no.setVisibility(View.VISIBLE);
                }
                // The whole accumulated list is saved under user_bill_list, not just this page,
                // and the key is then posted on EventBus; this happens even when the empty view
                // was just shown.
                PreferenceUtil.save(this.fragment.activity, "user_bill_list", this.fragment.waybills);
                EventBus.getDefault().post("user_bill_list");
                // The first successful reply creates and attaches the adapter, and later replies
                // pass it the same fragment list through setWaybills.
                if (this.fragment.adapter == null) {
                    this.fragment.adapter = new WaybillListAdapter(this.fragment.activity, this.fragment.waybills, 1);
                    this.fragment.listview.setAdapter(this.fragment.adapter);
                } else {
                    this.fragment.adapter.setWaybills(this.fragment.waybills);
                }
            } else {
                // A reply whose success is not true shows its errorinfo and the empty view, but
                // leaves the rows in memory untouched.
                ToastUtil.showShortToast(jsonobj.optString("errorinfo"));
                this.fragment.layout_no.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            this.fragment.layout_no.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] header, byte[] bytes, Throwable error) {
        // A transport failure only shows the empty view; the rows stay, and the fragment's page
        // counter keeps the value the listener gave it.
        this.fragment.layout_no.setVisibility(View.VISIBLE);
    }
}
