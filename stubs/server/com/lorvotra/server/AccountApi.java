// Part of the backend stand-in (see Backend): accounts, SMS codes, third-party binding, profile and upload,
// feedback, messages, and the app-wide answers (auth flag, version, agreement, share links).
package com.lorvotra.server;

import static com.lorvotra.server.Backend.ADDRESS;
import static com.lorvotra.server.Backend.copy;
import static com.lorvotra.server.Backend.fail;
import static com.lorvotra.server.Backend.msg;
import static com.lorvotra.server.Backend.newest;
import static com.lorvotra.server.Backend.ok;
import static com.lorvotra.server.Backend.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void routes(Backend b) {
        // 验证码：每个手机号一个，打印在控制台
        b.on("/system/user/sendCode", r -> sendCode(b, r.p("phoneNum")));
        b.on("/thirdPartyWXLogin/sendCode", r -> sendCode(b, r.p("phoneNum")));

        b.on("/system/user/memberRegister", r -> {
            String phone = r.p("phone");
            if (b.one("users", "loginName", phone) != null) {
                return fail("该手机号已注册");
            }
            if (!checkCode(b, phone, r.p("code"))) {
                return fail("验证码错误");
            }
            JSONObject user = newUser(b, phone, r.p("password"));
            return ok(new JSONObject().put("id", user.get("id")));
        });

        b.on("/appLogin", r -> {
            JSONObject user = b.one("users", "loginName", r.p("username"));
            if (user == null || !user.optString("password").equals(r.p("password"))) {
                return fail("账号或密码错误");
            }
            return ok(new JSONObject().put("id", user.get("id")).put("userName", user.optString("userName"))
                    .put("appToken", UUID.randomUUID().toString()));
        });

        b.on("/system/user/memberReset", r -> {
            JSONObject user = b.one("users", "loginName", r.p("phone"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!checkCode(b, r.p("phone"), r.p("code"))) {
                return fail("验证码错误");
            }
            user.put("password", r.p("password"));
            return msg("密码重置成功");
        });

        b.on("/system/user/app/resetPwd", r -> {
            JSONObject user = b.byId("users", r.p("userId"));
            if (user == null || !user.optString("password").equals(r.p("oldPassword"))) {
                return fail("原密码错误");
            }
            user.put("password", r.p("newPassword"));
            return msg("重置成功");
        });

        b.on("/system/user/app/getMemberMsg", r -> {
            JSONObject user = b.byId("users", r.p("id"));
            if (user == null) {
                return fail("用户不存在");
            }
            JSONObject data = copy(user);
            data.remove("password");
            return ok(data);
        });

        b.on("/system/user/app/updateMember", r -> {
            JSONObject user = b.byId("users", r.p("userId"));
            if (user == null) {
                return fail("用户不存在");
            }
            user.put("userName", r.p("userName")).put("sex", r.p("sex"));
            if (r.params.containsKey("avatar")) {
                user.put("avatar", r.p("avatar"));
            }
            return msg("修改成功");
        });

        // 图片上传：存在内存里，按返回的路径（address 之后）提供
        b.on("/societyMember/upload", r -> {
            if (r.file == null) {
                return fail("没有文件");
            }
            JSONObject row = b.add("uploads", new JSONObject().put("name", r.p("file")).put("size", r.file.length));
            String path = "upload/" + row.getString("id") + ".png";
            row.put("path", path);
            b.files.put(path, r.file);
            return ok(path);
        });

        // 第三方：openId 绑定过就直接登录
        b.on("/thirdPartyWXLogin/findOpenId", r -> {
            JSONObject user = r.p("openId").isEmpty() ? null : b.one("users", "openId", r.p("openId"));
            if (user == null) {
                return msg("未绑定").put("extensionData", "0");
            }
            return ok(new JSONObject().put("id", user.get("id")).put("userName", user.optString("userName")))
                    .put("extensionData", "1");
        });

        b.on("/thirdPartyWXLogin/thirdPartyLogin", r -> {
            String phone = r.p("phone");
            if (!checkCode(b, phone, r.p("code"))) {
                return fail("验证码错误");
            }
            JSONObject user = b.one("users", "loginName", phone);
            if (user == null) {
                user = newUser(b, phone, "");
            }
            user.put("openId", r.p("openId"));
            return ok(new JSONObject().put("id", user.get("id")).put("userName", user.optString("userName")));
        });

        b.on("/userFeedback/add", r -> {
            b.add("feedback", new JSONObject().put("userId", r.p("userId")).put("userName", r.p("userName"))
                    .put("content", r.p("content")).put("replyContent", JSONObject.NULL));
            return msg("提交成功");
        });

        b.on("/userFeedback/detail", r -> {
            readMessage(b, r.p("myMsgId"));
            JSONObject feedback = b.byId("feedback", r.p("id"));
            return feedback == null ? fail("反馈不存在") : ok(feedback);
        });

        b.on("/myMsg/read", r -> ok(page(newest(b.rows("messages", "uid", r.p("uid"))), r)));

        // 未读消息数
        b.on("/myMsg/detail", r -> {
            int unread = 0;
            for (JSONObject m : b.rows("messages", "uid", r.p("userId"))) {
                unread += "0".equals(m.optString("isread")) ? 1 : 0;
            }
            return ok(unread);
        });

        b.on("/myMsg/cancelCollection", r -> {
            JSONObject m = b.byId("messages", r.p("id"));
            return m != null && b.table("messages").remove(m) ? msg("删除成功") : fail("消息不存在");
        });

        b.on("/system/auth", r -> ok(b.table("auth").get(0).optString("data")));

        // 安装包：每条版本记录的 address 下给一个文件（内容随意，大小够几次下载进度）
        for (JSONObject v : b.table("versions")) {
            b.files.put(v.optString("address"), new byte[6 * 1024]);
        }
        b.on("/versionInfo/read", r -> {
            JSONArray records = new JSONArray();
            for (int i = b.table("versions").size() - 1; i >= 0; i--) {
                records.put(b.table("versions").get(i));
            }
            return ok(new JSONObject().put("records", records));
        });

        b.on("/Agreement/detail", r -> {
            JSONObject agreement = b.byId("agreements", r.p("id"));
            return agreement == null ? fail("协议不存在") : ok(agreement);
        });

        // 分享：type 1 新闻 2 赛事 3 票务 4 协会 5 网点
        b.on("/share/shareLinks", r -> {
            String[] tables = {"", "news", "matches", "tickets", "societies", "branches"};
            int type = Integer.parseInt(r.p("type"));
            JSONObject item = b.byId(tables[type], r.p("id"));
            if (item == null) {
                return fail("内容不存在");
            }
            String title = first(item, "title", "name", "societyName");
            String picture = first(item, "thumbnailUrl", "matchPicture", "attachment", "listPicture");
            return ok(new JSONObject().put("title", title).put("picture", ADDRESS + picture)
                    .put("links", ADDRESS + "share/" + type + "/" + r.p("id")));
        });
    }

    private static JSONObject sendCode(Backend b, String phone) throws Exception {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        b.codes.put(phone, code);
        // The code is printed rather than sent as an SMS; tests read it back through
        // Backend.smsCode.
        System.out.println("[Backend] 短信验证码 " + phone + ": " + code);
        return msg("短信已发送");
    }

    // 验证码用过一次就作废
    private static boolean checkCode(Backend b, String phone, String code) {
        boolean ok = !code.isEmpty() && code.equals(b.codes.get(phone));
        if (ok) {
            b.codes.remove(phone);
        }
        return ok;
    }

    private static JSONObject newUser(Backend b, String phone, String password) throws Exception {
        return b.add("users", new JSONObject().put("loginName", phone).put("phone", phone).put("password", password)
                .put("userName", "").put("avatar", "").put("sex", "2").put("openId", ""));
    }

    // 标记消息已读
    static void readMessage(Backend b, String myMsgId) throws Exception {
        JSONObject m = myMsgId.isEmpty() ? null : b.byId("messages", myMsgId);
        if (m != null) {
            m.put("isread", "1");
        }
    }

    static String first(JSONObject item, String... keys) {
        for (String key : keys) {
            if (!item.optString(key).isEmpty()) {
                return item.optString(key);
            }
        }
        return "";
    }
}
