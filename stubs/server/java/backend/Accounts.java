package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.UUID;

/**
 * Routes of the account area: sign-in, register, password, profile.
 * Users are the seed's "users" rows; a login gives the user a new token (user_token), which /user/get and
 * /sso/logout name. SMS codes are not sent anywhere: any 4-digit code passes. An invitation code is either
 * another user's invitation_code (kept in "invitations") or a teacher's special code ("special_invitations"),
 * which puts that teacher's course into the new user's schedule.
 */
class Accounts {

    private static final String IMG_HOST = "http://203.0.113.20:30000";

    static void register(Backend backend) {
        // password login
        backend.get(Backend.SSO, "/sso/pwd", req -> {
            JsonObject user = req.store.find("users", "phone", req.get("phone"));
            if (user == null) {
                return Reply.fail(404, "该手机号未注册");
            }
            if (user.get("password").isJsonNull() || !user.get("password").getAsString().equals(req.get("password"))) {
                return Reply.fail(401, "密码错误");
            }
            return Reply.ok(login(user), "登录成功");
        });

        // SMS login: data is null for a phone that has no account yet (the app then registers it)
        backend.get(Backend.SSO, "/sso/sms", req -> {
            if (!smsCode(req.get("code"))) {
                return Reply.fail(400, "验证码错误");
            }
            JsonObject user = req.store.find("users", "phone", req.get("phone"));
            return user == null ? Reply.ok(JsonNull.INSTANCE, "新用户") : Reply.ok(login(user), "登录成功");
        });

        // QQ/WeChat login by the platform's uid: data is null for a uid that has no account yet
        backend.get(Backend.SSO, "/sso/third_party", req -> {
            String uid = req.get("uid");
            JsonObject user = uid == null ? null : req.store.find("users", "qq_uid", uid);
            if (user == null && uid != null) {
                user = req.store.find("users", "wx_uid", uid);
            }
            return user == null ? Reply.ok(JsonNull.INSTANCE, "新用户") : Reply.ok(login(user), "登录成功");
        });

        backend.get(Backend.SSO, "/sso/logout", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "未登录");
            }
            user.add("token", JsonNull.INSTANCE);
            return Reply.ok(null, "退出成功");
        });

        // register with phone, SMS code, nickname and password; the reply names a special invitation's course
        backend.get(Backend.API, "/user/register", req -> {
            String phone = req.get("phone");
            if (!smsCode(req.get("code"))) {
                return Reply.fail(400, "验证码错误");
            }
            if (phone == null || phone.isEmpty() || req.store.find("users", "phone", phone) != null) {
                return Reply.fail(409, "该手机号已注册");
            }
            if (!invitationKnown(req)) {
                return Reply.fail(404, "邀请码不存在");
            }
            JsonObject user = newUser(req, phone, req.get("nickname"));
            user.addProperty("password", req.get("password"));
            JsonObject data = new JsonObject();
            data.add("special_invitation", invite(req, user));
            return Reply.ok(data, "注册成功");
        });

        // register the phone of an SMS login (the code was checked by /sso/sms) and log in
        backend.get(Backend.API, "/user/code_register", req -> {
            String phone = req.get("phone");
            if (phone == null || phone.isEmpty() || req.store.find("users", "phone", phone) != null) {
                return Reply.fail(409, "该手机号已注册");
            }
            if (!invitationKnown(req)) {
                return Reply.fail(404, "邀请码不存在");
            }
            JsonObject user = newUser(req, phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            invite(req, user);
            return Reply.ok(login(user), "注册成功");
        });

        // register a QQ (type 2) or WeChat (type 1) user and log in
        backend.get(Backend.API, "/user/third_party_register", req -> {
            String uid = req.get("uid");
            boolean qq = "2".equals(req.get("type"));
            if (uid == null || uid.isEmpty() || !qq && !"1".equals(req.get("type"))) {
                return Reply.fail(400, "参数错误");
            }
            if (req.store.find("users", "qq_uid", uid) != null || req.store.find("users", "wx_uid", uid) != null) {
                return Reply.fail(409, "该账号已注册");
            }
            if (!invitationKnown(req)) {
                return Reply.fail(404, "邀请码不存在");
            }
            String nickname = req.get("nickname");
            JsonObject user = newUser(req, null, nickname == null || nickname.equals("null") ? null : nickname);
            String photo = req.get("photo_url");
            if (photo != null && !photo.isEmpty() && !photo.equals("null")) {
                user.addProperty("photo_url", photo);
            }
            user.addProperty(qq ? "qq_uid" : "wx_uid", uid);
            user.addProperty(qq ? "bind_qq" : "bind_weixin", true);
            invite(req, user);
            return Reply.ok(login(user), "注册成功");
        });

        // check the SMS code of a phone that has an account (first step of a password reset)
        backend.get(Backend.API, "/user/sms", req -> {
            if (!smsCode(req.get("code"))) {
                return Reply.fail(400, "验证码错误");
            }
            if (req.store.find("users", "phone", req.get("phone")) == null) {
                return Reply.fail(404, "该手机号未注册");
            }
            return Reply.ok(null, "验证成功");
        });

        backend.get(Backend.API, "/user/pwd", req -> {
            JsonObject user = req.store.find("users", "phone", req.get("phone"));
            if (user == null) {
                return Reply.fail(404, "该手机号未注册");
            }
            String password = req.get("new_password");
            if (password == null || password.isEmpty()) {
                return Reply.fail(400, "请输入新密码");
            }
            user.addProperty("password", password);
            return Reply.ok(null, "密码修改成功");
        });

        // bind a phone to the user
        backend.get(Backend.API, "/user/phone", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(404, "用户不存在");
            }
            if (!smsCode(req.get("code"))) {
                return Reply.fail(400, "验证码错误");
            }
            String phone = req.get("phone");
            JsonObject owner = req.store.find("users", "phone", phone);
            if (phone == null || phone.isEmpty() || owner != null && owner != user) {
                return Reply.fail(409, "该手机号已被绑定");
            }
            user.addProperty("phone", phone);
            return Reply.ok(null, "绑定成功");
        });

        // the profile of the user that user_token names
        backend.get(Backend.API, "/user/get", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(401, "登录已失效，请重新登录");
            }
            JsonObject data = new JsonObject();
            for (String field : new String[]{"id", "photo_url", "bind_weixin", "bind_qq", "invitation_code", "nickname",
                    "phone", "gender", "sign", "ideal_money"}) {
                data.add(field, user.get(field));
            }
            return Reply.ok(data);
        });

        // change the user's gender (0 secret, 1 male, 2 female), nickname or signature, whichever is sent
        backend.get(Backend.API, "/user/update", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(404, "用户不存在");
            }
            String gender = req.get("gender");
            if (gender != null && !gender.matches("[012]")) {
                return Reply.fail(400, "性别错误");
            }
            if (gender != null) {
                user.addProperty("gender", Integer.parseInt(gender));
            }
            for (String field : new String[]{"nickname", "sign"}) {
                String value = req.get(field);
                if (value != null) {
                    if (value.trim().isEmpty()) {
                        return Reply.fail(400, "内容不能为空");
                    }
                    user.addProperty(field, value);
                }
            }
            return Reply.ok(null, "修改成功");
        });

        // avatar upload (multipart part "file"): kept and served on the image host as the user's photo_url
        backend.get(Backend.API, "/user/avatar", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Reply.fail(404, "用户不存在");
            }
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                return Reply.fail(400, "请选择图片");
            }
            JsonArray uploads = req.store.list("uploads");
            String path = "/upload/avatar/" + user.get("id").getAsInt() + "-" + (uploads.size() + 1) + ".jpg";
            JsonObject upload = new JsonObject();
            upload.addProperty("path", path);
            upload.addProperty("data", Base64.getEncoder().encodeToString(file));
            uploads.add(upload);
            user.addProperty("photo_url", IMG_HOST + path);
            return Reply.ok(new JsonPrimitive(IMG_HOST + path), "上传成功");
        });

        backend.prefix(Backend.IMG, "/upload/", req -> {
            JsonObject upload = req.store.find("uploads", "path", req.path);
            return upload == null ? Reply.fail(404, "图片不存在") : Base64.getDecoder().decode(upload.get("data").getAsString());
        });
    }

    private static boolean smsCode(String code) {
        return code != null && code.matches("\\d{4}");
    }

    /**
     * A new token for the user, and the login reply's data: the token and the account.
     */
    private static JsonObject login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        JsonObject account = new JsonObject();
        for (String field : new String[]{"id", "phone", "nickname", "invitation_code", "ideal_money"}) {
            account.add(field, user.get(field));
        }
        JsonElement free = user.get("all_Class_Is_Free");
        account.addProperty("all_Class_Is_Free", free != null && !free.isJsonNull() && free.getAsBoolean());
        JsonObject data = new JsonObject();
        data.addProperty("user_token", token);
        data.add("user", account);
        return data;
    }

    private static JsonObject newUser(Req req, String phone, String nickname) {
        int id = req.store.nextId("users");
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("phone", phone);
        user.addProperty("password", (String) null);
        user.addProperty("nickname", nickname == null ? "用户" + id : nickname);
        user.addProperty("photo_url", (String) null);
        user.addProperty("gender", 0);
        user.addProperty("sign", (String) null);
        user.addProperty("invitation_code", "INV" + (1000 + id));
        user.addProperty("ideal_money", 0.0);
        user.addProperty("bind_weixin", false);
        user.addProperty("bind_qq", false);
        user.addProperty("qq_uid", (String) null);
        user.addProperty("wx_uid", (String) null);
        user.addProperty("token", (String) null);
        req.store.list("users").add(user);
        return user;
    }

    /**
     * Whether the invitation_code sent is empty, a user's code or a special code.
     */
    private static boolean invitationKnown(Req req) {
        String code = req.get("invitation_code");
        return code == null || code.isEmpty() || req.store.find("users", "invitation_code", code) != null
                || req.store.find("special_invitations", "code", code) != null;
    }

    /**
     * Applies the invitation code to the new user: a user's code counts as that user's invitation and earns them a
     * 20.0 "邀请好友奖励" coupon, valid for a year; a special code puts its course into the new user's schedule and
     * returns the teacher and course names (else null).
     */
    private static JsonElement invite(Req req, JsonObject user) {
        String code = req.get("invitation_code");
        if (code == null || code.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonObject special = req.store.find("special_invitations", "code", code);
        if (special == null) {
            JsonObject inviter = req.store.find("users", "invitation_code", code);
            JsonObject invitation = new JsonObject();
            invitation.addProperty("user_id", inviter.get("id").getAsInt());
            invitation.addProperty("invitee_id", user.get("id").getAsInt());
            invitation.addProperty("create_time", System.currentTimeMillis() / 1000);
            req.store.list("invitations").add(invitation);
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", req.store.nextId("coupons"));
            coupon.add("user_id", inviter.get("id"));
            coupon.addProperty("coupon_price", 20.0);
            coupon.addProperty("source_desp", "邀请好友奖励");
            coupon.addProperty("expire", System.currentTimeMillis() / 1000 + 365 * 24 * 3600);
            coupon.addProperty("used", false);
            req.store.list("coupons").add(coupon);
            return JsonNull.INSTANCE;
        }
        JsonObject course = req.store.byId("courses", special.get("course_id").getAsInt());
        JsonObject schedule = new JsonObject();
        schedule.addProperty("user_id", user.get("id").getAsInt());
        schedule.addProperty("course_id", course.get("id").getAsInt());
        schedule.addProperty("completed", 0);
        req.store.list("schedules").add(schedule);
        JsonObject names = new JsonObject();
        names.addProperty("teacher_name", req.store.byId("teachers", course.get("teacher_id").getAsInt()).get("teacher_name").getAsString());
        names.addProperty("course_name", course.get("course_name").getAsString());
        return names;
    }
}
