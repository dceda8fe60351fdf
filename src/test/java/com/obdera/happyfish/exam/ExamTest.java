package com.obdera.happyfish.exam;

import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.login.model.local.LoginPrefs;

import org.junit.Before;

/** Base of the question bank's tests: an unpaid user of organisation 1001, signed in as a login saves it. */
public abstract class ExamTest extends AppTest {

    @Before
    public void signIn() {
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid("50001");
        LoginPrefs.getInstance().setOrganizeId("1001");
        LoginPrefs.getInstance().setUserId("U1001-01");
    }
}
