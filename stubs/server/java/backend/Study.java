package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Routes of the study area: schedule, materials, FAQ (the synchronous courses of a subject are in Home).
 */
class Study {

    static void register(Backend backend) {
        // the user's schedule: each course with how far it is done (completed, percent)
        backend.get(Backend.API, "/user/schedule-list", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : req.store.list("schedules")) {
                JsonObject schedule = e.getAsJsonObject();
                if (schedule.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                    JsonObject row = req.store.courseRow(req.store.byId("courses", schedule.get("course_id").getAsInt()));
                    row.add("completed", schedule.get("completed"));
                    rows.add(row);
                }
            }
            return Reply.ok(Reply.page(rows, req));
        });

        // schedule=1 puts the course into the user's schedule, schedule=0 takes it out
        backend.get(Backend.API, "/course/schedule", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            int courseId = req.getInt("course_id", -1);
            if (req.store.byId("courses", courseId) == null) {
                return Reply.fail(404, "课程不存在");
            }
            JsonArray schedules = req.store.list("schedules");
            JsonObject found = null;
            for (JsonElement e : schedules) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("user_id").getAsInt() == user.get("id").getAsInt() && s.get("course_id").getAsInt() == courseId) {
                    found = s;
                }
            }
            if ("1".equals(req.get("schedule"))) {
                if (found != null) {
                    return Reply.fail(409, "该课程已在课表中");
                }
                JsonObject s = new JsonObject();
                s.addProperty("user_id", user.get("id").getAsInt());
                s.addProperty("course_id", courseId);
                s.addProperty("completed", 0);
                schedules.add(s);
                return Reply.ok(null, "加入成功");
            }
            if (found == null) {
                return Reply.fail(404, "该课程不在课表中");
            }
            schedules.remove(found);
            return Reply.ok(null, "删除成功");
        });

        // study materials, of one subject when subject is sent
        backend.get(Backend.API, "/main/material", req -> {
            String subject = req.get("subject");
            JsonArray rows = new JsonArray();
            for (JsonElement e : req.store.list("materials")) {
                if (subject == null || subject.equals(e.getAsJsonObject().get("subject").getAsString())) {
                    rows.add(e);
                }
            }
            return Reply.ok(Reply.page(rows, req));
        });

        // the material pages that the materials' material_url names
        backend.prefix(Backend.IMG, "/page/material/", req -> {
            String id = req.path.substring("/page/material/".length()).replace(".html", "");
            JsonObject material = req.store.byId("materials", Integer.parseInt(id));
            String title = material == null ? "资料不存在" : material.get("title").getAsString();
            String subject = material == null ? "" : material.get("subject").getAsString();
            return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + subject + "科目复习要点与练习。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });

        backend.get(Backend.API, "/main/faq", req -> Reply.ok(req.store.list("faq")));
    }
}
