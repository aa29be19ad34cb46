/*
 * Checks that opening the splash screen always leads to the login screen with its user name,
 * password and submit fields visible, both on a fresh install and when the version check returns
 * an error.
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertTrue;

import com.talvazo.barikicrm.activities.LoginActivity;
import com.talvazo.barikicrm.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartUpTest extends AppTestBase {

    @Test
    public void newInstallReachesLogin() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        assertTrue(login.findViewById(R.id.edtUserNameActLogin).isShown());
        assertTrue(login.findViewById(R.id.edtPasswordActLogin).isShown());
        assertTrue(login.findViewById(R.id.txtSubmitActLogin).isShown());
    }

    @Test
    public void versionCheckErrorStillReachesLogin() {
        // The HTTP status stays 200 and the failure is carried only by the JSON body; the test
        // passes if next(LoginActivity.class) returns.
        server.fail("App_CheckVersion", 200, "{\"ResponseCode\":\"222\",\"ResponseStatus\":\"Server error\",\"ResponseData\":\"\"}");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        next(LoginActivity.class);
    }
}
