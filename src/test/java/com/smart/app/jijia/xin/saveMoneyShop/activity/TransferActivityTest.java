/*
 * Checks that TransferActivity.startActivity hands its deeplinks to TransferActivity with
 * FLAG_ACTIVITY_NEW_TASK, and that the activity tries them in order, starts the first that
 * resolves, and then finishes. The first link here has no handler and the second names
 * MainActivity, so exactly one start is recorded and the browser link is never reached.
 */
package com.smart.app.jijia.xin.saveMoneyShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.smart.system.commonlib.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

    @Test
    public void triesTheDeeplinksInOrderUntilOneOpensThenFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // toUri(0) turns an explicit component intent into a string that can be parsed back into
        // that intent.
        String main = new Intent().setClassName(app, MainActivity.class.getName()).toUri(0);
        String browser = new Intent().setClassName(app, BrowserActivity.class.getName()).toUri(0);
        TransferActivity.startActivity("nothing://answers", main, browser);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class, intent).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
