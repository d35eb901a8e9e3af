/*
 * Stands in for the TMS back end's app API (http://app-api.example/tms/..., and the same service
 * under tms.example, tms.logistics.example and server.example): users and passwords, SMS codes,
 * dictionary, messages and notices, waybills, warehouse operations, ship point arrival and
 * signing, orders, photo uploads. Replies use the back end's envelope
 * {success, breturn, ireturn, errorinfo, obj} and the field names and types the app's handlers read.
 */
package standin;

import static standin.HttpStandIn.fail;
import static standin.HttpStandIn.json;
import static standin.HttpStandIn.map;
import static standin.HttpStandIn.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AppRoutes {

    static final String API = "app-api.example", TMS = "tms.example", LOGISTICS = "tms.logistics.example", IMG = "server.example";

    private final Store[] s;
    private final Random random = new Random();

    AppRoutes(Store[] s) { this.s = s; }

    private Store st() { return s[0]; }

    static long now() { return System.currentTimeMillis(); }

    /** A route the app posts its form to (HttpRequests.postWithAuth): another method is refused with 405. */
    private static HttpStandIn.Route post(HttpStandIn.Route route) {
        return r -> "POST".equals(r.method) ? route.handle(r) : json(405, fail("Request method '" + r.method + "' not supported"));
    }

    void register(HttpStandIn http) {
        // user, settings, messages
        http.on(API, "/tms/user/login", this::login);
        http.on(API, "/tms/dict/list.do", post(r -> ok(st().dicts)));
        http.on(API, "/tms/sms/getSmsCode", post(this::smsCode));
        http.on(API, "/tms/user/find/password", post(this::findPassword));
        http.on(API, "/tms/user/update/password", this::changePassword);
        http.on(API, "/tms/user/logout", post(this::logout));
        http.on(API, "/tms/user/getById", post(r -> { Store.Driver d = st().driverById(r.p("id")); return d == null ? fail("用户不存在") : ok(user(d)); }));
        http.on(API, "/tms/fleet/getByVehicleId", post(this::vehicle));
        http.on(API, "/tms/user/update/plateNum", post(this::changePlate));
        http.on(API, "/tms/location/support", post(r -> { st().supportReports.add(new java.util.LinkedHashMap<>(r.params)); return ok(null, "提交成功"); }));
        http.on(API, "/tms/feedback/saveContent", this::feedback);
        http.on(API, "/tms/usermessage/getAll", this::userMessages);
        http.on(API, "/tms/usermessage/read", this::readUserMessage);
        http.on(API, "/tms/notice/list", post(r -> notices(r, false)));
        http.on(API, "/tms/noticeHistory/list", post(r -> notices(r, true)));
        http.on(API, "/tms/notice/get", post(this::notice));
        http.on(API, "/tms/rejectionreason/getList", r -> { List<Object> l = new ArrayList<>(); for (String x : st().reasons) l.add(map("reason", x)); return ok(l); });
        // waybills and warehouses
        http.on(API, "/tms/waybill/getBillListByPhone", this::billList);
        http.on(API, "/tms/waybill/getShippointByPhone", this::shippointsByPhone);
        http.on(API, "/tms/waybill/getWareHouseByPhone", this::warehousesByPhone);
        http.on(API, "/tms/waybill/getBillWareHouse", this::billWarehouses);
        http.on(API, "/tms/waybill/getBillShippoint", this::billShippoints);
        http.on(API, "/tms/waybill/warehouseOperation", this::warehouseOperation);
        http.on(API, "/tms/waybill/valideWarehouse", this::validateWarehouse);
        http.on(API, "/tms/waybill/warehouseScan", this::warehouseScan);
        http.on(API, "/tms/warehouselogs/getStatus", this::warehouseStatus);
        http.on(TMS, "/tms/waybill/getCompanies", this::companies);
        http.on(API, "/tms/imgAbout/saveImg.do", this::saveImage);
        // ship points and orders
        http.on(API, "/tms/orderwaybillmapping/getOrderBillListPage", this::orderPage);
        http.on(API, "/tms/orderwaybillmapping/getOrderBillDesc", this::orderDetail);
        http.on(API, "/tms/waybill/getOrderdetails", r -> { Store.Order o = st().orderByOrderId(r.p("orderId")); return o == null ? fail("订单不存在") : ok(o.items); });
        http.on(API, "/tms/ordermappinglog/list", r -> { Store.Order o = order(r.p("orderId")); return o == null ? fail("订单不存在") : ok(map("list", orderLogs(o))); });
        http.on(API, "/tms/order/update/orderStatus", post(this::updateOrderStatus));
        http.on(API, "/tms/orderwaybillmapping/getStatisticsByShip", r -> statistics(r, false));
        http.on(API, "/tms/orderwaybillmapping/getStatisticsByWare", r -> statistics(r, true));
        http.on(API, "/tms/orderwaybillmapping/getTurnCount", this::turnCount);
        http.on(API, "/tms/orderwaybillmapping/checkShippointLocation", this::checkLocation);
        http.on(API, "/tms/orderwaybillmapping/updateSendByship", this::arriveByHand);
        http.on(API, "/tms/orderwaybillmapping/autoSign_Ship", this::autoSign);
        http.on(API, "/tms/shippointlogs/saveLocation", this::saveLocation);
        http.on(LOGISTICS + "," + API, "/tms/orderwaybillmapping/orderSignStep1", this::signStep1);
        http.on(LOGISTICS + "," + API, "/tms/orderwaybillmapping/orderSignStep1_new", this::signStep1All);
        http.on(LOGISTICS + "," + API, "/tms/orderwaybillmapping/orderSignStep2", this::signStep2);
        http.on(LOGISTICS + "," + API, "/tms/orderwaybillmapping/orderSignStep2_new", this::signStep2All);
        http.on(TMS, "/tms/shippoint/ptInitLocation", this::verifyLocation);
        http.on(TMS, "/tms/shippoint/ptInitImg", this::verifyImage);
        http.on(IMG, "/tms/img/*", this::image);
    }

    // ---- users

    private Map<String, Object> user(Store.Driver d) {
        return map("id", d.id, "phone", d.phone, "name", d.name, "email", d.email, "ext_plate", d.plate, "ext_vehicleId", d.vehicleId);
    }

    private Object login(HttpStandIn.Req r) {
        Store.Driver d = st().driverByPhone(String.valueOf(r.p("phone")));
        if (d == null) return fail("用户不存在");
        if (!d.password.equals(r.p("password"))) return fail("用户名或密码错误");
        d.regitId = r.p("regitId");
        d.version = r.p("version");
        d.online = true;
        return ok(user(d), "登录成功");
    }

    private Object smsCode(HttpStandIn.Req r) {
        String phone = r.p("mobile");
        if (phone == null || phone.isEmpty()) return fail("手机号不能为空");
        if (st().driverByPhone(phone) == null) return fail("该手机号未注册");
        String code = r.p("sms") != null && !r.p("sms").isEmpty() ? r.p("sms") : String.format("%06d", random.nextInt(1_000_000));
        st().smsCodes.put(phone, code);
        return ok(null, "验证码已发送");
    }

    private Object findPassword(HttpStandIn.Req r) {
        Store.Driver d = st().driverByPhone(String.valueOf(r.p("phone")));
        if (d == null) return fail("该手机号未注册");
        if (st().smsCodes.remove(d.phone) == null) return fail("请先获取验证码");
        if (r.p("password") == null || r.p("password").length() < 6) return fail("密码长度不能少于6位");
        d.password = r.p("password");
        return ok(null, "密码已重置");
    }

    private Object changePassword(HttpStandIn.Req r) {
        Store.Driver d = st().driverById(String.valueOf(r.p("id")));
        if (d == null) return fail("用户不存在");
        if (!d.password.equals(r.p("oldpwd"))) return fail("原密码错误");
        if (r.p("password") == null || r.p("password").length() < 6) return fail("密码长度不能少于6位");
        d.password = r.p("password");
        return ok(null, "修改成功");
    }

    private Object logout(HttpStandIn.Req r) {
        Store.Driver d = st().driverById(String.valueOf(r.p("user_id")));
        if (d == null) return fail("用户不存在");
        d.online = false;
        d.regitId = null;
        return ok(null, "已退出");
    }

    private Object vehicle(HttpStandIn.Req r) {
        Store.Vehicle v = st().vehicle(String.valueOf(r.p("vehicle_id")));
        return v == null ? fail("车辆不存在") : ok(map("id", v.id, "name", v.name, "plate", v.plate));
    }

    private Object changePlate(HttpStandIn.Req r) {
        Store.Driver d = st().driverById(String.valueOf(r.p("user_id")));
        if (d == null) return fail("用户不存在");
        for (Store.Vehicle v : st().vehicles)
            if (v.plate.equals(r.p("plate"))) {
                d.vehicleId = v.id;
                d.plate = v.plate;
                return ok(v.id, "车牌已更换");
            }
        return fail("车牌号不存在");
    }

    private Object feedback(HttpStandIn.Req r) {
        if (st().driverById(String.valueOf(r.p("user_id"))) == null) return fail("用户不存在");
        Map<String, String> f = new java.util.LinkedHashMap<>(r.params);
        f.put("addtime", String.valueOf(now()));
        st().feedbacks.add(f);
        return ok(null, "提交成功，感谢您的反馈");
    }

    private static <T> List<T> page(List<T> all, String page, String rows) {
        int p = page == null ? 1 : Math.max(1, Integer.parseInt(page)), n = rows == null ? 10 : Integer.parseInt(rows);
        int from = Math.min(all.size(), (p - 1) * n);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    private Object userMessages(HttpStandIn.Req r) {
        List<Store.UserMessage> mine = new ArrayList<>();
        for (Store.UserMessage m : st().messages) if (m.userId.equals(r.p("userid"))) mine.add(m);
        mine.sort(Comparator.comparingLong((Store.UserMessage m) -> m.addtime).reversed());
        List<Object> list = new ArrayList<>();
        for (Store.UserMessage m : page(mine, r.p("start"), r.p("limit")))
            list.add(map("id", m.id, "isread", m.isread, "content", m.content, "title", m.title, "type", m.type, "addtime", String.valueOf(m.addtime)));
        return ok(map("list", list, "total", mine.size()));
    }

    private Object readUserMessage(HttpStandIn.Req r) {
        for (Store.UserMessage m : st().messages)
            if (m.id.equals(r.p("id"))) { m.isread = "1"; return ok(null); }
        return fail("消息不存在");
    }

    private Object notices(HttpStandIn.Req r, boolean read) {
        List<Store.Notice> mine = new ArrayList<>();
        for (Store.Notice n : st().notices) if (n.readBy.contains(r.p("user_id")) == read) mine.add(n);
        mine.sort(Comparator.comparingLong((Store.Notice n) -> n.addtime).reversed());
        List<Object> list = new ArrayList<>();
        for (Store.Notice n : page(mine, r.p("page"), r.p("rows")))
            list.add(map("id", n.id, "title", n.title, "content", n.content, "addtime", String.valueOf(n.addtime)));
        return ok(map("list", list, "total", mine.size()));
    }

    private Object notice(HttpStandIn.Req r) {
        for (Store.Notice n : st().notices)
            if (n.id.equals(r.p("id"))) {
                if (!n.readBy.contains(r.p("user_id"))) n.readBy.add(r.p("user_id"));
                return ok(map("id", n.id, "title", n.title, "content", n.content, "addtime", String.valueOf(n.addtime)));
            }
        return fail("公告不存在");
    }

    // ---- waybills

    private static double round(double v) { return Math.round(v * 10000) / 10000.0; }

    /** Box, weight and volume totals of orders, under the app's names. */
    private static Map<String, Object> totals(List<Store.Order> list) {
        int boxes = 0; double weight = 0, volume = 0;
        for (Store.Order o : list) { boxes += o.boxnum; weight += o.weight; volume += o.volume; }
        return map("ext_totalBoxnum", boxes, "ext_totalCount", round(weight), "ext_totalVolume", round(volume));
    }

    private Map<String, Object> billItem(Store.Waybill w) {
        List<Object> sps = new ArrayList<>(), whs = new ArrayList<>();
        for (Store.WaybillShippoint ws : w.shippoints) {
            Store.Shippoint p = st().shippoint(ws.shippointId);
            sps.add(map("id", p.id, "name", p.name));
        }
        for (Store.WaybillWarehouse ww : w.warehouses) {
            Map<String, Object> m = map("id", ww.warehouseId, "name", st().warehouse(ww.warehouseId).name);
            m.putAll(totals(st().ordersOf(w.id, ww.warehouseId, null)));
            whs.add(m);
        }
        Map<String, Object> m = map("id", w.id, "status", w.status, "warehouseCode", w.warehouseCode, "PickupInfo", w.PickupInfo,
                "waybill_code", w.waybill_code, "vehicle_plan", w.vehicle_plan, "category", w.category, "loadCode", w.loadCode,
                "ext_totalVolume", totals(st().ordersOf(w.id, null, null)).get("ext_totalVolume"), "diversion", w.diversion,
                "plate", w.plate, "scheduleTime", w.scheduleTime == null ? "null" : w.scheduleTime, "slock", w.slock,
                "completeTime", w.completeTime == null ? null : String.valueOf(w.completeTime));
        m.put("shippointList", sps.isEmpty() ? null : sps);
        m.put("warehouseList", whs.isEmpty() ? null : whs);
        return m;
    }

    /** status "000": current waybills; "100": completed ones (history). */
    private Object billList(HttpStandIn.Req r) {
        Store.Driver d = st().driverByPhone(String.valueOf(r.p("phone")));
        if (d == null) return fail("用户不存在");
        List<Object> list = new ArrayList<>();
        List<Store.Waybill> all = st().waybillsOf(d, "100".equals(r.p("status")));
        for (Store.Waybill w : page(all, r.p("page"), r.p("rows"))) list.add(billItem(w));
        return ok(map("list", list, "total", all.size()));
    }

    private Object shippointsByPhone(HttpStandIn.Req r) {
        Store.Driver d = st().driverByPhone(String.valueOf(r.p("phone")));
        if (d == null) return fail("用户不存在");
        List<Object> list = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (Store.Waybill w : st().waybillsOf(d, false))
            for (Store.WaybillShippoint ws : w.shippoints)
                if (!seen.contains(ws.shippointId)) {
                    seen.add(ws.shippointId);
                    Store.Shippoint p = st().shippoint(ws.shippointId);
                    list.add(map("id", p.id, "name", p.name, "lat", p.lat, "lng", p.lng));
                }
        return ok(list);
    }

    private List<Object> logs(Store.WaybillWarehouse ww, boolean full) {
        List<Store.WhLog> sorted = new ArrayList<>(ww.logs);
        sorted.sort(Comparator.comparingLong(l -> l.addtime));
        List<Object> out = new ArrayList<>();
        for (Store.WhLog l : sorted)
            out.add(full ? map("type", l.type, "addtime", String.valueOf(l.addtime), "attribute10", l.attribute10) : map("type", l.type));
        return out;
    }

    private Object warehousesByPhone(HttpStandIn.Req r) {
        Store.Driver d = st().driverByPhone(String.valueOf(r.p("phone")));
        if (d == null) return fail("用户不存在");
        List<Object> list = new ArrayList<>();
        for (Store.Waybill w : st().waybillsOf(d, false)) {
            List<Object> sps = new ArrayList<>(), whs = new ArrayList<>();
            for (Store.WaybillShippoint ws : w.shippoints) {
                Store.Shippoint p = st().shippoint(ws.shippointId);
                sps.add(map("id", String.valueOf(p.id), "name", p.name, "lat", p.lat, "lng", p.lng, "shipSignLogs", ws.signLogs));
            }
            for (Store.WaybillWarehouse ww : w.warehouses) {
                Store.Warehouse h = st().warehouse(ww.warehouseId);
                whs.add(map("id", h.id, "address", h.address, "name", h.name, "lat", h.lat, "lng", h.lng,
                        "attribute_code", h.attribute_code, "logs", logs(ww, false)));
            }
            list.add(map("id", w.id, "vehicle_plan", w.vehicle_plan, "status", w.status, "shippointList", sps, "warehouseList", whs));
        }
        return ok(list);
    }

    private Object billWarehouses(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        if (w == null) return fail("运单不存在");
        List<Object> whs = new ArrayList<>(), sps = new ArrayList<>();
        for (Store.WaybillWarehouse ww : w.warehouses) {
            Store.Warehouse h = st().warehouse(ww.warehouseId);
            Map<String, Object> m = map("id", h.id, "code", h.code, "name", h.name, "address", h.address, "lat", h.lat, "lng", h.lng,
                    "type", h.type, "geteWay", HttpStandIn.GSON.toJson(h.gateway), "companyOrg", h.companyOrg,
                    "attribute_code", h.attribute_code, "warehouseLogsList", logs(ww, true));
            m.putAll(totals(st().ordersOf(w.id, h.id, null)));
            whs.add(m);
        }
        for (Store.WaybillShippoint ws : w.shippoints) {
            Store.Shippoint p = st().shippoint(ws.shippointId);
            sps.add(map("id", p.id, "name", p.name, "address", p.address, "lat", p.lat, "lng", p.lng));
        }
        return ok(map("warehouse", whs, "shippoint", sps));
    }

    private Object billShippoints(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        if (w == null) return fail("运单不存在");
        List<Object> list = new ArrayList<>();
        for (Store.WaybillShippoint ws : w.shippoints) {
            Store.Shippoint p = st().shippoint(ws.shippointId);
            list.add(map("id", p.id, "name", p.name, "address", p.address, "lat", p.lat, "lng", p.lng, "isTurn", p.isTurn,
                    "type", p.type, "customer_code", p.customer_code, "contacts", p.contacts));
        }
        return ok(list);
    }

    /** The vehicle's position from the app's "location" header ("lng,lat", bd09), or null. */
    static double[] location(HttpStandIn.Req r) {
        String h = r.header("location");
        if (h == null) return null;
        String[] p = h.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[1].trim()), Double.parseDouble(p[0].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object warehouseOperation(HttpStandIn.Req r) {
        String type = r.p("type");
        int ireturn = "11".equals(type) ? -2 : -1;   // an automatic sign-in that is refused is not retried
        Store.Waybill w = st().waybill(r.i("waybillId"));
        Store.WaybillWarehouse ww = w == null ? null : st().stop(w, r.i("warehouseId"));
        if (ww == null) return fail("运单或仓库不存在", ireturn);
        if (!String.valueOf(w.vehicle_plan).equals(r.p("vehiclePlan"))) return fail("车辆与运单不符", ireturn);
        double[] here = location(r);
        Store.Warehouse h = st().warehouse(ww.warehouseId);
        if (here != null && ("1".equals(type) || "11".equals(type))) {
            double d = distance(here[0], here[1], h.lat, h.lng);
            for (Store.Point g : h.gateway) d = Math.min(d, distance(here[0], here[1], g.lat, g.lng));
            int limit = Integer.parseInt(st().dict("仓库自动签到半径", "1200"));
            if (d > limit) return fail("不在区域范围内,距离仓库" + Math.round(d) + "米", ireturn);
        }
        String refused = st().warehouseOperation(w, ww, type, now());
        return refused == null ? ok(null, "操作成功") : fail(refused, ireturn);
    }

    private Object validateWarehouse(HttpStandIn.Req r) {
        Store.Warehouse h = st().warehouse(r.i("warehouse"));
        if (h == null) return fail("仓库不存在");
        String code = String.valueOf(r.p("qrcode"));
        return code.equals(h.qrcode) || code.equals(h.code) || code.equals(String.valueOf(h.id)) ? ok(null) : fail("二维码与仓库不符");
    }

    /** The vehicle left the scan range without scanning: a loaded stop counts as left. obj is the waybill id. */
    private Object warehouseScan(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        Store.WaybillWarehouse ww = w == null ? null : st().stop(w, r.i("warehouseId"));
        if (ww == null) return fail("运单或仓库不存在");
        if ("200".equals(Store.mixType(ww))) st().leave(w, ww, "2", now());
        return ok(String.valueOf(w.id));
    }

    private Object warehouseStatus(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        Store.WaybillWarehouse ww = w == null ? null : st().stop(w, r.i("warehouseId"));
        if (ww == null) return fail("运单或仓库不存在");
        long first = Long.MAX_VALUE, last = 0;
        for (Store.WhLog l : ww.logs) { first = Math.min(first, l.addtime); last = Math.max(last, l.addtime); }
        Map<String, Object> m = map("addtime", ww.logs.isEmpty() ? null : String.valueOf(first),
                "edittime", ww.logs.isEmpty() ? null : String.valueOf(last));
        m.put("type", Store.mixType(ww));   // null before the first sign-in
        return ok(m);
    }

    private Object companies(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        if (w == null) return fail("运单不存在");
        List<Object> list = new ArrayList<>();
        for (Store.Order o : st().ordersOf(w.id, null, null)) list.add(map("orderCode", o.orderCode, "company", o.company));
        return ok(list);
    }

    private Store.Upload keep(HttpStandIn.Req r, Store.Upload u, String path) {
        u.route = r.host + r.path;
        u.path = path;
        u.params = new java.util.LinkedHashMap<>(r.params);
        st().uploads.add(u);
        return u;
    }

    /** Warehouse or ship point photos; the door-sheet photo (type 3) of a type-2 warehouse completes its leaving. */
    private Object saveImage(HttpStandIn.Req r) {
        if (r.files.isEmpty()) return fail("未收到图片");
        Store.Waybill w = st().waybill(r.i("waybillId"));
        if (w == null) return fail("运单不存在");
        if (r.p("warehouseId") != null) {
            Store.WaybillWarehouse ww = st().stop(w, r.i("warehouseId"));
            if (ww == null) return fail("仓库不存在");
            for (Store.Upload u : r.files) keep(r, u, "/warehouse/" + ww.warehouseId + "/" + u.fileName);
            if ("3".equals(r.p("type")) && st().warehouse(ww.warehouseId).type == 2 && "200".equals(Store.mixType(ww)))
                st().leave(w, ww, "0", now());
        } else {
            if (st().drop(w, r.i("shiptoid")) == null) return fail("配送点不存在");
            for (Store.Upload u : r.files) keep(r, u, "/shippoint/" + r.p("shiptoid") + "/" + u.fileName);
        }
        return ok(null, "上传成功");
    }

    // ---- orders, ship points

    private Store.Order order(String id) {
        try { return st().order(Integer.parseInt(id.trim())); } catch (RuntimeException e) { return null; }
    }

    private static List<Object> orderLogs(Store.Order o) {
        List<Object> out = new ArrayList<>();
        for (Store.OrderLog l : o.logs) out.add(map("status", l.status, "addtime", String.valueOf(l.addtime)));
        return out;
    }

    private Map<String, Object> orderRow(Store.Order o) {
        Store.Warehouse h = st().warehouse(o.warehouseId);
        return map("id", o.id, "order_id", o.order_id, "orderCode", o.orderCode, "remark", o.remark, "status", o.status,
                "warehouseName", h.code + " " + h.name, "shiptoName", st().shippoint(o.shippointId).name,
                "consigneeName", o.consigneeName, "category", o.category, "boxnum", o.boxnum, "volume", o.volume,
                "count", o.weight, "edittime", String.valueOf(o.edittime), "signReason", o.signReason,
                "customer_code", o.customer_code, "company", o.company);
    }

    private Object orderPage(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        if (w == null) return fail("运单不存在");
        List<Store.Order> all = st().ordersOf(w.id, r.p("warehouseId") == null ? null : r.i("warehouseId"),
                r.p("shippointId") == null ? null : r.i("shippointId"));
        List<Object> list = new ArrayList<>();
        for (Store.Order o : page(all, r.p("page"), r.p("rows"))) list.add(orderRow(o));
        return ok(map("list", list, "total", all.size()));
    }

    private Object orderDetail(HttpStandIn.Req r) {
        Store.Order o = order(r.p("orderbillId"));
        if (o == null) return fail("订单不存在");
        Store.Waybill w = st().waybill(o.waybillId);
        Store.Vehicle v = st().vehicle(String.valueOf(w.vehicle_plan));
        String driver = null;
        for (Store.Driver d : st().drivers) if (d.vehicleId.equals(String.valueOf(w.vehicle_plan))) driver = d.name;
        Map<String, Object> m = orderRow(o);
        m.put("vehicleName", v == null ? w.plate : v.name);
        m.put("dirverName", driver);
        m.put("warehousetoAddress", st().warehouse(o.warehouseId).address);
        m.put("shiptoAddress", st().shippoint(o.shippointId).address);
        List<Object> att = new ArrayList<>();
        for (String a : o.attachments) att.add(map("fjpath", a));
        m.put("attachmentList", att.isEmpty() ? null : att);
        return ok(m);
    }

    private Object updateOrderStatus(HttpStandIn.Req r) {
        Store.Order o = order(r.p("id"));
        if (o == null) return fail("订单不存在");
        st().orderStatus(o, r.p("status"), now());
        st().completeIfDone(st().waybill(o.waybillId), now());
        return ok(null, "状态已更新");
    }

    private Object statistics(HttpStandIn.Req r, boolean byWarehouse) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        if (w == null) return fail("运单不存在");
        Store.WaybillShippoint ws = byWarehouse ? null : st().drop(w, r.i("shiptoid"));
        if (byWarehouse ? st().stop(w, r.i("warehouseId")) == null : ws == null) return fail(byWarehouse ? "仓库不存在" : "配送点不存在");
        List<Store.Order> list = byWarehouse ? st().ordersOf(w.id, r.i("warehouseId"), null) : st().ordersOf(w.id, null, r.i("shiptoid"));
        int open = 0;
        for (Store.Order o : list) if (!Store.finished(o.status)) open++;
        Map<String, Object> m = totals(list);
        m.put("ext_noCompleteCount", String.valueOf(open));
        if (ws != null) {
            m.put("ext_arrive", ws.arriveTime == null ? "0" : "1");
            m.put("ext_arriveTime", ws.arriveTime == null ? null : String.valueOf(ws.arriveTime));
        }
        return ok(m);
    }

    /** obj "1" when nothing is left to do at the point (all orders finished, or the point was turned over), else "0". */
    private Object turnCount(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        if (w == null || st().drop(w, r.i("shiptoid")) == null) return fail("运单或配送点不存在");
        boolean done = "1".equals(st().shippoint(r.i("shiptoid")).isTurn);
        boolean all = true;
        for (Store.Order o : st().ordersOf(w.id, null, r.i("shiptoid"))) all &= Store.finished(o.status);
        return ok(done || all ? "1" : "0");
    }

    /** code 0: at the point (photo), 1: position unknown (ask), 2: too far (verify the point's position). */
    private Object checkLocation(HttpStandIn.Req r) {
        Store.Shippoint p = st().shippoint(r.i("shiptoid"));
        if (p == null) return fail("配送点不存在");
        double[] here = location(r);
        int code = 1;
        if (here != null) {
            double d = distance(here[0], here[1], p.lat, p.lng);
            code = d <= Integer.parseInt(st().dict("配送点签到半径", "500")) ? 0 : 2;
        }
        return ok(map("code", code));
    }

    private Object arriveByHand(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        Store.WaybillShippoint ws = w == null ? null : st().drop(w, r.i("shiptoid"));
        if (ws == null) return fail("运单或配送点不存在");
        st().arrive(w, ws, null, r.header("location"), "manual", now());
        return ok(null, "到货确认成功");
    }

    /** Arrival by position: within the sign radius it arrives; farther away it answers 400 with the point's position and the distance. */
    private Object autoSign(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        Store.WaybillShippoint ws = w == null ? null : st().drop(w, r.i("shiptoid"));
        if (ws == null) return fail("运单或配送点不存在");
        if (ws.arriveTime != null) return fail("已经到达配送点");
        double[] here = location(r);
        if (here == null) return fail("未获取到车辆位置");
        Store.Shippoint p = st().shippoint(ws.shippointId);
        long d = Math.round(distance(here[0], here[1], p.lat, p.lng));
        if (d >= Integer.parseInt(st().dict("配送点签到半径", "500")))
            return json(400, fail("未到达自动签到距离,配送点坐标：" + p.lng + "," + p.lat + ",距离：" + d));
        st().arrive(w, ws, null, r.header("location"), "auto", now());
        return ok(null, "自动签到成功");
    }

    private Object saveLocation(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        Store.WaybillShippoint ws = w == null ? null : st().drop(w, r.i("shippoint_id"));
        if (ws == null) return fail("运单或配送点不存在");
        Store.ShipLog l = new Store.ShipLog();
        l.addtime = now(); l.phone = r.p("phone"); l.location = r.header("location"); l.kind = "manual-location";
        ws.signLogs.add(l);
        return ok(null, "手动签到成功");
    }

    private List<Store.Order> ordersByIds(String csv) {
        List<Store.Order> list = new ArrayList<>();
        if (csv == null) return null;
        for (String id : csv.split(",")) {
            Store.Order o = order(id);
            if (o == null) return null;
            list.add(o);
        }
        return list;
    }

    /** Signs the chosen orders (waybillId holds their comma-joined ids): status 0 normal (600), 1 abnormal (700). */
    private Object signStep1(HttpStandIn.Req r) {
        List<Store.Order> list = ordersByIds(r.p("waybillId"));
        if (list == null) return fail("订单不存在");
        st().sign(list, "1".equals(r.p("status")) ? "700" : "600", r.p("remark"), now());
        return ok(r.p("waybillId"), "签收成功");
    }

    /** The ship point of an "all orders" request; the app may swap the shippoint and userPhone fields. */
    private Store.WaybillShippoint allPoint(HttpStandIn.Req r, Store.Waybill w) {
        for (String k : new String[]{"shippoint", "userPhone"})
            try {
                Store.WaybillShippoint ws = st().drop(w, Integer.parseInt(r.p(k)));
                if (ws != null) return ws;
            } catch (RuntimeException ignored) {
            }
        return null;
    }

    private Object signStep1All(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        Store.WaybillShippoint ws = w == null ? null : allPoint(r, w);
        if (ws == null) return fail("运单或配送点不存在");
        String status = r.p("status");
        if (!"600".equals(status) && !"700".equals(status)) return fail("签收状态错误");
        st().sign(st().ordersOf(w.id, null, ws.shippointId), status, r.p("remark"), now());
        return ok(null, "签收成功");
    }

    private Object attach(HttpStandIn.Req r, List<Store.Order> list) {
        if (r.files.isEmpty()) return fail("未收到图片");
        for (Store.Upload u : r.files) {
            String path = "/sign/" + list.get(0).waybillId + "/" + u.fileName;
            keep(r, u, path);
            for (Store.Order o : list) if (!o.attachments.contains(path)) o.attachments.add(path);
        }
        return ok(r.p("randomCode"), "上传成功");
    }

    private Object signStep2(HttpStandIn.Req r) {
        List<Store.Order> list = ordersByIds(r.p("waybillId"));
        return list == null ? fail("订单不存在") : attach(r, list);
    }

    private Object signStep2All(HttpStandIn.Req r) {
        Store.Waybill w = st().waybill(r.i("waybillId"));
        Store.WaybillShippoint ws = w == null ? null : allPoint(r, w);
        if (ws == null) return fail("运单或配送点不存在");
        return attach(r, st().ordersOf(w.id, null, ws.shippointId));
    }

    /** The driver reports the ship point's real position: it becomes the point's position. */
    private Object verifyLocation(HttpStandIn.Req r) {
        Store.Shippoint p;
        try { p = st().shippoint(r.i("shippoint")); } catch (RuntimeException e) { p = null; }
        if (p == null) return fail("配送点不存在", 1);
        if (st().driverByPhone(String.valueOf(r.p("phone"))) == null) return fail("用户不存在", 1);
        p.lat = Double.parseDouble(r.p("lat"));
        p.lng = Double.parseDouble(r.p("lon"));
        p.verified = true;
        return ok(null, "配送点位置已校验");
    }

    private Object verifyImage(HttpStandIn.Req r) {
        Store.Shippoint p;
        try { p = st().shippoint(r.i("shippoint")); } catch (RuntimeException e) { p = null; }
        if (p == null) return fail("配送点不存在", 1);
        if (r.files.isEmpty()) return fail("未收到图片");
        for (Store.Upload u : r.files) p.verifyImages.add(keep(r, u, "/verify/" + p.id + "/" + u.fileName));
        return ok(null, "上传成功");
    }

    /** Order attachment pictures: uploaded bytes, or a placeholder for the seed's attachments. */
    private Object image(HttpStandIn.Req r) {
        String path = r.path.substring("/tms/img".length());
        for (Store.Upload u : st().uploads) if (path.equals(u.path)) return new HttpStandIn.Reply(200, "image/jpeg", u.data);
        for (Store.Order o : st().orders)
            if (o.attachments.contains(path)) return new HttpStandIn.Reply(200, "image/png", HttpStandIn.PNG);
        return json(404, fail("图片不存在"));
    }
}
