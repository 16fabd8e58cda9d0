package com.ralratra.course.MagicIndicator;

public interface ScrollState {

    /**
     * The view is not scrolling.
     */
    int SCROLL_STATE_IDLE = 0;

    /**
     * Indicates that the pager is currently being dragged by the user.
     */
    int SCROLL_STATE_DRAGGING = 1;

    /**
     * Indicates that the pager is in the process of settling to a final
     * position.
     */
    int SCROLL_STATE_SETTLING = 2;

}
