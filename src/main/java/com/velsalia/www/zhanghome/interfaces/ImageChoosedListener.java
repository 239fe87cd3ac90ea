/*
 * Listener told when an image item is toggled and when the chosen count changes.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface ImageChoosedListener {
    public void onItemChoosed(int position,boolean isChoosed,String fileName,String dirPath);
    public void onChoosedChanged(int count);
}
