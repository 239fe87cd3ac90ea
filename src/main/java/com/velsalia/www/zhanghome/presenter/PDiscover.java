/*
 * Fetches the discover page data and spreads it across a DiscoverFragment. MDiscover is built with
 * the fragment's context; it runs the request and answers through the IDiscoverResult callbacks.
 * The success callback stores the Discover object and posts DISCOVER_SUCCESS. DiscoverHandler then
 * passes the banner, the list URLs and the hotel and route recommendations to the fragment's
 * setters. A failure posts the response text, which is shown as a toast on the fragment's
 * activity.
 */
package com.velsalia.www.zhanghome.presenter;

import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.bean.Discover;
import com.velsalia.www.zhanghome.fragment.DiscoverFragment;
import com.velsalia.www.zhanghome.interfaces.IDiscoverResult;
import com.velsalia.www.zhanghome.model.MDiscover;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;

public class PDiscover implements IDiscoverResult {
    private static final int DISCOVER_FAILED = 1;
    private static final int DISCOVER_SUCCESS = 2;

    private DiscoverHandler handler;
    private MDiscover mDiscover;
    private DiscoverFragment fragment;
    /**
     * Written by the success callback before the message is posted, and read by the handler.
     */
    private Discover discover;

    public PDiscover(DiscoverFragment discoverFragment) {
        fragment = discoverFragment;
        // The fragment's context is taken once here, so the presenter should be created while the
        // fragment is attached; otherwise getContext returns null.
        mDiscover = new MDiscover(fragment.getContext(), this);
        handler = new DiscoverHandler(this);
    }

    public void discover() {
        mDiscover.discoverRequest();
    }

    @Override
    public void discoverRequestFailed(String response) {
        handler.sendMessage(Tools.getMsg(response, DISCOVER_FAILED));
    }

    @Override
    public void discoverRequestSuccess(Discover discover) {
        this.discover = discover;
        LogUtils.d("PDiscover", discover.toString());
        handler.sendEmptyMessage(DISCOVER_SUCCESS);
    }

    /**
     * Holds the presenter weakly, so a queued result does not keep it alive.
     */
    public static class DiscoverHandler extends Handler {
        private WeakReference<PDiscover> w;

        public DiscoverHandler(PDiscover p) {
            w = new WeakReference<>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISCOVER_SUCCESS:
                    // The stored result is read once, and every setter below uses that same
                    // object.
                    Discover discover = w.get().discover;
                    w.get().fragment.setBanner(discover.getActrcmd());
                    w.get().fragment.setProjectUrl(discover.getProjlist());
                    w.get().fragment.setOrgUrl(discover.getOrglist());
                    w.get().fragment.setConmunicationUrl(discover.getLianyilist());
                    w.get().fragment.setTravelUrl(discover.getLvyouxianlu());
                    w.get().fragment.setCultrueUrl(discover.getCulturelist());
                    w.get().fragment.setBenifitUrl(discover.getGongyilist());
                    w.get().fragment.setHotelUrl(discover.getHotellist());
                    w.get().fragment.setGoodsUrl(discover.getGoodslist());
                    w.get().fragment.setHotelRcmd(discover.getHotelrcmd());
                    w.get().fragment.setTravelRcmd(discover.getLinercmd());
                    break;
                case DISCOVER_FAILED:
                    // The failure text comes from msg.obj and is shown on the fragment's current
                    // activity.
                    ToastUtils.toastShort(w.get().fragment.getActivity(), (String) msg.obj);
                    break;
            }
        }
    }
}
