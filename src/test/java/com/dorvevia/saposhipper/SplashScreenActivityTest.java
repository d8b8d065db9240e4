package com.dorvevia.saposhipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorvevia.saposhipper.activity.LoginActivity;
import com.dorvevia.saposhipper.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void freshInstallOpensSignIn() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = waitForStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        waitFor(splash::isFinishing);
        assertTrue(splash.isFinishing());
    }
}
