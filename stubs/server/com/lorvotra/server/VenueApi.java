// Part of the backend stand-in (see Backend): venues and associations, membership applications, electronic cards,
// courses, referees and their sport types.
package com.lorvotra.server;

import static com.lorvotra.server.Backend.copy;
import static com.lorvotra.server.Backend.fail;
import static com.lorvotra.server.Backend.match;
import static com.lorvotra.server.Backend.msg;
import static com.lorvotra.server.Backend.ok;
import static com.lorvotra.server.Backend.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers on the given Backend for societies, each listed row a copy with its coaches,
 * cards, courses and photos attached, for details by id, for membership applications stored with
 * state "0", and for referees that are filtered, searched by name and paged.
 */
final class VenueApi {

    static void routes(Backend b) {
        // type 2 场馆（带教练、电子卡、课程、照片），3 协会；current 为空时不分页
        b.on("/society/read", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : match(b.table("societies"), r, "type", "status")) {
                String id = s.optString("id");
                rows.add(copy(s).put("coachList", new JSONArray(b.rows("coaches", "societyId", id)))
                        .put("electronicCardList", new JSONArray(b.rows("cards", "societyId", id)))
                        .put("classCenterList", new JSONArray(b.rows("courses", "societyId", id)))
                        .put("photoList", new JSONArray(b.rows("photos", "societyId", id))));
            }
            return ok(page(rows, r));
        });
        b.on("/society/detail", r -> {
            JSONObject s = b.byId("societies", r.p("id"));
            return s == null ? fail("协会不存在") : ok(s);
        });
        // 入会申请，待审核
        b.on("/societyMember/add", r -> {
            b.add("members", new JSONObject(r.params).put("state", "0"));
            return msg("提交成功，请等待审核");
        });

        b.on("/electronicCard/detail", r -> {
            JSONObject card = b.byId("cards", r.p("id"));
            return card == null ? fail("电子卡不存在") : ok(card);
        });
        // 课程带所在场馆的教练
        b.on("/classCenter/detail", r -> {
            JSONObject course = b.byId("courses", r.p("id"));
            return course == null ? fail("课程不存在")
                    : ok(copy(course).put("coachList", new JSONArray(b.rows("coaches", "societyId", course.optString("societyId")))));
        });

        // 裁判：按 id 取一个，或按项目、等级筛选、按姓名搜索，分页
        b.on("/referee/read", r -> {
            if (!r.p("id").isEmpty()) {
                return ok(new JSONObject().put("records", new JSONArray(b.rows("referees", "id", r.p("id")))));
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject ref : match(b.table("referees"), r, "registeredProject", "refereeLevel")) {
                if (ref.optString("name").contains(r.p("name"))) {
                    rows.add(ref);
                }
            }
            return ok(page(rows, r));
        });
        // 项目名称，按 current 分页（每页 10 个）
        b.on("/referee/sportType", r -> ok(page(b.table("sportTypes"), r).getJSONArray("records")));
    }
}
