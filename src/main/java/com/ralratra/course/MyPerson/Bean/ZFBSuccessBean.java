package com.ralratra.course.MyPerson.Bean;

/**
 * Alipay success reply; only declared as a field by the pay screens, nothing reads it.
 */
public class ZFBSuccessBean {
}
