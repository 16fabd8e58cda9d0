/*
 * Contract for a navigator hosted by MagicIndicator: it receives the pager's scroll, selection and
 * scroll-state callbacks, notices of attach and detach, and requests to refresh after the data
 * changes.
 */
package com.ralratra.course.MagicIndicator.abs;

/**
 * 需要MagicIndicator支持额外的页面导航功能就实现这个接口
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

}
