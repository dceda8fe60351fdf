/*
 * Builds the request parameter map for the mine module's endpoints through one shared instance.
 * Every map starts with the siteID entry. The url then chooses which further keys are added, taken
 * from the varargs or from the stored user settings. An unknown url gets only siteID.
 */
package com.obdera.happyfish.mine.model;

import com.obdera.framework.app.AppContext;
import com.obdera.core.security.digest.DigestUtil;
import com.obdera.core.util.common.DateUtil;
import com.obdera.core.util.common.DeviceUtil;
import com.obdera.base.BaseModel;
import com.obdera.happyfish.app.data.UserSettings;

import java.util.Date;
import java.util.WeakHashMap;

public class MineRequestParams extends BaseModel {

    private MineRequestParams() {

    }

    private static final class SingletonHolder {
        /**
         * Created when getInstance first touches the holder class; the JVM's class initialization
         * makes it a single instance.
         */
        private static final MineRequestParams instance = new MineRequestParams();
    }

    public static MineRequestParams getInstance() {
        return MineRequestParams.SingletonHolder.instance;
    }

    public WeakHashMap<String, Object> buildParams(String url, String... args) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        params.put("siteID", "103");

        switch (url) {
            case "+/user/getOrganization":
                if (args.length >= 1) params.put("uid", args[0]);
                break;
            case "+/user/getUserInfo":
                if (args.length >= 1) params.put("userID", args[0]);
                break;

            case "/school/verification/code/getCustomerIP":
                String ip = UserSettings.getInstance().getNickName();
                String ltime = UserSettings.getInstance().getToken();
                // The same time string is both sent as "time" and fed into the digest, so the two
                // must come from this one format call.
                String time = DateUtil.format(new Date());
                String pkey = DigestUtil.digest("1" + DeviceUtil.getDeviceId(AppContext.getContext())+time+ip+ "YOUR_PKEY_SALT");
                params.put("ltime", ltime);
                params.put("platformSource", "1");
                params.put("time", time);
                params.put("pkey", pkey);

                break;
            case "+/user/insertLoginData":
                // Too few args are not an error; the keys are just left out. For example,
                // insertLoginData called with one arg yields a map with siteID alone.
                if (args.length >= 2) {
                    params.put("userID", args[0]);
                    params.put("ip", args[1]);
                }
                break;
            default:
                break;
        }

        return params;
    }
}
