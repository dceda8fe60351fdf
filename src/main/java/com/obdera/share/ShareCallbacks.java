/*
 * Holds one lazily created listener shared through getInstance; its callbacks turn results into
 * ShareEvent posts on the default EventBus under the tag JS_SHARE.
 */
package com.obdera.share;

import com.tencent.a.a_2;
import com.tencent.a.c_2;

import org.simple.eventbus.EventBus;

public class ShareCallbacks {

    private static a_2 instance = null;

    public static a_2 getInstance() {
        if (instance == null)
            synchronized (ShareCallbacks.class) {
                if (instance == null) {


                    instance = new a_2() {
                        @Override
                        public void a(Object o) {
                            // The Object overload posts detail "1", and the c_2 overload below
                            // posts detail "0"; both use code "0".
                            EventBus.getDefault().post(new ShareEvent("0", "1"), "JS_SHARE");
                        }

                        @Override
                        public void a(c_2 uiError) {
                            EventBus.getDefault().post(new ShareEvent("0", "0"), "JS_SHARE");
                        }

                        @Override
                        public void a() {
                        }
                    };

                }
            }
        return instance;

    }
}
