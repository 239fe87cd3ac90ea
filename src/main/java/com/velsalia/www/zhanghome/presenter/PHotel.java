/*
 * Connects a hotel detail view to an MHotel model. The constructor keeps the hotel id and the
 * view, passes the view's Activity to the model, and creates a HotelHandler that holds the
 * presenter only through a weak reference.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.interfaces.IHotelResult;
import com.velsalia.www.zhanghome.interfaces.IHotelView;
import com.velsalia.www.zhanghome.model.MHotel;

import java.lang.ref.WeakReference;

/**
 * @Describe 详情页面 Hotel 的 Presenter
 */
public class PHotel implements IHotelResult {
    private int hotel_id;
    private Activity activity;
    private MHotel mHotel;
    private HotelHandler handler;
    private IHotelView iHotelView;

    public PHotel(IHotelView iHotelView, int hotel_id) {
        this.iHotelView = iHotelView;
        this.hotel_id = hotel_id;
        // The view passed in must itself be an Activity; otherwise this cast throws
        // ClassCastException.
        activity = (Activity) iHotelView;
        this.mHotel = new MHotel(activity, this);
        handler = new HotelHandler(this);
    }

    @Override
    public void reserveSuccess(String response) {

    }

    @Override
    public void reserveFailed(String message) {

    }

    private static class HotelHandler extends Handler {
        private WeakReference<PHotel> w;

        public HotelHandler(PHotel pHotel) {
            // The weak reference lets the presenter be collected while messages still wait in the
            // handler's queue.
            w = new WeakReference<PHotel>(pHotel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
