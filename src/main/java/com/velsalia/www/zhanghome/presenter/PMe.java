/*
 * Fetches the current user's details for MeFragment and falls back to the copy saved in
 * preferences. getUserDetail asks MMe for the details. On success the user is kept and shown. On
 * failure a toast appears and the fragment gets getUser(), which returns the last fetched user or,
 * if there is none, SPConfigUtils.getUser.
 */
package com.velsalia.www.zhanghome.presenter;

import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.fragment.MeFragment;
import com.velsalia.www.zhanghome.interfaces.IMeResult;
import com.velsalia.www.zhanghome.model.MMe;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;

public class PMe implements IMeResult {
    private MeFragment fragment;
    private MMe mMe;
    private User user = null;

    public PMe(MeFragment fragment) {
        this.fragment = fragment;
        this.mMe = new MMe(fragment.getContext(), this);
    }

    public void getUserDetail() {
        mMe.userDetailRequest();
    }

    public User getUser() {
        // A user fetched earlier in this presenter's life takes precedence over the saved one.
        return user != null ? user : SPConfigUtils.getUser(fragment.getActivity());
    }

    @Override
    public void userDetailFailed(final String message) {
        // runOnUiThread moves the toast and the view update onto the main thread, whichever thread
        // MMe calls back on.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toastShort(fragment.getActivity(), message);
                fragment.user(getUser());
            }
        });
    }

    @Override
    public void userDetailSuccess(final User user) {
        // A null user is stored and passed to the fragment as is, and later getUser calls then
        // fall back to preferences.
        this.user = user;
        if (user != null) LogUtils.i("meUser", user.toString());
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.user(user);
            }
        });
    }
}
