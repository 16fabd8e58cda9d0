package com.ralratra.course.personal;

import android.support.v7.widget.RecyclerView;

import com.ralratra.course.FamousTeacherDetail.FamousTeacher;
import com.ralratra.course.MainActivity;
import com.ralratra.course.MyPerson.MyAttention;
import com.ralratra.course.MyPerson.MyClassActivity;
import com.ralratra.course.MyPerson.MyFavorite;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;

import org.junit.Test;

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
}
