package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/**
 * Routes of the home area: banners, modules, topics, groups, news, subject courses, search.
 */
class Home {

    static void register(Backend backend) {
        backend.get(Backend.API, "/main/carousel", req -> Reply.ok(req.store.list("banners")));

        // the home modules, each with its courses
        backend.get(Backend.API, "/main/module", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : req.store.list("modules")) {
                JsonObject module = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", module.get("id"));
                row.add("module_name", module.get("module_name"));
                row.add("courseList", courses(req.store, module.getAsJsonArray("course_ids")));
                rows.add(row);
            }
            return Reply.ok(rows);
        });

        // all courses of one module
        backend.get(Backend.API, "/main/module/more", req -> {
            JsonObject module = req.store.byId("modules", req.getInt("module_id", -1));
            if (module == null) {
                return Reply.fail(404, "栏目不存在");
            }
            return Reply.ok(Reply.page(courses(req.store, module.getAsJsonArray("course_ids")), req));
        });

        backend.get(Backend.API, "/main/teacher-recommend", req ->
                Reply.ok(courses(req.store, req.store.list("teacher_recommend"))));
        backend.get(Backend.API, "/main/teacher-recommend/more", req ->
                Reply.ok(Reply.page(courses(req.store, req.store.list("teacher_recommend")), req)));

        // the featured topics (all of them, or one page)
        backend.get(Backend.API, "/main/topic", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : req.store.list("topics")) {
                JsonObject topic = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", topic.get("id"));
                row.add("topic_title", topic.get("topic_title"));
                row.add("picture_url", topic.get("picture_url"));
                rows.add(row);
            }
            return Reply.ok(Reply.page(rows, req));
        });

        // the courses of one topic: /main/topic/{id}
        backend.prefix(Backend.API, "/main/topic/", req -> {
            JsonObject topic = req.store.byId("topics", Integer.parseInt(req.path.substring("/main/topic/".length())));
            if (topic == null) {
                return Reply.fail(404, "专题不存在");
            }
            return Reply.ok(Reply.page(courses(req.store, topic.getAsJsonArray("course_ids")), req));
        });

        backend.get(Backend.API, "/main/groups", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : req.store.list("groups")) {
                JsonObject group = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "group_name", "picture_url", "real_price", "origin_price"}) {
                    row.add(key, group.get(key));
                }
                rows.add(row);
            }
            return Reply.ok(rows);
        });

        // one group class with its prices, detail image and courses
        backend.get(Backend.API, "/main/groupDetails", req -> {
            JsonObject group = req.store.byId("groups", req.getInt("id", -1));
            if (group == null) {
                return Reply.fail(404, "联合课程不存在");
            }
            JsonObject data = new JsonObject();
            data.add("group_id", group.get("id"));
            data.add("group_name", group.get("group_name"));
            data.add("real_price", group.get("real_price"));
            data.add("origin_price", group.get("origin_price"));
            data.add("introduction_url", group.get("introduction_url"));
            data.add("courseDetailsList", courses(req.store, group.getAsJsonArray("course_ids")));
            return Reply.ok(data);
        });

        // buying a group class makes a pending group order; a pending one for the same group is offered again
        backend.get(Backend.API, "/grouporder/insert", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonObject group = req.store.byId("groups", req.getInt("group_id", -1));
            if (group == null) {
                return Reply.fail(404, "联合课程不存在");
            }
            JsonArray orders = req.store.list("orders");
            for (JsonElement e : orders) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("user_id").getAsInt() == user.get("id").getAsInt() && "group_order".equals(order.get("order_type").getAsString())
                        && order.getAsJsonObject("group").get("id").getAsInt() == group.get("id").getAsInt()) {
                    int status = order.get("order_status").getAsInt();
                    if (status == 2) {
                        return Reply.fail(409, "您已购买该联合课程");
                    }
                    if (status == 1) {
                        return Reply.ok(order.get("id"), "您有该课程未支付的订单，是否去支付？");
                    }
                }
            }
            long next = 1000;
            for (JsonElement e : orders) {
                next = Math.max(next, Long.parseLong(e.getAsJsonObject().get("id").getAsString()));
            }
            String id = String.valueOf(next + 1);
            // the same row shape as the seed's orders (see Personal)
            JsonObject groupRef = new JsonObject();
            groupRef.add("id", group.get("id"));
            groupRef.add("cover_url", group.get("picture_url"));
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.add("user_id", user.get("id"));
            order.add("order_name", group.get("group_name"));
            order.addProperty("order_price", group.get("real_price").getAsDouble());
            order.addProperty("good_price", group.get("origin_price").getAsDouble());
            order.add("course_id", group.get("id"));
            order.add("picture_url", group.get("picture_url"));
            order.addProperty("teacher_name", "");
            order.addProperty("order_create_time", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("order_status", 1);
            order.addProperty("onshelf", true);
            order.add("coupon", null);
            order.addProperty("order_type", "group_order");
            order.add("group", groupRef);
            orders.add(order);
            return Reply.ok(new JsonPrimitive(id), null);
        });

        // the courses of one subject: a subject tab, and the synchronous courses of a subject
        Backend.Route subjectCourses = req -> {
            String subject = req.get("subject");
            JsonArray rows = new JsonArray();
            for (JsonElement e : req.store.list("courses")) {
                JsonObject course = e.getAsJsonObject();
                if (course.get("subject_name").getAsString().equals(subject)) {
                    rows.add(req.store.courseRow(course));
                }
            }
            return Reply.ok(Reply.page(rows, req));
        };
        backend.get(Backend.API, "/main/subject", subjectCourses);
        backend.get(Backend.API, "/main/synchronous/subject", subjectCourses);

        // courses whose name, subject or teacher contains the keywords
        backend.get(Backend.API, "/main/search", req -> {
            String keywords = req.get("keywords") == null ? "" : req.get("keywords").trim();
            JsonArray rows = new JsonArray();
            for (JsonElement e : req.store.list("courses")) {
                JsonObject row = req.store.courseRow(e.getAsJsonObject());
                if (!keywords.isEmpty() && (row.get("course_name").getAsString().contains(keywords)
                        || row.get("subject_name").getAsString().contains(keywords)
                        || row.get("teacher_name").getAsString().contains(keywords))) {
                    rows.add(row);
                }
            }
            return Reply.ok(Reply.page(rows, req));
        });

        backend.get(Backend.API, "/main/news", req -> Reply.ok(Reply.page(req.store.list("news"), req)));

        // the news pages that the news' news_url names
        backend.prefix(Backend.IMG, "/page/news/", req -> {
            String id = req.path.substring("/page/news/".length()).replace(".html", "");
            JsonObject news = req.store.byId("news", Integer.parseInt(id));
            String title = news == null ? "资讯不存在" : news.get("news_title").getAsString();
            return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>招生政策、志愿填报与考试安排的解读。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }

    /**
     * The list rows of the courses with these ids, in that order.
     */
    private static JsonArray courses(Store store, JsonArray ids) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject course = store.byId("courses", id.getAsInt());
            if (course != null) {
                rows.add(store.courseRow(course));
            }
        }
        return rows;
    }
}
