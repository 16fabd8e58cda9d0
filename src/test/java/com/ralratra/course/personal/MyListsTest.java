/*
 * Checks the 我的课程, 收藏 and 关注老师 lists for user 1. Each must show what the store holds, and tapping
 * an item must start the course or teacher screen with its id. Each list must also recover from a
 * failed first load and a failed second page. mine() adds rows to the store before login so each
 * list reaches 17 items, a first page of 15 and a second of 2.
 */
package com.ralratra.course.personal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.ralratra.course.FamousTeacherDetail.FamousTeacher;
import com.ralratra.course.MainActivity;
import com.ralratra.course.MyPerson.MyAttention;
import com.ralratra.course.MyPerson.MyClassActivity;
import com.ralratra.course.MyPerson.MyFavorite;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/**
 * 我的课程, 收藏 and 关注老师 list what the user did, and an item opens its course or teacher.
 */
public class MyListsTest extends MeSteps {

    @Test
    public void myCoursesFavouritesAndTeachersOpenTheirPages() {
        MainActivity main = loginAndOpenMe();

        MyClassActivity courses = open(main, R.id.rela_my_class);
        waitForText(courses, "三角函数");
        assertTrue(screen(courses).contains("现代文阅读"));
        tap(row(courses.findViewById(R.id.recycler_view), "三角函数"));
        // assertStarted only checks that some extra's value equals 2, so the test does not depend
        // on the extra's key.
        assertStarted(MediaPlayActivity.class, "2");

        MyFavorite favourites = open(main, R.id.rela_my_favorite);
        waitForText(favourites, "数列");
        tap(row(favourites.findViewById(R.id.recycler_view), "数列"));
        assertStarted(MediaPlayActivity.class, "3");

        MyAttention teachers = open(main, R.id.rela_attention_teacher);
        waitForText(teachers, "李老师");
        tap(row((RecyclerView) teachers.findViewById(R.id.recycler_view), "李老师"));
        assertStarted(FamousTeacher.class, "2");
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndAFailedPageIsAskedForAgain() {
        JsonArray teachers = backend.store().list("teachers");
        // Copies teacher 0 sixteen times with ids 104 to 119, following each with an attention and
        // a favourite. Schedules are added only up to course 17. These rows, plus those already in
        // the store, are expected to make 17 in each list.
        for (int i = 4; i <= 19; i++) {
            JsonObject teacher = teachers.get(0).getAsJsonObject().deepCopy();
            teacher.addProperty("id", 100 + i);
            teachers.add(teacher);
            mine("attentions", "teacher_id", 100 + i);
            mine("favorites", "course_id", i);
            if (i <= 17) {
                mine("schedules", "course_id", i).addProperty("completed", 0);
            }
        }
        MainActivity main = loginAndOpenMe();
        failsThenPages(main, R.id.rela_my_class, "/user/schedule-list");
        failsThenPages(main, R.id.rela_my_favorite, "/user/favorite-list");
        failsThenPages(main, R.id.rela_attention_teacher, "/user/attention-list");
    }

    /**
     * Opens the list (17 rows) while its path is down, pulls it once up, then takes page 2 from the footer
     * after it failed once.
     */
    private void failsThenPages(MainActivity main, int id, String path) {
        // The path is downed before the screen opens, so the first request fails and only the pull
        // that follows is expected to bring page 1.
        down(Backend.API, path);
        Activity screen = open(main, id);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        pullAfterAFailedFirstPage(list, path);
        waitFor("page 1", () -> rows(list) == 15);
        // The wait for exactly 17 rows, 15 plus 2, would time out if the retry appended page 2
        // twice.
        failTheNextPageAndRetry(screen, list, path);
        waitFor("page 2 once", () -> rows(list) == 17);
    }

    /**
     * Adds a row for user 1 to the named store list and returns it so the caller can set more
     * fields on it.
     */
    private JsonObject mine(String list, String field, int id) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", 1);
        row.addProperty(field, id);
        backend.store().list(list).add(row);
        return row;
    }
}
