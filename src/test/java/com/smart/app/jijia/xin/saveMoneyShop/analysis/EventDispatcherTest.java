/*
 * Checks that EventDispatcher.onEvent sends one event to both analytics libraries. The Umeng agent
 * receives the same DataMap instance, and TalkingData records the event as a formatted string.
 * Only the last entry of each list is read, so events from earlier tests do not matter.
 */
package com.smart.app.jijia.xin.saveMoneyShop.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.smart.system.commonlib.analysis.DataMap;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void eachEventGoesToUmengAndToTalkingData() {
        Context context = RuntimeEnvironment.getApplication();
        DataMap data = DataMap.get().append("font", "standard");
        EventDispatcher.onEvent(context, "font_scale", data);

        List<MobclickAgent.Event> umeng = MobclickAgent.getEvents();
        assertEquals("font_scale", umeng.get(umeng.size() - 1).id);
        assertSame(data, umeng.get(umeng.size() - 1).params);
        List<String> talkingData = TCAgent.getRecords();
        assertEquals("event:font_scale::{font=standard}", talkingData.get(talkingData.size() - 1));
    }
}
