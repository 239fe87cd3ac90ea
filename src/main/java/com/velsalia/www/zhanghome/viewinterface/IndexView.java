/*
 * View contract that takes a list of Trend items to show and an int result code to report.
 */
package com.velsalia.www.zhanghome.viewinterface;

import com.velsalia.www.zhanghome.bean.Trend;

import java.util.List;

public interface IndexView {
    void showMessage(int result);
    void setItems(List<Trend> trends);

}
