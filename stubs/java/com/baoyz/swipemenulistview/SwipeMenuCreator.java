// A small stand-in written for this project, replacing the unavailable SwipeMenuListView library.
package com.baoyz.swipemenulistview;

/** Fills the menu shown when a row of a SwipeMenuListView is swiped left. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
