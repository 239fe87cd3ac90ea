package com.velsalia.www.zhanghome.interfaces;

/**
 * 住宿Activity的UI
 */

public interface IHotelView {
}
