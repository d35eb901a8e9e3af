/*
 * Handles one page of the warehouse request for a WarehouseFragment. It shows the activity's
 * loading view while the request runs, parses each warehouse and its logs into WarehouseMap
 * objects, and adds them to the fragment's shared warehouseMaps list. After parsing, it creates
 * the list adapter on the first reply or updates the existing one. Along the way, a log of type
 * 300 marks the matching cached waybill as status 300 and posts an event. Each request needs its
 * own handler, because the page number is fixed at construction.
 */
package com.gardevik.tms.fragment;

import android.util.Log;
import android.view.View;

import app.ui.toast.ToastUtil;

import app.dispatch.WarehouseListAdapter;
import app.tms.util.PreferenceUtil;

import com.gardevik.tms.bean.WarehouseLogs;
import com.gardevik.tms.bean.WarehouseMap;
import com.gardevik.tms.bean.WaybillBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of warehouses for the fragment's waybill and refreshes the list; page 1 replaces
 * the list, later pages append to it.
 */
class WarehouseListResponseHandler extends AsyncHttpResponseHandler {
    /**
     * The 1-based page this reply belongs to; only the value 1 makes the reply clear the list
     * before adding rows.
     */
    final  int page;
    /**
     * The fragment supplies and receives all shared state: warehouseMaps, layout_no, listview,
     * warehouseAdapter, waybill, itemClickListener, dialogCallback and activity.
     */
    final     WarehouseFragment fragment;

        WarehouseListResponseHandler(WarehouseFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }


    @Override
    public void onStart() {
        // Paired with dismissLoading in onFinish, which runs after success or failure.
        fragment.activity.showLoading();
    }

    @Override
    public void onFinish() {
        // The library calls onFinish after onSuccess or onFailure, so the loading view is
        // dismissed only once the reply has been handled.
        super.onFinish();
        fragment.activity.dismissLoading();
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        JSONObject object;
        try {
            // Decoded with the platform default charset; a body that is not a JSON object throws
            // here and goes to the catch, leaving the list as it was.
            object = new JSONObject(new String(bytes));
            Log.e("json---", "getBillWareHouse? -- " + object.toString() + "--");
            // optString turns a boolean true into "true", so both a boolean and a string success
            // flag pass.
            if (object.optString("success").equals("true")) {
                // A missing or non-object obj throws before the list is cleared, so the old rows
                // stay and the empty view is shown.
                JSONObject obj = object.getJSONObject("obj");
                JSONArray array = null;
                if (obj.has("warehouse")) {
                    // getJSONArray throws if warehouse is present but not an array; an absent key
                    // leaves array null, which the else branch below handles.
                    array = obj.getJSONArray("warehouse");
                } else {
                    array = null;
                }
                // Only page 1 resets the list; other pages append to what earlier pages loaded.
                if (page == 1 && fragment.warehouseMaps.size()>0 ) {
                    fragment.warehouseMaps.clear();
                }
                if (array != null) {
                    if (array.length() > 0) {
                        // Any row in the reply hides the empty view, whichever page it belongs to.
                        fragment.layout_no.setVisibility(View.GONE);
                    } else {
                        // An empty later page keeps the current empty-state view, since earlier
                        // pages may already have shown rows.
                        if (page == 1) {
                            fragment.layout_no.setVisibility(View.VISIBLE);
                        }

                    }


                    // Rows are added one by one, so an element that is not an object throws
                    // partway through and leaves this page's earlier rows in the list.
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject json = array.getJSONObject(j);
                        WarehouseMap warehouseMap = new WarehouseMap();
                        // Each has check leaves a field at its default when the key is absent:
                        // null for the strings, 0 for id, type, lat and lng, and false for
                        // attribute_code.
                        if (json.has("name")) {
                            warehouseMap.setName(json.optString("name"));
                        }
                        if (json.has("code")) {
                            warehouseMap.setCode(json.optString("code"));
                        }
                        if (json.has("address")) {
                            warehouseMap.setAddress(json.optString("address"));
                        }
                        if (json.has("lng")) {
                            // optDouble gives NaN when the value is neither a number nor numeric
                            // text, so a coordinate that is present but unusable becomes NaN, not
                            // 0.
                            warehouseMap.setLng(json.optDouble("lng"));
                        }
                        if (json.has("lat")) {
                            warehouseMap.setLat(json.optDouble("lat"));
                        }
                        if (json.has("id")) {
                            // optInt truncates a fractional number, so 12.7 becomes 12, and it
                            // gives 0 for a value that cannot be read as a number.
                            warehouseMap.setId(json.optInt("id"));
                        }
                        if (json.has("type")) {
                            warehouseMap.setType(json.optInt("type"));
                        }
                        if (json.has("ext_totalVolume")) {
                            warehouseMap.setExt_totalVolume(json.optString("ext_totalVolume"));
                        }
                        if (json.has("ext_totalBoxnum")) {
                            warehouseMap.setExt_totalBoxnum(json.optString("ext_totalBoxnum"));
                        }
                        if (json.has("ext_totalCount")) {
                            warehouseMap.setExt_count(json.optString("ext_totalCount"));
                        }
                        if (json.has("geteWay")) {
                            warehouseMap.setGeteWay(json.optString("geteWay"));
                        }
                        if (json.has("companyOrg")) {
                            warehouseMap.setCompanyOrg(json.getString("companyOrg"));
                        }
                        if (json.has("attribute_code")){
                            // getBoolean accepts a JSON boolean or the text true or false; any
                            // other value, such as 1, throws and abandons the rest of the page.
                            warehouseMap.setAttribute_code(json.getBoolean("attribute_code"));
                        }
                        // Both waybill fields must be decimal integer strings; parseInt throws
                        // NumberFormatException otherwise, and the catch below handles only
                        // JSONException.
                        warehouseMap.setWaybillId(Integer.parseInt(fragment.waybill.getId()));
                        warehouseMap.setVehicle_plan(Integer.parseInt(fragment.waybill.getVehicleplan()));
                        JSONArray warehouseLogArray = null;
                        if (json.has("warehouseLogsList")) {
                            warehouseLogArray = json.getJSONArray("warehouseLogsList");
                        } else {
                            warehouseLogArray = null;
                        }
                        // numbers collects every log's type text in arrival order, so the highest
                        // one can be picked after the loop.
                        List<WarehouseLogs> warehouseLogses = new ArrayList<>();
                        List<String> numbers=new ArrayList<>();
                        if (warehouseLogArray != null && warehouseLogArray.length() > 0) {
                            for (int k = 0; k < warehouseLogArray.length(); k++) {
                                JSONObject json2 = warehouseLogArray.getJSONObject(k);
                                WarehouseLogs warehouseLogs = new WarehouseLogs();
                                if (json2.has("type")) {
                                    warehouseLogs.setType(json2.optString("type"));
                                    numbers.add(json2.optString("type"));
                                    // Every log of type "300" rewrites the cached list and posts
                                    // an event; the loop stops at the first waybill with a
                                    // matching id.
                                    if (warehouseLogs.getType().equals("300")) {
                                        // Mark the cached waybill as status 300 and notify listeners
                                        List<WaybillBean> userwaybillbeans = (List<WaybillBean>) PreferenceUtil.get(fragment.activity, "user_bill_list");
                                        if (userwaybillbeans != null && userwaybillbeans.size() > 0) {
                                            for (WaybillBean bean : userwaybillbeans) {
                                                if (bean.getId().equals(fragment.waybill.getId())) {
                                                    bean.setStatus("300");
                                                    PreferenceUtil.put(fragment.activity, "user_bill_list", userwaybillbeans);
                                                    // The event payload is the key text itself, so
                                                    // subscribers receive the String user_bill_list.
                                                    EventBus.getDefault().post("user_bill_list");
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (json2.has("addtime")) {
                                    warehouseLogs.setAddtime(json2.optString("addtime"));
                                }
                                if (json2.has("attribute10")){
                                    warehouseLogs.setOperating(json2.optString("attribute10"));
                                }

                                // Every log is kept, even one with no type, so warehouseLogses can
                                // be longer than numbers.
                                warehouseLogses.add(warehouseLogs);
                            }
                            // Uses the natural ordering of WarehouseLogs.
                            Collections.sort(warehouseLogses);
                            warehouseMap.setWarehouseLogs(warehouseLogses);
                            // The max is a string comparison, so "1000" ranks below "300" because
                            // '1' < '3'. numbers is empty when no log has a type, and then mixType
                            // is left unset.
                            if (!numbers.isEmpty()) {
                                // For example, types 100, 300 and 200 give 300, which becomes
                                // mixType; since warehouseMap is built fresh for each element, the
                                // 600 case leaves mixType null.
                                String type= Collections.max(numbers);
                                // When the highest type is "600", mixType keeps whatever the map
                                // already holds.
                                if (!type.equals("600")){
                                    warehouseMap.setMixType(type);
                                }
                            }
                        }
                        // Warehouses are added in the server's order, including ones without logs,
                        // whose warehouseLogs then stays null.
                        fragment.warehouseMaps.add(warehouseMap);
                    }

                } else {
                    // Without a warehouse key, page 1 has already cleared the list above, so the
                    // empty view matches an empty list.
                    if (page == 1) {
                        fragment.layout_no.setVisibility(View.VISIBLE);

                    }

                }
                // The first response builds the adapter and wires its listeners. Later responses
                // reuse it, so the listeners are set only once.
                if (fragment.warehouseAdapter == null) {
                    // The adapter receives the fragment's warehouseMaps list itself, so later
                    // pages that add to it only need update and notifyDataSetChanged.
                    fragment.warehouseAdapter = new WarehouseListAdapter(fragment, fragment.warehouseMaps, fragment.waybill, 0, fragment.waybill.getId(), fragment.waybill.getPlate());
                    fragment.listview.setAdapter(fragment.warehouseAdapter);
                    fragment.warehouseAdapter.setOnItemClickListener(fragment.itemClickListener);
                    fragment.warehouseAdapter.setOnRefreshListener(fragment.dialogCallback);
                } else {
                    fragment.warehouseAdapter.update(fragment.warehouseMaps, fragment.waybill.getId(), fragment.waybill.getPlate(), fragment.waybill);
                    fragment.warehouseAdapter.notifyDataSetChanged();
                }


            } else {
                // optString gives an empty string when errorinfo is absent, so the toast can be
                // blank.
                ToastUtil.showShortToast(object.optString("errorinfo"));
                // On a server-side failure the list stays unchanged and only the empty-state view
                // is shown.
                fragment.layout_no.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On page 1 the list may already be cleared, and some rows appended, by the time
            // parsing fails.
            fragment.layout_no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // Network and HTTP errors go to the activity's shared handler. This handler leaves the
        // list and the empty view untouched, and onFinish still runs afterwards to hide the
        // loading view.
        fragment.activity.onNetworkError(i, throwable);
    }
}
