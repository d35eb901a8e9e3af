/*
 * Parses one page of shipping points for a ShippointFragment and shows them in its list. Page 1
 * replaces the fragment's shippoints, and later pages append. The empty-state view layout_no
 * appears when the first page is empty, the server reports failure, or the JSON cannot be parsed.
 * Each entry becomes a Shippoint whose contacts are filtered by the fragment's isNumeric check.
 * When both the point's coordinates and the fragment's currentLatLng are known, its distance text
 * is recomputed on the device. The adapter is created on the first response and updated in place
 * afterwards.
 */
package com.gardevik.tms.fragment;

import android.util.Log;
import android.view.View;

import app.dispatch.ShippointAdapter;
import app.ui.toast.ToastUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gardevik.tms.bean.Contacts;
import com.gardevik.tms.bean.Shippoint;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShippointListResponseHandler extends AsyncHttpResponseHandler {
    final ShippointFragment fragment;
    /**
     * Page number of this request; only page 1 clears existing points and can show the empty
     * state.
     */
    final int page;

    ShippointListResponseHandler(final ShippointFragment fragment, final int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        fragment.activity.onNetworkError(statusCode, e);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.activity.hideLoading();
    }

    @Override
    public void onStart() {
        fragment.activity.showLoadingUncancelable();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {

        String res = "";
        try {
            res = new String(responseByte);
            JSONObject json = new JSONObject(res);
            Log.e("json---", "getBillShippoint? -- " + json.toString() + "--");
            if (json.optString("success").equals("true")) {
                // getJSONArray throws when obj is missing or not an array, which goes to the catch
                // and shows the empty view.
                JSONArray array = json.getJSONArray("obj");
                if (page == 1) {
                    if (fragment.shippoints.size() > 0) {
                        fragment.shippoints.clear();
                    }
                }

                // An empty later page leaves layout_no as it was, so points from earlier pages
                // stay visible without the empty-state view.
                if (array.length() > 0) {
                    fragment.layout_no.setVisibility(View.GONE);
                } else if (page == 1) {
                    fragment.layout_no.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < array.length(); i++) {
                    Shippoint info = new Shippoint();
                    json = array.getJSONObject(i);
                    // Every field is copied only when its key exists, so missing keys keep
                    // Shippoint's defaults.
                    if (json.has("name")) {
                        info.setName(json.optString("name"));
                    }
                    if (json.has("ext_distance")) {
                        info.setExt_distance(json.optString("ext_distance"));
                    }
                    if (json.has("address")) {
                        info.setAddress(json.optString("address"));
                    }
                    if (json.has("id")) {
                        info.setId(json.optString("id"));
                    }
                    if (json.has("lng")) {
                        info.setLng(json.optDouble("lng"));
                    }
                    if (json.has("lat")) {
                        info.setLat(json.optDouble("lat"));
                    }
                    if (json.has("isTurn")) {
                        info.setIsTurn(json.optString("isTurn"));
                    }
                    // Only the exact type "vm-circuit" sets isVM, which ShippointItemClickListener
                    // uses to launch the external app instead of the detail screen.
                    if (json.has("type") && json.optString("type").equals("vm-circuit")) {
                        info.setVM(true);
                    }
                    if (json.has("customer_code")) {
                        String customer_code = json.optString("customer_code");
                    }
                    if (json.has("contacts")) {
                        // optJSONArray returns null when contacts is not an array, in which case
                        // no contact list is set.
                        JSONArray contactArray = json.optJSONArray("contacts");
                        if (contactArray != null && contactArray.length() > 0) {
                            List<Contacts> contactLists = new ArrayList<>();
                            for (int j = 0; j < contactArray.length(); j++) {
                                JSONObject contact = contactArray.getJSONObject(j);
                                String moble1 = contact.optString("moble1");
                                // Contacts whose moble1 fails isNumeric are dropped; if every one
                                // is dropped, the point still gets an empty list.
                                if (fragment.isNumeric(moble1)) {
                                    Contacts myContact = new Contacts();
                                    myContact.setName(contact.optString("name"));
                                    myContact.setPhone(contact.optString("moble1"));
                                    contactLists.add(myContact);
                                }
                            }

                            info.setContactsList(contactLists);
                        }
                    }
                    // A latitude or longitude of exactly 0 counts as no coordinates, and then the
                    // server's ext_distance is kept.
                    if (info.getLat() != 0 && info.getLng() != 0) {
                        if (fragment.currentLatLng != null) {
                            LatLng latLng = new LatLng(info.getLat(), info.getLng());
                            double distance = DistanceUtil.getDistance(fragment.currentLatLng, latLng);
                            // DistanceUtil gives meters, so this converts to kilometers: 1234.5 m
                            // becomes 1.2345 and is formatted as "1.23". DecimalFormat uses the
                            // default locale's decimal separator.
                            distance = distance * 0.001;
                            DecimalFormat df = new DecimalFormat("0.00");
                            info.setExt_distance(df.format(distance));
                        }
                    }
                    fragment.shippoints.add(info);
                }

                // The adapter is created once and then given the same shippoints list and
                // notified, so the list view keeps its adapter across pages.
                if (fragment.adapter == null) {
                    fragment.adapter = new ShippointAdapter(fragment.getActivity(), fragment.shippoints);
                    fragment.listview.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.setShippoints(fragment.shippoints);
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showShortToast(json.optString("errorinfo"));
                // A server-side failure shows layout_no on any page, even when earlier points are
                // still listed.
                fragment.layout_no.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse errors also show layout_no; any points added before the exception stay in
            // shippoints without an adapter refresh.
            fragment.layout_no.setVisibility(View.VISIBLE);
        }
    }
}
