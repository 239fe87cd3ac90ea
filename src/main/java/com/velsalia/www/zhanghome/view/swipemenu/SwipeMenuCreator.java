/*
 * Callback contract whose implementation fills in the SwipeMenu object passed to create.
 */
package com.velsalia.www.zhanghome.view.swipemenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
