package com.jalravan.airableServices;

/**
 * A header page tells whether its description text is cut, so that "read more" can be shown.
 */
public interface onViewPagerEllipsizeListener {

    void onEllipsizedText(int position, boolean isEllipsized);
}
