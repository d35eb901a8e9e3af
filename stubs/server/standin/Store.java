/*
 * Stands in for the transport management system's database behind the stand-in servers: the
 * drivers, vehicles, warehouses, ship points, waybills, orders, messages and notices loaded from
 * stubs/server/seed.json, plus what the app sends at run time (logins, tokens, uploads, positions).
 * The operations change the data the way the real back end does: a warehouse operation adds a log
 * and moves the orders on, arriving and signing change the orders, the last signature completes
 * the waybill.
 */
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class Driver { public String id, phone, password, name, email, vehicleId, plate, regitId, version; public boolean online; }
    public static class Vehicle { public String id, name, plate; }
    public static class Point { public double lat, lng; public Point() {} Point(double lat, double lng) { this.lat = lat; this.lng = lng; } }
    public static class Warehouse {
        public int id, type; public String code, name, address, companyOrg, qrcode; public double lat, lng;
        public boolean attribute_code, diversion; public List<Point> gateway = new ArrayList<>();
    }
    public static class Contact { public String name, moble1; }
    public static class Shippoint {
        public int id; public String name, address, type, isTurn = "0", customer_code; public double lat, lng;
        public boolean allowSignPicture, verified; public List<Contact> contacts = new ArrayList<>();
        public List<Upload> verifyImages = new ArrayList<>();
    }
    public static class WhLog { public String type, attribute10; public long addtime; }
    public static class WaybillWarehouse { public int warehouseId; public List<WhLog> logs = new ArrayList<>(); }
    public static class ShipLog { public long addtime; public String phone, location, kind; }
    public static class WaybillShippoint { public int shippointId; public Long arriveTime; public List<ShipLog> signLogs = new ArrayList<>(); }
    public static class Waybill {
        public int id, vehicle_plan; public String waybill_code, loadCode, plate, category = "1", scheduleTime, status = "000",
                PickupInfo, diversion, warehouseCode, slock = "0"; public Long completeTime;
        public List<WaybillWarehouse> warehouses = new ArrayList<>(); public List<WaybillShippoint> shippoints = new ArrayList<>();
        public String qrToken; public boolean gateIn, gateOut;
    }
    public static class Item { public String item, unit, itemDesc; public int boxnum; public double volume, weight; }
    public static class OrderLog { public String status; public long addtime; }
    public static class Order {
        public int id, waybillId, warehouseId, shippointId, boxnum; public String order_id, orderCode, status, remark, signReason,
                consigneeName, category = "1", customer_code, company; public double volume, weight; public long edittime;
        public List<Item> items = new ArrayList<>(); public List<OrderLog> logs = new ArrayList<>(); public List<String> attachments = new ArrayList<>();
    }
    public static class UserMessage { public String id, userId, title, content, type, isread; public long addtime; }
    public static class Notice { public String id, title, content; public long addtime; public List<String> readBy = new ArrayList<>(); }
    public static class Dict { public String dict_name, dict_value; }
    public static class SignPicture { public String warehouseCode, companyCode, customerCode, picUrl; }
    /** A file the app uploaded: the route it went to, the path it is served under, the form fields sent with it, its name and bytes. */
    public static class Upload {
        public String route, path, field, fileName; public long size; public Map<String, String> params; public transient byte[] data;
    }
    /** One position from a UDP frame (command POSITION or BDPOSITION), coordinates in degrees. */
    public static class Fix {
        public String command, senderKey, plate; public long mac, seconds; public double lat, lng, height;
        public int speed, continual, bearing, locType;
    }

    // seed data
    public List<Dict> dicts = new ArrayList<>();
    public List<Driver> drivers = new ArrayList<>();
    public List<Vehicle> vehicles = new ArrayList<>();
    public List<Warehouse> warehouses = new ArrayList<>();
    public List<Shippoint> shippoints = new ArrayList<>();
    public List<Waybill> waybills = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<UserMessage> messages = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<String> reasons = new ArrayList<>();
    public List<SignPicture> signPictures = new ArrayList<>();
    public Map<String, String> pages = new LinkedHashMap<>();
    public String oauthClient, oauthSecret, mailUser, mailPassword;

    // run-time data
    public transient Map<String, String> smsCodes = new HashMap<>();
    public transient Map<String, String[]> accessTokens = new HashMap<>();   // token -> {phone, expiresAtMillis}
    public transient Map<String, String> refreshTokens = new HashMap<>();    // token -> phone
    public transient List<Upload> uploads = new ArrayList<>();
    public transient List<Map<String, String>> feedbacks = new ArrayList<>();
    public transient List<Map<String, String>> gpsReports = new ArrayList<>();
    public transient List<Map<String, String>> supportReports = new ArrayList<>();
    public transient List<Fix> fixes = new ArrayList<>();
    public transient List<String> unknownRoutes = new ArrayList<>();
    public transient List<String> gateReplies = new ArrayList<>();   // raw replies the gate's driver status gives first (a faulty gate)
    /** path -> an HTML page served in place of that route's JSON, as a failing server or proxy answers (set by tests). */
    public transient Map<String, String> errorPages = new HashMap<>();

    static Store load(Path seed) {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Store.class);   // the no-argument constructor sets up the run-time fields
        } catch (IOException e) {
            throw new IllegalStateException("seed " + seed.toAbsolutePath() + ": " + e, e);
        }
    }

    static Path seedPath() {
        return Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json"));
    }

    // ---- look-ups (null when absent)

    public Driver driverByPhone(String phone) { for (Driver d : drivers) if (d.phone.equals(phone)) return d; return null; }
    public Driver driverById(String id) { for (Driver d : drivers) if (d.id.equals(id)) return d; return null; }
    public Vehicle vehicle(String id) { for (Vehicle v : vehicles) if (v.id.equals(id)) return v; return null; }
    public Warehouse warehouse(int id) { for (Warehouse w : warehouses) if (w.id == id) return w; return null; }
    public Shippoint shippoint(int id) { for (Shippoint s : shippoints) if (s.id == id) return s; return null; }
    public Waybill waybill(int id) { for (Waybill w : waybills) if (w.id == id) return w; return null; }
    public Order order(int id) { for (Order o : orders) if (o.id == id) return o; return null; }
    public Order orderByOrderId(String orderId) { for (Order o : orders) if (o.order_id.equals(orderId)) return o; return null; }
    public String dict(String name, String def) {
        for (Dict d : dicts) if (d.dict_name.equals(name)) return d.dict_value;
        return def;
    }
    public WaybillWarehouse stop(Waybill w, int warehouseId) {
        for (WaybillWarehouse ww : w.warehouses) if (ww.warehouseId == warehouseId) return ww;
        return null;
    }
    public WaybillShippoint drop(Waybill w, int shippointId) {
        for (WaybillShippoint ws : w.shippoints) if (ws.shippointId == shippointId) return ws;
        return null;
    }
    public List<Order> ordersOf(int waybillId, Integer warehouseId, Integer shippointId) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders)
            if (o.waybillId == waybillId && (warehouseId == null || o.warehouseId == warehouseId)
                    && (shippointId == null || o.shippointId == shippointId)) out.add(o);
        return out;
    }
    /** The driver's waybills, those planned on the driver's vehicle: current ones by schedule, or completed ones by completion, newest first. */
    public List<Waybill> waybillsOf(Driver d, boolean completed) {
        List<Waybill> out = new ArrayList<>();
        for (Waybill w : waybills)
            if (String.valueOf(w.vehicle_plan).equals(d.vehicleId) && (w.completeTime != null) == completed) out.add(w);
        out.sort(completed ? Comparator.comparing((Waybill w) -> w.completeTime).reversed()
                : Comparator.comparing((Waybill w) -> String.valueOf(w.scheduleTime)).reversed());
        return out;
    }
    /** The highest log type of a warehouse stop, as the app reads it (string order), or null. */
    public static String mixType(WaybillWarehouse ww) {
        String max = null;
        for (WhLog l : ww.logs) if (max == null || l.type.compareTo(max) > 0) max = l.type;
        return max;
    }
    static boolean finished(String status) {
        return status.equals("600") || status.equals("610") || status.equals("700") || status.equals("710") || status.equals("750");
    }

    // ---- operations

    public String smsCode(String phone) { return smsCodes.get(phone); }

    /** Marks the waybill's QR code as scanned at the gate (entry, or exit), as the gate system does. */
    public void gateScan(int waybillId, boolean exit) {
        Waybill w = waybill(waybillId);
        if (exit) w.gateOut = true; else w.gateIn = true;
    }

    void orderStatus(Order o, String status, long now) {
        o.status = status;
        o.edittime = now;
        OrderLog l = new OrderLog();
        l.status = status;
        l.addtime = now;
        o.logs.add(l);
    }

    /**
     * Warehouse operation of a waybill. type 1 sign in, 11 automatic sign in, 2 load, 5 load
     * confirmed by the company (no waiting), 3 leave, 4 depart. Returns null when done, otherwise
     * the refusal text; the state must allow the step.
     */
    String warehouseOperation(Waybill w, WaybillWarehouse ww, String type, long now) {
        Warehouse wh = warehouse(ww.warehouseId);
        String mix = mixType(ww);
        switch (type) {
            case "1": case "11":
                if (mix != null) return "已签到，请勿重复签到";
                addLog(ww, "100", type.equals("11") ? "1" : "0", now);
                return null;
            case "2": case "5":
                if (!"100".equals(mix) && !"180".equals(mix)) return "请先签到再确认装载";
                if (type.equals("5") && !("dingjin".equals(wh.companyOrg) && "100".equals(mix))) return "该仓库不能直接确认装载";
                int wait = Integer.parseInt(dict("限制签到完成装载时间", "0"));
                if (type.equals("2") && wait > 0 && now < firstLog(ww).addtime + wait * 60_000L)
                    return "签到完成后, 请等" + wait + "分钟确认装载";
                addLog(ww, "200", "0", now);
                for (Order o : ordersOf(w.id, ww.warehouseId, null))
                    if (o.status.compareTo("400") < 0) orderStatus(o, "400", now);
                return null;
            case "3":
                if (!"200".equals(mix)) return "请先确认装载再离场";
                leave(w, ww, "0", now);
                return null;
            case "4":
                if (!"300".equals(mix)) return "请先离场再确认发车";
                addLog(ww, "400", "0", now);
                return null;
            default:
                return "未知的操作类型:" + type;
        }
    }

    /** Leaving a warehouse: log 300, its orders go out for delivery, the waybill is on the road once every stop is left. */
    void leave(Waybill w, WaybillWarehouse ww, String how, long now) {
        addLog(ww, "300", how, now);
        for (Order o : ordersOf(w.id, ww.warehouseId, null))
            if (o.status.compareTo("450") < 0) orderStatus(o, "450", now);
        boolean all = true;
        for (WaybillWarehouse x : w.warehouses) { String m = mixType(x); all &= m != null && m.compareTo("300") >= 0; }
        if (all && w.completeTime == null) w.status = "200";
    }

    private static WhLog firstLog(WaybillWarehouse ww) {
        WhLog first = ww.logs.get(0);
        for (WhLog l : ww.logs) if (l.addtime < first.addtime) first = l;
        return first;
    }

    private static void addLog(WaybillWarehouse ww, String type, String how, long now) {
        WhLog l = new WhLog();
        l.type = type;
        l.addtime = now;
        l.attribute10 = how;
        ww.logs.add(l);
    }

    /** The vehicle arrives at a ship point: arrival time, a sign log, its orders arrive (500). */
    void arrive(Waybill w, WaybillShippoint ws, String phone, String location, String kind, long now) {
        if (ws.arriveTime == null) ws.arriveTime = now;
        ShipLog l = new ShipLog();
        l.addtime = now; l.phone = phone; l.location = location; l.kind = kind;
        ws.signLogs.add(l);
        for (Order o : ordersOf(w.id, null, ws.shippointId))
            if (o.status.compareTo("500") < 0) orderStatus(o, "500", now);
    }

    /** Signs orders as delivered (600) or abnormal (700); the waybill completes when every order is finished. */
    void sign(List<Order> list, String status, String remark, long now) {
        for (Order o : list) {
            if (finished(o.status)) continue;
            o.remark = remark;
            if (status.equals("700")) o.signReason = remark;
            orderStatus(o, status, now);
        }
        for (Order o : list) completeIfDone(waybill(o.waybillId), now);
    }

    void completeIfDone(Waybill w, long now) {
        for (Order o : ordersOf(w.id, null, null)) if (!finished(o.status)) return;
        if (w.completeTime == null) {
            w.completeTime = now;
            w.status = "100";
        }
    }

    String[] issueTokens(String phone) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new String[]{phone, String.valueOf(System.currentTimeMillis() + 6 * 3600_000L)});
        refreshTokens.put(refresh, phone);
        return new String[]{access, refresh};
    }

    boolean validToken(String token) {
        String[] t = token == null ? null : accessTokens.get(token);
        return t != null && Long.parseLong(t[1]) > System.currentTimeMillis();
    }
}
