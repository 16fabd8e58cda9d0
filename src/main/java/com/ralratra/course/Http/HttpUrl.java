/*
 * Collects the server addresses the app calls as string constants: each endpoint appends a path to
 * one of two base addresses on the same host, and a few are complete image addresses on a second
 * host. Every field is static final and built only from literals or other such constants, so each
 * is a compile-time constant that the compiler copies into the classes that read it. An edited
 * address therefore reaches those classes only when they are recompiled. The strings also feed
 * request signing, because the bind-phone and password screens hash the endpoint URL itself to
 * form the secret parameter.
 */
package com.ralratra.course.Http;

/**
 * Holds constants only; callers read the fields statically and add '?' plus their own query
 * string, as in bind_phone + "?" + params.
 */
public class HttpUrl {
    /**
     * Base for the user, course, teacher, order, payment and recharge endpoints below. It shares
     * its host with ip_sso and differs only in port, so moving servers means editing both.
     */
    public static final String ip_user = "http://203.0.113.10:19055";
    /**
     * Base for the four sign-in endpoints (sms_login, login, wx_chat_login, logout); every other
     * path below is built on ip_user.
     */
    public static final String ip_sso = "http://203.0.113.10:19050";
    // 聊天
    public static final String chat_zixun = "http://203.0.113.20:30000/unique/consultation/consultation.png";
    /**
     * Like chat_zixun and coupon_icon, a complete image address on a separate host rather than a
     * path joined to either base, so changing ip_user or ip_sso leaves it untouched.
     */
    public static final String answer = "http://203.0.113.20:30000/unique/question/question.png";

    //    登录注册模块
//    短信登录
    public static final String sms_login = ip_sso + "/sso/sms";
    /**
     * 优惠券图标
     */
    public static final String coupon_icon = "http://203.0.113.20:30000/unique/coupon/description.png";

    //    账号登录
    public static final String login = ip_sso + "/sso/pwd";
    //    微信登录
    public static final String wx_chat_login = ip_sso + "/sso/third_party";
    //    验证码登录注册
    public static final String yanzheng_regist = ip_user + "/user/code_register";
    // 绑定手机号
    public static final String bind_phone = ip_user+"/user/phone";
    //    第三方注册
    public static final String third_regist = ip_user + "/user/third_party_register";
    //    验证码获取
    public static final String sms_yanzheng = ip_user + "/user/sms";
    //    修改密码
    public static final String forget_passward = ip_user + "/user/pwd";
    //    注册
    public static final String regis = ip_user + "/user/register";
    //    登出
    public static final String logout = ip_sso + "/sso/logout";
    /**
     * 版本更新
     */
    public static final String verson_Update = ip_user + "/android/update";
    /**
     * 上传头像
     */
    public static final String upload_avatar = ip_user + "/user/avatar";
    /**
     * 修改个人资料
     */
    public static final String set_user_Info = ip_user + "/user/update";
    /**
     * 我的收藏列表
     */
    public static final String favorite_list = ip_user + "/user/favorite-list";
    /**
     * 优惠券列表
     */
    public static final String coupon_list = ip_user + "/user/coupon-list";

    /**
     * 查询支付状态
     */
    public static final String recharge_status = ip_user + "/user/pay/status";

    /**
     * 点击收藏/ 取消收藏
     */
    public static final String video_collect = ip_user + "/course/favorite";
    /**
     * 点击点赞/ 取消点赞
     */
    public static final String video_like = ip_user + "/course/like";
    /**
     * 我的课表
     */
    public static final String my_class_list = ip_user + "/user/schedule-list";
    /**
     * 添加课表
     */
    public static final String add_class = ip_user + "/course/schedule";
    /**
     * 提交评论
     */
    public static final String add_class_comment_list = ip_user + "/course/comment/insert";

    /**
     * 评论列表
     */
    public static final String class_comment_list = ip_user + "/course/comment/list";
    /**
     * 老师的课程列表
     */
    public static final String more_vidoe = ip_user + "/teacher/course-list";

    /**
     * 关注老师列表
     */
    public static final String attention_list = ip_user + "/user/attention-list";
    /**
     * 邀请码
     */
    public static final String show_invite_info = ip_user + "/user/invitation-info";
    /**
     * 获取个人信息
     */
    public static final String get_person_info = ip_user + "/user/get";
    /**
     * 订单列表
     */
    public static final String digndan_list = ip_user + "/user/order-list";

    /**
     * 订单详情
     */
    public static final String dingdan_detail = ip_user + "/order/detail";
    /**
     * 删除订单
     */
    public static final String delete_dingdan = ip_user + "/order/delete";

    //    学院模块
//     课表筛选名字
    public static final String class_name_list = ip_user + "/main/subject";
    /**
     * 有关资料下载
     */
    public static final String subject_source = ip_user + "/main/material";
    /**
     * 老师列表
     */
    public static final String subject_teacher = ip_user + "/teacher/list";
    /**
     * 课表筛选类型
     */
    public static final String class_type = ip_user + "/main/topic";
    /**
     * 同步科目搜索
     */
    public static final String search_class_synchrouns = ip_user + "/main/synchronous/subject";
    /**
     * 课时列表
     */
    public static final String class_list = ip_user + "/classhour/list";
    /**
     * 专题详情
     */
    public static final String perfect_detail = ip_user + "/main/topic/";
    /**
     * 首页轮播
     */
    public static final String home_banner = ip_user + "/main/carousel";

    // 课详情

    public static final String class_detial = ip_user + "/course/detail";
    /**
     * 根据关键字搜索
     */
    public static final String search_class = ip_user + "/main/search";
    /**
     * 最新资讯
     */
    public static final String search_news = ip_user + "/main/news";
    /**
     * 资讯内容
     */
    public static final String search_news_content = ip_user + "/main/news/content";

    /**
     * 拼团列表
     */
    public static final String main_groups_list = ip_user + "/main/groups";
    /**
     * 模块列表
     */
    public static final String main_module = ip_user + "/main/module";
    /**
     * 推荐老师
     */
    public static final String recommend_teacher = ip_user + "/main/teacher-recommend";
    /**
     * 加载更多老师信息
     */
    public static final String teacher_recommend_more = ip_user + "/main/teacher-recommend/more";
    /**
     * 订单生成
     */
    public static final String order_insert = ip_user + "/order/insert";
    /**
     * 充值
     */
    public static final String recharge_money_zfb = ip_user + "/recharge/android/alipay";
    /**
     * Recharge endpoints sit under /recharge/android and are separate from the order payment
     * endpoints under /pay. The WeChat and Alipay variants differ only in their last segment.
     */
    public static final String recharge_money_wx = ip_user + "/recharge/android/wechat";
    /**
     * 支付 微信，支付宝 // 订单支付
     */
    public static final String order_pay_wx = ip_user + "/pay/wechat";
    /**
     * Alipay counterpart of order_pay_wx; both hang directly off ip_user with no platform segment,
     * unlike the recharge pair above.
     */
    public static final String order_pay_zfb = ip_user + "/pay/alipay";
    /**
     * 常见问题
     */
    public static final String often_answer = ip_user + "/main/faq";
    /**
     * 模块更多
     */
    public static final String main_module_class = ip_user + "/main/module/more";
    /**
     * 一键立即拼团
     */
    public static final String once_buy_union_group_class = ip_user + "/grouporder/insert";
    /**
     * 团购课详情
     */
    public static final String main_groups_list_detail = ip_user + "/main/groupDetails";
    /**
     * 完成订单
     */
    public static final String order_complete_banlance = ip_user + "/order/complete";
    /**
     * 取消订单
     */
    public static final String cancle_order = ip_user + "/order/cancel";
    /**
     * 老师详情
     */
    public static final String teacher_detail = ip_user + "/teacher/detail";
    /**
     * 关注老师
     */
    public static final String teacher_attention = ip_user + "/teacher/attention";
}
