package com.ralratra.course.adapter;

/**
 * Type of an unused field of FamousTeacher (its course list uses MoreVideoAdater); nothing builds it.
 */
public class TeacherAllClassAdapter {
}
