package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: WeChat Pay is a
 * billing service and is not rebuilt. There is no WeChat on the device (getWXAppSupportAPI is 0),
 * and every payment answers unpaid: sendReq starts the app's own
 * {@code <package>.wxapi.WXPayEntryActivity} as WeChat would, and handleIntent there delivers a
 * BaseResp of the request's type (5 for a PayReq) with errCode -2, the user cancelled.
 */
public class WXAPIFactory {
    /**
     * FOR TESTS ONLY: a test may set this to true so that payments answer paid (errCode 0). The
     * app never sets it; it stays false in every run of the app.
     */
    public static boolean testPaid = false;
    private static final String EXTRA_TYPE = "_wxapi_stand_in_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_stand_in_err_code";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_ERR_CODE, testPaid ? 0 : -2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }
        };
    }
}
