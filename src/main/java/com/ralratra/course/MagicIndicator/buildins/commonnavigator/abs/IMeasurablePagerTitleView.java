package com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs;

/**
 * 为了实现自定义指示器内部, 直接获取PagerTitleView中内容的左、上、右、下坐标
 * 所以定义此接口，继承此接口的PagerTitleView必须具有返回其内容坐标的功能
 * 以实现自身定制的指示器
 *
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft(); // 获取内容的左边位置坐标

    int getContentTop();  // 获取内容的上边位置坐标

    int getContentRight();// 获取内容的右边位置坐标

    int getContentBottom();// 获取内容的底部位置坐标
}
