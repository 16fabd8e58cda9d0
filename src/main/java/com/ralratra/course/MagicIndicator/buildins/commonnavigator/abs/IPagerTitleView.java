package com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs;

/**
 * 标题接口，使用IPagerTitleView用以替代继承特定框架控件，以实现多样化的标题样式
 */
public interface IPagerTitleView {

    /**
     * 这里是标题被选中或未被选中的回调方法，可以通过实现这些回调设置不同的样式<br/>
     * Call when the title is selected, Implementing this method can set different styles<br/>
     *
     * @param index
     *            位置, location
     * @param totalCount
     *            总数目, total data's count
     */
    void onSelected(int index, int totalCount);

    /**
     * Call when the title is deselected, Implementing this method can set
     * different styles<br/>
     *
     * @param index
     *            location
     * @param totalCount
     *            total data's count
     */
    void onDeselected(int index, int totalCount);

    /**
     * 进入的动画<br/>
     * Enter animation<br/>
     * enterPercent, 0.0f ~ 1.0f, it can be used for the achievement of animation<br/>
     * leftToRight:
     * true,执行从左到右的动画, do the animation from left to right<br/>
     * false,执行从右到左的动画, do the animation from right to left<br/>
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * 离开的动画<br/>
     * Leave animation<br/>
     * leavePercent, 0.0f ~ 1.0f, it can be used for the achievement of animation<br/>
     * leftToRight:
     * true,执行从左到右的动画, do the animation from left to right<br/>
     * false,执行从右到左的动画, do the animation from right to left<br/>
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
