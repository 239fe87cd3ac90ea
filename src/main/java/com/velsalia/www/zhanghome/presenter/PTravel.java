/*
 * Holds the travel id and view for a travel screen, creates MTravel with itself as the listener
 * for reservation results, and keeps a handler that refers back to it only through a weak
 * reference.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.interfaces.ITravelResult;
import com.velsalia.www.zhanghome.interfaces.ITravelView;
import com.velsalia.www.zhanghome.model.MTravel;

import java.lang.ref.WeakReference;

public class PTravel implements ITravelResult{

    private int travel_id;
    private TravelHandler handler;
    private MTravel mTravel;
    private Activity activity;
    private ITravelView iTravelView;
    
    public PTravel(ITravelView iTravelView,int travel_id){
        this.iTravelView = iTravelView;
        this.travel_id = travel_id;
        // The view must be an Activity; any other ITravelView fails this cast in the constructor.
        this.activity = (Activity) iTravelView;
        mTravel = new MTravel(activity,this);
        handler = new TravelHandler(this);
    }

    @Override
    public void reserveSuccess(String message) {

    }

    @Override
    public void reserveFailed(String message) {

    }

    /**
     * Being static, the handler holds no hidden reference to the presenter; queued messages reach
     * it only through w.
     */
    private static class TravelHandler extends Handler{
        private WeakReference<PTravel> w;

        public TravelHandler(PTravel pTravel) {
            w = new WeakReference<PTravel>(pTravel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
