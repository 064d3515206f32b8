// Part of the backend stand-in (see Backend): matches and events (lists, details, publishing, sign-ups), ticket
// services, orders (create through /aliPay/orderPay for Alipay and WeChat alike, list, detail, refund). Orders are
// never paid here: paid ones stay at payStatus "0"; free ones (amount 0) are done at once.
package com.lorvotra.server;

import static com.lorvotra.server.AccountApi.first;
import static com.lorvotra.server.Backend.copy;
import static com.lorvotra.server.Backend.fail;
import static com.lorvotra.server.Backend.match;
import static com.lorvotra.server.Backend.msg;
import static com.lorvotra.server.Backend.newest;
import static com.lorvotra.server.Backend.now;
import static com.lorvotra.server.Backend.ok;
import static com.lorvotra.server.Backend.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

final class MatchApi {
    // 订单 typeId -> 所买的东西：1 门票 2 赛事报名 3 电子卡 4 课程 5 个人活动报名
    private static final String[] ITEMS = {"", "tickets", "matches", "cards", "courses", "matches"};

    static void routes(Backend b) {
        // fromu：1 官方赛事（在地址里或表单里），4 个人活动
        b.on("/match/read", r -> ok(page(newest(match(b.table("matches"), r, "fromu")), r)));

        b.on("/match/detail", r -> {
            JSONObject m = b.byId("matches", r.p("id"));
            if (m == null) {
                return fail("赛事不存在");
            }
            JSONArray heads = new JSONArray();
            for (JSONObject s : b.rows("signups", "matchId", r.p("id"))) {
                JSONObject user = b.byId("users", s.optString("userId"));
                if (user != null && !user.optString("avatar").isEmpty()) {
                    heads.put(user.optString("avatar"));
                }
            }
            return ok(copy(m).put("headPortrait", heads));
        });

        // 发布个人活动：进入个人活动列表，发布者得到一条自己的活动订单
        b.on("/match/addForeign", r -> {
            JSONObject m = b.add("matches", new JSONObject(r.params).put("fromu", "4").put("fromId", r.p("userId"))
                    .put("status", "7").put("isPropagate", "0").put("signNumber", "0")
                    .put("fixtureStime", r.p("registrationStime")).put("contentFormat", "").put("introduction", "")
                    .put("project", "").put("hoturl", "").put("lat", "0").put("lng", "0"));
            newOrder(b, new JSONObject().put("payUserId", r.p("userId")).put("eventOrganizer", r.p("userId"))
                    .put("typeId", "5").put("ticketId", m.get("id")).put("buyNum", "1").put("subject", r.p("title"))
                    .put("totalAmount", "0").put("payType", ""));
            return msg("发布成功");
        });

        // 报名（个人活动 type 2，赛事 type 1 带身份信息）
        b.on("/signUserFixed/addForeign", r -> {
            JSONObject m = b.byId("matches", r.p("matchId"));
            JSONObject user = b.byId("users", r.p("userId"));
            if (m == null || user == null) {
                return fail("报名失败");
            }
            int signed = m.optInt("signNumber");
            if (m.optInt("number", Integer.MAX_VALUE) - signed <= 0) {
                return fail("报名人数已满");
            }
            JSONObject s = new JSONObject(r.params);
            if (s.optString("name").isEmpty()) {
                s.put("name", user.optString("userName")).put("phone", user.optString("phone"));
            }
            b.add("signups", s);
            m.put("signNumber", String.valueOf(signed + 1));
            return ok(new JSONObject().put("id", s.get("id")).put("uid", r.p("userId")).put("match",
                    new JSONObject().put("id", m.get("id")).put("cost", m.optString("cost")).put("fromId", m.optString("fromId"))));
        });

        b.on("/TicketService/read", r -> ok(page(b.table("tickets"), r)));
        b.on("/TicketService/detail", r -> {
            JSONObject t = b.byId("tickets", r.p("id"));
            return t == null ? fail("票务不存在")
                    : ok(new JSONObject().put("ticketService", t).put("ticketType", new JSONArray(b.rows("ticketTypes", "ticketId", r.p("id")))));
        });

        // 下单（带 orderId 时是已有订单再次支付）；回复按支付方式：1 微信 PayReq 字段，2 支付宝 orderInfo
        b.on("/aliPay/orderPay", r -> {
            JSONObject o = r.p("orderId").isEmpty() ? null : b.one("orders", "orderId", r.p("orderId"));
            if (o == null) {
                o = new JSONObject(r.params);
                o.remove("orderId");
                o.put("eventOrganizer", r.p("fromId"));
                if ("1".equals(r.p("typeId"))) {
                    // 门票：单价 x 张数，并占用余票
                    JSONObject type = b.byId("ticketTypes", r.p("ticketTypeId"));
                    int num = Integer.parseInt(r.p("buyNum"));
                    if (type == null || type.optInt("ticketNum") - type.optInt("sellNum") < num) {
                        return fail("余票不足");
                    }
                    type.put("sellNum", String.valueOf(type.optInt("sellNum") + num));
                    o.put("totalAmount", new BigDecimal(type.optString("price")).multiply(BigDecimal.valueOf(num)).toPlainString());
                }
                newOrder(b, o);
            } else {
                o.put("payType", r.p("payType"));
            }
            if (new BigDecimal(o.optString("totalAmount")).signum() == 0) {
                String t = o.optString("typeId");
                return msg("2".equals(t) || "5".equals(t) ? "报名成功" : "购买成功");
            }
            if ("1".equals(r.p("payType"))) {
                return ok(weixin(o));
            }
            // Alipay's app payment string also carries sign, sign_type, charset, timestamp and
            // version, with out_trade_no, subject and total_amount inside a biz_content JSON. This
            // one sends those three as bare parameters and has no signature, so it only mimics the
            // shape.
            String info = "app_id=lorvotra&method=alipay.trade.app.pay&out_trade_no=" + o.optString("orderId")
                    + "&subject=" + URLEncoder.encode(o.optString("subject"), StandardCharsets.UTF_8)
                    + "&total_amount=" + o.optString("totalAmount");
            return ok(new JSONObject().put("orderInfo", info));
        });

        b.on("/orderShow/read", r -> ok(page(newest(match(b.rows("orders", "payUserId", r.p("payUserId")), r, "typeId")), r)));

        b.on("/orderShow/detail", r -> {
            AccountApi.readMessage(b, r.p("myMsgId"));
            JSONObject o = b.one("orders", "orderId", r.p("orderId"));
            if (o == null) {
                return fail("订单不存在");
            }
            int typeId = o.optInt("typeId");
            JSONObject item = typeId > 0 && typeId < ITEMS.length ? b.byId(ITEMS[typeId], o.optString("ticketId")) : null;
            item = item == null ? new JSONObject() : item;
            // 电子卡、课程的位置取所在场馆
            JSONObject place = item.has("lat") ? item : b.byId("societies", item.optString("societyId"));
            place = place == null ? item : place;
            JSONObject type = b.byId("ticketTypes", o.optString("ticketTypeId"));
            JSONObject d = copy(o).put("name", o.optString("subject")).put("site", item.optString("site"))
                    .put("typeName", type == null ? JSONObject.NULL : type.optString("typeName"))
                    .put("seatCode", JSONObject.NULL)
                    .put("startTime", orNull(first(item, "startTime", "startDate", "fixtureStime")))
                    .put("endTime", orNull(first(item, "endTime", "endDate", "stopTime")))
                    .put("lat", orNull(place.optString("lat"))).put("lng", orNull(place.optString("lng")))
                    .put("qrCode", "0".equals(o.optString("payStatus")) ? JSONObject.NULL : Backend.codeImage(o.optString("orderId")));
            // 活动报名人（发布者看）
            JSONArray users = new JSONArray();
            if (typeId == 5) {
                for (JSONObject s : b.rows("signups", "matchId", o.optString("ticketId"))) {
                    JSONObject user = b.byId("users", s.optString("userId"));
                    users.put(new JSONObject().put("userName", s.optString("name")).put("phonenumber", s.optString("phone"))
                            .put("avatar", user == null ? "" : user.optString("avatar")));
                }
            }
            return ok(d.put("userList", users));
        });

        // 申请退款：已支付的订单转为“申请退款待审核”
        b.on("/orderShow/refundAudit", r -> {
            JSONObject o = b.byId("orders", r.p("id"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (!"2".equals(o.optString("payStatus")) && !"5".equals(o.optString("payStatus")) && !"8".equals(o.optString("payStatus"))) {
                return fail("该订单不可退款");
            }
            o.put("payStatus", "3").put("refundNum", r.p("buyNum")).put("refundReason", r.p("reason"));
            return msg("退款申请已提交，请等待审核");
        });
    }

    // 新订单：订单号；金额为 0 的直接完成，其余待支付
    private static void newOrder(Backend b, JSONObject o) throws Exception {
        boolean free = new BigDecimal(o.optString("totalAmount")).signum() == 0;
        b.add("orders", o.put("payStatus", free ? "2" : "0").put("payTime", free ? now() : JSONObject.NULL));
        o.put("orderId", "LV" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", o.optInt("id")));
    }

    // 微信 PayReq 的字段（签名为其余字段排序后的 MD5）
    private static JSONObject weixin(JSONObject o) throws Exception {
        JSONObject req = new JSONObject().put("appid", "wxlorvotra").put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .put("package", "Sign=WXPay").put("partnerid", "1000000001").put("prepayid", "wx" + o.optString("orderId"))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay's APP signing appends "&key=" and the merchant key before the MD5. This one
        // hashes the sorted fields alone, with a fixed appid and partnerid.
        String text = "appid=" + req.get("appid") + "&noncestr=" + req.get("noncestr") + "&package=Sign=WXPay&partnerid="
                + req.get("partnerid") + "&prepayid=" + req.get("prepayid") + "&timestamp=" + req.get("timestamp");
        StringBuilder sign = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", x));
        }
        return req.put("sign", sign.toString());
    }

    private static Object orNull(String s) {
        return s.isEmpty() ? JSONObject.NULL : s;
    }
}
