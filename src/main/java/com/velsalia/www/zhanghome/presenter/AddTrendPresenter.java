/*
 * Presenter contract: submit a trend's text and image paths, and detach on destroy.
 */
package com.velsalia.www.zhanghome.presenter;

import java.util.List;

public interface AddTrendPresenter {
    void onDestory();

    void onSubmit(String content, List<String> imgs);



}
