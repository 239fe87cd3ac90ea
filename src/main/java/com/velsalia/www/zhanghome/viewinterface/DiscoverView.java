/*
 * View contract that takes a text message, a banner list of Rcmd items, hotel and travel
 * recommendation lists, and eight separate URL strings, each with its own setter, so a caller can
 * fill each section on its own.
 */
package com.velsalia.www.zhanghome.viewinterface;

import com.velsalia.www.zhanghome.bean.Hotel;
import com.velsalia.www.zhanghome.bean.Rcmd;
import com.velsalia.www.zhanghome.bean.Travel;

import java.util.List;

public interface DiscoverView {

    void showMessage(String string);

    void setBanner(List<Rcmd> rcmds);

    void setBenifitUrl (String url);
    void setCultrueUrl (String url);
    void setGoodsUrl (String url);
    void setOrgUrl (String url);
    void setProjectUrl (String url);
    void setTravelUrl (String url);
    void setConmunicationUrl (String url);
    void setHotelUrl (String url);


    void setHotelRcmd(List<Hotel> hotels);

    void setTravelRcmd(List<Travel> travels);
}
