package com.obdera.happyfish.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.login.model.local.LoginPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {

    /** The login that 13800000001 leaves: organisation 1001. */
    private static void saveLogin() {
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid("50001");
        LoginPrefs.getInstance().setMemberId("M50001");
        LoginPrefs.getInstance().setOrganizeId("1001");
        LoginPrefs.getInstance().setOrganizeName("晨光职业培训学校");
        LoginPrefs.getInstance().setUserId("U1001-01");
        LoginPrefs.getInstance().setServicePhone("400-600-1001");
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void explore() throws Exception {
        saveLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try { waitUntil(() -> texts(main.getWindow().getDecorView()).contains("会计基础习题班")); } catch (AssertionError e) { }
        System.out.println("TEXTS " + texts(main.getWindow().getDecorView()));
    }
}
