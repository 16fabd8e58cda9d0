/*
 * Contract for an indicator used by the common navigator: it follows the pager's scroll, selection
 * and scroll-state callbacks and receives a list of PositionData through onPositionDataProvide.
 */
package com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs;

import com.ralratra.course.MagicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 通用指示器需要使用到的接口
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
