/*
 * Tests the queue of UI tasks that PendingTaskActivityUIHelper keeps for an activity class. Tasks
 * wait until a matching page resumes, then run one at a time in ascending priority number, and the
 * next one starts when the running task calls onTaskEnd. Pausing, disabling or destroying the page
 * holds or drops tasks. The helper is a process-wide singleton, so each test ends by destroying
 * its page to leave no queued or running task behind.
 */
package com.smart.system.commonlib.actmsg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingTaskActivityUIHelperTest {

    public static class Page extends Activity {
    }

    private final List<String> calls = new ArrayList<>();
    private final PendingTaskActivityUIHelper helper = PendingTaskActivityUIHelper.getInstance();

    private PendingTask<Page> task(String name, int priority) {
        // onCall records the task's name when the helper runs it, so the test can check the order
        // of calls.
        return new PendingTask<Page>(name, true, priority, Page.class) {
            @Override
            protected void onCall(@NonNull Page activity) {
                calls.add(name);
            }
        };
    }

    @Test
    public void tasksRunByPriorityOneAtATimeOnlyWhileResumed() {
        Page page = Robolectric.buildActivity(Page.class).create().get();
        PendingTask<Page> dialog = task("dialog", 4);
        PendingTask<Page> interstitial = task("interstitial", 3);
        PendingTask<Page> splash = task("splash", 1);
        helper.addUITask(dialog);
        helper.addUITask(interstitial);
        helper.addUITask(splash);
        assertEquals(Arrays.asList(), calls);

        // The lowest number runs first: splash (1), then interstitial (3), then dialog (4).
        helper.handleActivityResume(page);
        assertEquals(Arrays.asList("splash"), calls);
        splash.onTaskEnd();
        assertEquals(Arrays.asList("splash", "interstitial"), calls);

        // A pause keeps the unstarted task until the next resume.
        helper.handleActivityPause(page);
        // An end that arrives while the page is paused starts nothing; dialog waits for the next
        // resume.
        interstitial.onTaskEnd();
        assertEquals(Arrays.asList("splash", "interstitial"), calls);
        helper.handleActivityResume(page);
        assertEquals(Arrays.asList("splash", "interstitial", "dialog"), calls);
        dialog.onTaskEnd();
        helper.handleActivityDestroy(page);
    }

    @Test
    public void disableHoldsTasksAndDestroyDropsTheRunningOne() {
        Page page = Robolectric.buildActivity(Page.class).create().get();
        helper.handleActivityResume(page);
        // While the "intro" key disables the page, added tasks are held. Clearing it releases the
        // first task by priority.
        helper.setDisable(page, "intro", true);
        PendingTask<Page> first = task("first", 1);
        helper.addUITask(first);
        helper.addUITask(task("second", 2));
        assertEquals(Arrays.asList(), calls);
        helper.setDisable(page, "intro", false);
        assertEquals(Arrays.asList("first"), calls);

        // After a destroy, the running task's end starts nothing; the page removes its tasks.
        helper.handleActivityDestroy(page);
        first.onTaskEnd();
        assertEquals(Arrays.asList("first"), calls);
        // removeUITask drops the queued task by name, so the next page's resume runs nothing.
        helper.removeUITask("second");
        Page next = Robolectric.buildActivity(Page.class).create().get();
        helper.handleActivityResume(next);
        assertEquals(Arrays.asList("first"), calls);
        helper.handleActivityDestroy(next);
    }
}
