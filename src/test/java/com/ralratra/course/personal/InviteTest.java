/*
 * Walks the 推荐有赏 screen from 我的: the invite counts loaded for the user, the WeChat share that
 * depends on the app being installed, and the links to the coupons and rules screens.
 */
package com.ralratra.course.personal;

import android.content.pm.PackageInfo;
import android.widget.ImageView;

import com.ralratra.course.MainActivity;
import com.ralratra.course.MyPerson.CouponActivity;
import com.ralratra.course.MyPerson.InvitationFriend;
import com.ralratra.course.MyPerson.TaskRuleActivity;
import com.ralratra.course.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 推荐有赏: the invitation counts from the server, sharing, the rules page.
 */
public class InviteTest extends MeSteps {

    @Test
    public void invitationCountsShareAndRules() {
        MainActivity main = loginAndOpenMe();
        InvitationFriend invite = open(main, R.id.rela_recommend_prase);
        waitForText(invite, "成功邀请:1个");
        waitForText(invite, "获得优惠券：1个");

        tap(invite.findViewById(R.id.wx_share));
        assertEquals("请先下载微信", lastToast());
        // Registering a package named com.tencent.mm with Robolectric's package manager makes the
        // second tap on wx_share take the share path instead of the download toast.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        tap(invite.findViewById(R.id.wx_share));
        waitForToast("成功了");

        tap(invite.findViewById(R.id.get_youhui_ll));
        assertStarted(CouponActivity.class, null);
        TaskRuleActivity rules = open(invite, R.id.task_ll_rule);
        assertEquals(true, screen(rules).contains("活动规则"));
        // The rules picture is waited for rather than asserted at once, polling until the
        // ImageView has a drawable.
        waitFor("the rules picture", () -> ((ImageView) rules.findViewById(R.id.task_rule_iv)).getDrawable() != null);
    }
}
