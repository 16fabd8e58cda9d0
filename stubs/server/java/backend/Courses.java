/*
 * Registers the teacher and course routes on the API port, reading and changing the rows of the
 * Store that each request carries, so a follow, like, favorite, comment or order shows up in later
 * replies until the store is reset. Small helpers do the lookups the handlers share: courses and
 * lessons flatten a teacher's courses or a course's chapters, while row, has and mark find, test,
 * add or remove a user's link row in lists such as attentions, likes, favorites and schedules. The
 * status helper works out course_status from the user's orders, and /order/insert uses it so that
 * a pending order is given back instead of being made twice. New order ids are one above the
 * largest existing id, counting from 1000, and are stored as strings. /classhour/list spreads a
 * course's percent progress over its lessons in order: with 50 percent and 4 lessons, the first
 * two lessons show 100 and the last two show 0.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the teacher and course area: teachers, course detail, lessons, comments, likes, orders.
 * A course's state for a user (course_status) follows its orders: 2 owned (free, a paid course order, or a
 * paid group order that holds it), 1 a course order waiting for payment, 0 neither.
 */
class Courses {

    /**
     * How many of a teacher's courses a card of the teacher tab lists.
     */
    private static final int CARD_COURSES = 2;

    static void register(Backend backend) {
        // teacher cards, of one subject when subject is sent, each with a few of the teacher's courses
        backend.get(Backend.API, "/teacher/list", req -> {
            JsonObject user = req.user();
            String subject = req.get("subject");
            JsonArray rows = new JsonArray();
            for (JsonElement e : req.store.list("teachers")) {
                JsonObject teacher = e.getAsJsonObject();
                if (subject != null && !subject.isEmpty() && !subject.equals(teacher.get("subject").getAsString())) {
                    continue;
                }
                JsonObject row = teacher.deepCopy();
                List<JsonObject> courses = courses(req.store, teacher);
                row.addProperty("course_numbers", courses.size());
                row.addProperty("attention", follows(req.store, user, teacher));
                JsonArray teacherCourse = new JsonArray();
                for (int i = 0; i < courses.size() && i < CARD_COURSES; i++) {
                    teacherCourse.add(req.store.courseRow(courses.get(i)));
                }
                row.add("teacherCourse", teacherCourse);
                rows.add(row);
            }
            return Reply.ok(Reply.page(rows, req));
        });

        backend.get(Backend.API, "/teacher/detail", req -> {
            JsonObject teacher = req.store.byId("teachers", req.getInt("teacher_id", -1));
            if (teacher == null) {
                return Reply.fail(404, "老师不存在");
            }
            JsonObject data = teacher.deepCopy();
            data.addProperty("course_numbers", courses(req.store, teacher).size());
            data.addProperty("attention", follows(req.store, req.user(), teacher));
            return Reply.ok(data);
        });

        // all courses of one teacher
        backend.get(Backend.API, "/teacher/course-list", req -> {
            JsonObject teacher = req.store.byId("teachers", req.getInt("teacher_id", -1));
            if (teacher == null) {
                return Reply.fail(404, "老师不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject course : courses(req.store, teacher)) {
                rows.add(req.store.courseRow(course));
            }
            return Reply.ok(Reply.page(rows, req));
        });

        // attention=1 follows the teacher, attention=0 stops following; the teacher's fan count follows
        backend.get(Backend.API, "/teacher/attention", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonObject teacher = req.store.byId("teachers", req.getInt("teacher_id", -1));
            if (teacher == null) {
                return Reply.fail(404, "老师不存在");
            }
            JsonObject row = mark(req.store, "attentions", user, "teacher_id", teacher.get("id").getAsInt(), "1".equals(req.get("attention")));
            if (row != null) {
                int change = "1".equals(req.get("attention")) ? 1 : -1;
                teacher.addProperty("attentions", Math.max(0, teacher.get("attentions").getAsInt() + change));
            }
            return Reply.ok(null, "1".equals(req.get("attention")) ? "关注成功" : "已取消关注");
        });

        // one course, by course_id or by the QR code printed for it (then it opens at its first lesson)
        backend.get(Backend.API, "/course/detail", req -> {
            JsonObject user = req.user();
            String qr = req.get("qr_code");
            JsonObject course = qr != null ? req.store.find("courses", "qr_code", qr) : req.store.byId("courses", req.getInt("course_id", -1));
            if (course == null) {
                return Reply.fail(404, qr != null ? "无法识别该二维码" : "课程不存在");
            }
            int courseId = course.get("id").getAsInt();
            JsonObject data = req.store.courseRow(course);
            data.remove("teacher_name");
            data.addProperty("course_status", status(req.store, user, course));
            data.addProperty("schedule", user != null && has(req.store, "schedules", user, "course_id", courseId));
            data.addProperty("like", user != null && has(req.store, "likes", user, "course_id", courseId));
            data.addProperty("favorite", user != null && has(req.store, "favorites", user, "course_id", courseId));
            if (qr != null) {
                JsonObject first = lessons(course).get(0);
                data.add("classhour_name", first.get("classhour_name"));
                data.add("classhour_free", first.get("is_free"));
            }
            data.add("source_course", JsonNull.INSTANCE);
            JsonObject teacher = req.store.byId("teachers", course.get("teacher_id").getAsInt());
            JsonObject t = new JsonObject();
            for (String field : new String[]{"id", "teacher_name", "picture_url", "cc_video_id"}) {
                t.add(field, teacher.get(field));
            }
            t.addProperty("course_numbers", courses(req.store, teacher).size());
            t.addProperty("attention", follows(req.store, user, teacher));
            data.add("teacher", t);
            return Reply.ok(data);
        });

        backend.get(Backend.API, "/course/like", req -> toggle(req, "likes", "like"));
        backend.get(Backend.API, "/course/favorite", req -> toggle(req, "favorites", "favorite"));

        // a course's comments, newest first, with each writer's nickname and photo
        backend.get(Backend.API, "/course/comment/list", req -> {
            int courseId = req.getInt("course_id", -1);
            List<JsonObject> comments = new ArrayList<>();
            for (JsonElement e : req.store.list("comments")) {
                if (e.getAsJsonObject().get("course_id").getAsInt() == courseId) {
                    comments.add(e.getAsJsonObject());
                }
            }
            comments.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
            JsonArray rows = new JsonArray();
            for (JsonObject comment : comments) {
                JsonObject writer = req.store.byId("users", comment.get("user_id").getAsInt());
                JsonObject row = new JsonObject();
                row.add("nickname", writer.get("nickname"));
                row.add("photo_url", writer.get("photo_url"));
                row.add("content", comment.get("content"));
                row.addProperty("comment_date", comment.get("create_time").getAsString());
                rows.add(row);
            }
            return Reply.ok(rows);
        });

        backend.get(Backend.API, "/course/comment/insert", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            if (req.store.byId("courses", req.getInt("course_id", -1)) == null) {
                return Reply.fail(404, "课程不存在");
            }
            String content = req.get("content");
            if (content == null || content.trim().isEmpty()) {
                return Reply.fail(400, "请填写内容");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", req.store.nextId("comments"));
            comment.addProperty("course_id", req.getInt("course_id", -1));
            comment.add("user_id", user.get("id"));
            comment.addProperty("content", content.trim());
            comment.addProperty("create_time", System.currentTimeMillis() / 1000);
            req.store.list("comments").add(comment);
            return Reply.ok(null, "评论成功");
        });

        // a course's chapters and lessons; completed (percent) spreads the user's progress in the course
        // over its lessons in order
        backend.get(Backend.API, "/classhour/list", req -> {
            JsonObject course = req.store.byId("courses", req.getInt("course_id", -1));
            if (course == null) {
                return Reply.fail(404, "课程不存在");
            }
            JsonObject user = req.user();
            int progress = 0;
            if (user != null) {
                JsonObject schedule = row(req.store, "schedules", user, "course_id", course.get("id").getAsInt());
                progress = schedule == null ? 0 : schedule.get("completed").getAsInt();
            }
            int total = req.store.lessonCount(course);
            int index = 0;
            JsonArray chapters = new JsonArray();
            for (JsonElement c : course.getAsJsonArray("chapters")) {
                JsonObject chapter = new JsonObject();
                chapter.add("id", c.getAsJsonObject().get("id"));
                chapter.add("chapter_name", c.getAsJsonObject().get("chapter_name"));
                JsonArray list = new JsonArray();
                for (JsonElement l : c.getAsJsonObject().getAsJsonArray("classhourList")) {
                    JsonObject lesson = l.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("id", lesson.get("id"));
                    row.add("classhour_name", lesson.get("classhour_name"));
                    row.add("cc_video_id", lesson.get("cc_video_id"));
                    row.add("classhour_free", lesson.get("is_free"));
                    double done = progress * total / 100.0 - index++;
                    row.addProperty("completed", (int) Math.round(Math.max(0, Math.min(1, done)) * 100));
                    list.add(row);
                }
                chapter.add("classhourList", list);
                chapters.add(chapter);
            }
            return Reply.ok(chapters);
        });

        // buying a course makes a pending order (a pending one for the same course is given again)
        backend.get(Backend.API, "/order/insert", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonObject course = req.store.byId("courses", req.getInt("course_id", -1));
            if (course == null) {
                return Reply.fail(404, "课程不存在");
            }
            int status = status(req.store, user, course);
            if (status == 2) {
                return Reply.fail(409, course.get("price").getAsDouble() <= 0 ? "免费课程无需购买" : "您已购买该课程");
            }
            if (status == 1) {
                return Reply.ok(pending(req.store, user, course));
            }
            long next = 1000;
            for (JsonElement e : req.store.list("orders")) {
                next = Math.max(next, Long.parseLong(e.getAsJsonObject().get("id").getAsString()));
            }
            JsonObject teacher = req.store.byId("teachers", course.get("teacher_id").getAsInt());
            // the row shape of the seed's course orders
            JsonObject order = new JsonObject();
            order.addProperty("id", String.valueOf(next + 1));
            order.add("user_id", user.get("id"));
            order.add("order_name", course.get("course_name"));
            order.addProperty("order_price", course.get("price").getAsDouble());
            order.addProperty("good_price", course.get("price").getAsDouble());
            order.add("course_id", course.get("id"));
            order.add("picture_url", course.get("picture_url"));
            order.add("teacher_name", teacher.get("teacher_name"));
            order.add("subject_name", course.get("subject_name"));
            order.addProperty("order_create_time", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("order_status", 1);
            order.addProperty("onshelf", true);
            order.add("coupon", JsonNull.INSTANCE);
            order.addProperty("order_type", "course_order");
            order.add("group", JsonNull.INSTANCE);
            req.store.list("orders").add(order);
            return Reply.ok(order);
        });
    }

    private static List<JsonObject> courses(Store store, JsonObject teacher) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.list("courses")) {
            if (e.getAsJsonObject().get("teacher_id").getAsInt() == teacher.get("id").getAsInt()) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement c : course.getAsJsonArray("chapters")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("classhourList")) {
                rows.add(l.getAsJsonObject());
            }
        }
        return rows;
    }

    private static boolean follows(Store store, JsonObject user, JsonObject teacher) {
        return user != null && has(store, "attentions", user, "teacher_id", teacher.get("id").getAsInt());
    }

    /**
     * The user's row of the list (user_id) whose field holds the id, or null.
     */
    private static JsonObject row(Store store, String list, JsonObject user, String field, int id) {
        for (JsonElement e : store.list(list)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("user_id").getAsInt() == user.get("id").getAsInt() && row.get(field).getAsInt() == id) {
                return row;
            }
        }
        return null;
    }

    private static boolean has(Store store, String list, JsonObject user, String field, int id) {
        return row(store, list, user, field, id) != null;
    }

    /**
     * Adds (on) or removes (off) the user's row for the id; returns the row when something changed.
     */
    private static JsonObject mark(Store store, String list, JsonObject user, String field, int id, boolean on) {
        JsonObject row = row(store, list, user, field, id);
        if (on && row == null) {
            row = new JsonObject();
            row.add("user_id", user.get("id"));
            row.addProperty(field, id);
            store.list(list).add(row);
            return row;
        }
        if (!on && row != null) {
            store.list(list).remove(row);
            return row;
        }
        return null;
    }

    /**
     * /course/like and /course/favorite: the flag param 1 marks the course, 0 unmarks it.
     */
    private static Object toggle(Req req, String list, String flag) {
        JsonObject user = req.user();
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject course = req.store.byId("courses", req.getInt("course_id", -1));
        if (course == null) {
            return Reply.fail(404, "课程不存在");
        }
        mark(req.store, list, user, "course_id", course.get("id").getAsInt(), "1".equals(req.get(flag)));
        return Reply.ok(null);
    }

    private static boolean isGroupOrder(JsonObject order) {
        return order.has("group") && !order.get("group").isJsonNull() || order.has("group_id") && !order.get("group_id").isJsonNull();
    }

    private static JsonObject pending(Store store, JsonObject user, JsonObject course) {
        for (JsonElement e : store.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("user_id").getAsInt() == user.get("id").getAsInt() && !isGroupOrder(order)
                    && order.get("course_id").getAsInt() == course.get("id").getAsInt() && order.get("order_status").getAsInt() == 1) {
                return order;
            }
        }
        return null;
    }

    /**
     * 2 owned (free, bought alone or in a group class), 1 a course order waits for payment, 0 neither.
     */
    private static int status(Store store, JsonObject user, JsonObject course) {
        if (course.get("price").getAsDouble() <= 0) {
            return 2;
        }
        if (user == null) {
            return 0;
        }
        int courseId = course.get("id").getAsInt();
        for (JsonElement e : store.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("user_id").getAsInt() != user.get("id").getAsInt() || order.get("order_status").getAsInt() != 2) {
                continue;
            }
            if (!isGroupOrder(order) && order.get("course_id").getAsInt() == courseId) {
                return 2;
            }
            if (isGroupOrder(order)) {
                int groupId = order.has("group_id") && !order.get("group_id").isJsonNull()
                        ? order.get("group_id").getAsInt() : order.getAsJsonObject("group").get("id").getAsInt();
                for (JsonElement id : store.byId("groups", groupId).getAsJsonArray("course_ids")) {
                    if (id.getAsInt() == courseId) {
                        return 2;
                    }
                }
            }
        }
        return pending(store, user, course) != null ? 1 : 0;
    }
}
