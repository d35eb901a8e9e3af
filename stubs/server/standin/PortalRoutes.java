/*
 * Stands in for the services around the TMS back end: the OAuth2 token server
 * (auth.example/auth/oauth/token), the portal (sign-picture permission, gate driver status), the
 * cloud QR-code service (diversion QR codes), the data exchange's sign-picture query
 * (api.example/api/datax/in/query) and its picture host (pictures.example), the public pages
 * (app.example, privacy policy) and the tracking web service (tracking.example:9501/tmsgps).
 */
package standin;

import static standin.HttpStandIn.fail;
import static standin.HttpStandIn.json;
import static standin.HttpStandIn.map;
import static standin.HttpStandIn.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * register() binds every handler to its host and path, and each handler reads and changes the
 * shared Store through s[0]. The guarded routes accept either a Bearer token the Store says is
 * valid or the client's Basic credentials, and answer anything else with a 401 challenge. Prefix
 * routes take their ids from r.tail, and a missing or non-numeric id ends in a failure envelope.
 * token() consumes a refresh token before it issues a new pair, so each refresh token works once,
 * and qrCodeAgain() clears both gate flags along with the QR token.
 */
final class PortalRoutes {

    private final Store[] s;

    PortalRoutes(Store[] s) { this.s = s; }

    private Store st() { return s[0]; }

    void register(HttpStandIn http) {
        http.on("auth.example", "/auth/oauth/token", this::token);
        http.on("portal.example", "/tms/api/app/v1/query/isAllowDisplaySignPicture/*", r -> guarded(r, this::signPictureAllowed));
        http.on("portal.example", "/dingyi/api/v1/driver/ok/in/*", r -> guarded(r, this::driverStatus));
        http.on("cloud.example", "/interaction/api/v1/qrcode/get/*", r -> guarded(r, this::qrCode));
        http.on("cloud.example", "/interaction/api/v1/qrcode/reget/*", r -> guarded(r, this::qrCodeAgain));
        http.on("cloud.example", "/interaction/api/qrcode/queryNeed/*", r -> guarded(r, this::qrCodeNeeded));
        http.on("api.example", "/api/datax/in/query", this::signPictureUrls);
        http.on("pictures.example", "/*", this::picture);
        http.on("app.example", "/*", this::page);
        http.on("tracking.example", "/tmsgps", this::gpsReport);
    }

    private boolean client(HttpStandIn.Req r) {
        return (st().oauthClient + ":" + st().oauthSecret).equals(HttpStandIn.basicAuth(r));
    }

    /** A valid Bearer access token, or the app client's Basic credentials (asked for with a challenge). */
    private Object guarded(HttpStandIn.Req r, HttpStandIn.Route route) throws Exception {
        if (st().validToken(HttpStandIn.bearer(r)) || client(r)) return route.handle(r);
        return HttpStandIn.challenge("portal");
    }

    /** OAuth2 password and refresh_token grants for the app client (Basic auth). */
    private Object token(HttpStandIn.Req r) {
        if (!client(r)) return HttpStandIn.challenge("oauth2/client");
        String phone;
        if ("password".equals(r.p("grant_type"))) {
            Store.Driver d = st().driverByPhone(String.valueOf(r.p("username")));
            if (d == null || !d.password.equals(r.p("password")))
                return json(400, map("error", "invalid_grant", "error_description", "用户名或密码错误"));
            phone = d.phone;
        } else if ("refresh_token".equals(r.p("grant_type"))) {
            phone = st().refreshTokens.remove(String.valueOf(r.p("refresh_token")));
            if (phone == null) return json(400, map("error", "invalid_grant", "error_description", "Invalid refresh token"));
        } else {
            return json(400, map("error", "unsupported_grant_type", "error_description", "Unsupported grant type: " + r.p("grant_type")));
        }
        String[] t = st().issueTokens(phone);
        return map("access_token", t[0], "token_type", "bearer", "refresh_token", t[1], "expires_in", 6 * 3600, "scope", "app");
    }

    private Object signPictureAllowed(HttpStandIn.Req r) {
        Store.Shippoint p;
        try { p = st().shippoint(Integer.parseInt(r.tail[0])); } catch (RuntimeException e) { p = null; }
        if (p == null) return fail("配送点不存在");
        return p.allowSignPicture ? ok(true) : fail("该配送点不显示签收图片");
    }

    /** ireturn "2": scanned in at the gate (entry request), "3": scanned out (exit request), "1": not yet. */
    private Object driverStatus(HttpStandIn.Req r) {
        if (!st().gateReplies.isEmpty())
            return new HttpStandIn.Reply(200, "application/json;charset=UTF-8", st().gateReplies.remove(0).getBytes(StandardCharsets.UTF_8));
        Store.Waybill w;
        try { w = st().waybill(Integer.parseInt(r.tail[0])); } catch (RuntimeException e) { w = null; }
        if (w == null || r.tail.length < 2) return fail("运单不存在");
        boolean exit = "2".equals(r.tail[1]);
        String status = exit ? (w.gateOut ? "3" : "1") : (w.gateIn ? "2" : "1");
        Map<String, Object> m = ok(null, status.equals("1") ? "请扫码入场" : exit ? "请离场" : "扫码成功,请入场");
        m.put("ireturn", status);
        return m;
    }

    private Store.Waybill qrWaybill(HttpStandIn.Req r) {
        try { return r.tail.length < 2 ? null : st().waybill(Integer.parseInt(r.tail[0])); } catch (RuntimeException e) { return null; }
    }

    private Object qrCode(HttpStandIn.Req r) {
        Store.Waybill w = qrWaybill(r);
        if (w == null) return fail("运单不存在");
        if (w.qrToken == null) w.qrToken = UUID.randomUUID().toString().substring(0, 8);
        return ok("TMSQR|" + w.id + "|" + r.tail[1] + "|" + w.qrToken, "请在门岗出示二维码扫码入场");
    }

    private Object qrCodeAgain(HttpStandIn.Req r) {
        Store.Waybill w = qrWaybill(r);
        if (w == null) return fail("运单不存在");
        w.qrToken = UUID.randomUUID().toString().substring(0, 8);
        w.gateIn = w.gateOut = false;
        // no errorinfo: the app's dialog goes back to its "not fetched" state (点击获取二维码)
        return ok("");
    }

    /** obj true when the warehouse diverts by QR code and one of the companies is known to it. */
    private Object qrCodeNeeded(HttpStandIn.Req r) {
        if (r.tail.length < 2) return fail("参数错误");
        for (Store.Warehouse h : st().warehouses)
            if (h.code.equals(r.tail[0])) {
                boolean known = false;
                for (String c : r.tail[1].split(","))
                    for (Store.Order o : st().orders) known |= c.equals(o.company) && o.warehouseId == h.id;
                return ok(h.diversion && known);
            }
        return fail("仓库不存在");
    }

    private Object signPictureUrls(HttpStandIn.Req r) {
        if (!"wlb.pod.getCustomerSignUrl".equals(r.p("api"))) return json(400, map("success", false, "message", "unknown api " + r.p("api")));
        JsonObject q = JsonParser.parseString(r.body).getAsJsonObject();
        List<Object> data = new ArrayList<>();
        for (Store.SignPicture p : st().signPictures)
            if (p.warehouseCode.equals(str(q, "warehouseCode")) && p.companyCode.equals(str(q, "companyCode"))
                    && p.customerCode.equals(str(q, "customerCode"))) data.add(map("picUrl", p.picUrl));
        return map("success", true, "code", 200, "data", data);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private Object picture(HttpStandIn.Req r) {
        String path = r.path.substring(1);
        for (Store.SignPicture p : st().signPictures)
            if (p.picUrl.equals(path)) return new HttpStandIn.Reply(200, "image/png", HttpStandIn.PNG);
        return json(404, fail("图片不存在"));
    }

    private Object page(HttpStandIn.Req r) {
        String html = st().pages.get(r.host + r.path);
        if (html == null) return new HttpStandIn.Reply(404, "text/html; charset=UTF-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
        return new HttpStandIn.Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A position the app reports when a warehouse says it is out of range; kept with the report time. */
    private Object gpsReport(HttpStandIn.Req r) {
        Store.Driver d = st().driverByPhone(String.valueOf(r.p("user")));
        if (d == null || !d.password.equals(r.p("password"))) return fail("用户名或密码错误");
        Map<String, String> report = new LinkedHashMap<>(r.params);
        report.remove("password");
        st().gpsReports.add(report);
        return ok(null);
    }
}
