// Part of the backend stand-in (see Backend): news lists and details, search and search history, adverts,
// lottery outlets, rankings, sales figures and collections.
package com.lorvotra.server;

import static com.lorvotra.server.Backend.copy;
import static com.lorvotra.server.Backend.match;
import static com.lorvotra.server.Backend.msg;
import static com.lorvotra.server.Backend.newest;
import static com.lorvotra.server.Backend.ok;
import static com.lorvotra.server.Backend.page;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers on the given Backend that answer from its tables: news lists, news detail
 * (which raises countClick and reports whether the user has collected the item), title search that
 * records search history, adverts, outlets grouped by star, rankings grouped by kind, the last
 * sales row, and adding or removing collections.
 */
final class NewsApi {

    static void routes(Backend b) {
        // 新闻列表（首页、公告、各栏目），按 menuId、showType 筛选
        b.on("/news/read", r -> ok(page(newest(match(b.table("news"), r, "menuId", "showType")), r)));
        // 运动员风采：menuId 在地址里，详情走新闻详情
        b.on("/results/read", r -> ok(page(newest(match(b.table("news"), r, "menuId")), r)));

        b.on("/news/detail", r -> {
            JSONObject news = b.byId("news", r.p("id"));
            if (news == null) {
                return Backend.fail("新闻不存在");
            }
            news.put("countClick", String.valueOf(news.optInt("countClick") + 1));
            AccountApi.readMessage(b, r.p("myMsgId"));
            boolean collected = false;
            for (JSONObject c : b.rows("collections", "uid", r.p("userId"))) {
                collected |= c.optString("nid").equals(r.p("id"));
            }
            return ok(new JSONObject().put("collection", collected ? "1" : "0").put("news", news));
        });

        // 搜索标题，并记入该用户的搜索历史（同样的词只留最新一条）
        b.on("/news/search", r -> {
            String keyword = r.p("keyword");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject news : b.table("news")) {
                if (news.optString("title").contains(keyword)) {
                    found.add(news);
                }
            }
            for (JSONObject old : b.rows("searchHistory", "userId", r.p("userId"))) {
                if (old.optString("content").equals(keyword)) {
                    b.table("searchHistory").remove(old);
                }
            }
            b.add("searchHistory", new JSONObject().put("userId", r.p("userId")).put("content", keyword));
            return ok(page(newest(found), r));
        });

        b.on("/news/searchHistory", r ->
                ok(new JSONObject().put("records", new JSONArray(newest(b.rows("searchHistory", "userId", r.p("userId")))))));
        b.on("/news/cancelCollection", r -> {
            b.table("searchHistory").removeAll(b.rows("searchHistory", "id", r.p("id")));
            return msg("删除成功");
        });
        b.on("/news/cancelCollectionAll", r -> {
            b.table("searchHistory").removeAll(b.rows("searchHistory", "userId", r.p("id")));
            return msg("清空成功");
        });

        // 广告：type 5 首页轮播，8 体彩轮播，10 热门
        b.on("/Advertising/read", r -> ok(new JSONArray(match(b.table("adverts"), r, "type"))));

        // 星级网点：五星、四星、三星三组
        b.on("/branches/read", r -> {
            JSONArray groups = new JSONArray();
            for (String star : new String[]{"5", "4", "3"}) {
                groups.put(new JSONArray(b.rows("branches", "star", star)));
            }
            return ok(groups);
        });
        b.on("/branches/detail", r -> {
            JSONObject branch = b.byId("branches", r.p("id"));
            return branch == null ? Backend.fail("网点不存在") : ok(branch);
        });
        b.on("/snbackground/read", r -> ok(new JSONArray(b.table("backgrounds"))));

        // 榜上有名：大乐透、11选5、即开、竞彩、总销 五组
        b.on("/salesno/read", r -> {
            JSONArray groups = new JSONArray();
            for (int kind = 0; kind < 5; kind++) {
                JSONArray group = new JSONArray();
                for (JSONObject rank : b.rows("rankings", "kind", String.valueOf(kind))) {
                    group.put(new JSONObject().put("time", rank.optString("time"))
                            .put("starNetwork", copy(b.byId("branches", rank.optString("branchId")))));
                }
                groups.put(group);
            }
            return ok(groups);
        });
        b.on("/salesshow/read", r -> ok(b.table("sales").get(b.table("sales").size() - 1)));

        b.on("/collection/addForeign", r -> {
            for (JSONObject c : b.rows("collections", "uid", r.p("uid"))) {
                if (c.optString("nid").equals(r.p("nid")) && c.optString("type").equals(r.p("type"))) {
                    return msg("已收藏");
                }
            }
            b.add("collections", new JSONObject(r.params));
            return msg("收藏成功");
        });
        b.on("/collection/cancelCollection", r -> {
            List<JSONObject> gone = new ArrayList<>();
            for (JSONObject c : b.rows("collections", "uid", r.p("uid"))) {
                if (c.optString("nid").equals(r.p("nid"))) {
                    gone.add(c);
                }
            }
            b.table("collections").removeAll(gone);
            return msg("取消收藏成功");
        });
    }
}
