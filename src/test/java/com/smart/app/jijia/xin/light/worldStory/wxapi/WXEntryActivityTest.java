/*
 * Robolectric tests that the entry name WeChat uses under the app package resolves to
 * WXEntryActivity, and that the activity hands itself to SmartCPS on create and on a new intent.
 */
package com.smart.app.jijia.xin.light.worldStory.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.smart.system.cps.SmartCPS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatReachesTheEntryUnderTheAppIdWhichHandsTheIntentToSmartCpsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // targetActivity is filled only for an activity-alias, so this proves the entry is an
        // alias pointing at this class; exported lets another app start it.
        assertEquals(WXEntryActivity.class.getName(), info.activityInfo.targetActivity);
        assertTrue(info.activityInfo.exported);

        // After create the activity must be registered with SmartCPS and already finishing, so it
        // shows nothing of its own.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        assertSame(activity, SmartCPS.getInstance().getWXEntryActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFurtherCallbackToARunningEntryIsHandedOverWithItsOwnIntent() {
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create();
        // The assert checks that SmartCPS sees this very intent object, not the one the activity
        // was created with.
        Intent callback = new Intent().putExtra("_wxapi_command_type", 2);
        entry.newIntent(callback);
        assertSame(callback, SmartCPS.getInstance().getWXEntryActivity().getIntent());
    }
}
