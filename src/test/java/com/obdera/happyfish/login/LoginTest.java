package com.obdera.happyfish.login;

import android.widget.EditText;
import android.widget.TextView;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.common.view.activity.ProxyActivity;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.view.impl.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {

    private static LoginActivity typeLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void oneOrganisationLogsInToTheWelcomeThenMain() throws Exception {
        typeLogin("13800000001", "123456");
        ProxyActivity welcome = next(ProxyActivity.class);
        assertEquals("晨光职业培训学校", ((TextView) welcome.findViewById(R.id.tv_org_name)).getText().toString());
        assertEquals("1001", LoginPrefs.getInstance().getOrganizeId());
        next(MainActivity.class);
    }
}
