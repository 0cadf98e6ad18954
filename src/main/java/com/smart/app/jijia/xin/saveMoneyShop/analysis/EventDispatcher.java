/*
 * Sends every analytics event to two SDKs, Umeng's MobclickAgent and TalkingData's TCAgent, so
 * callers log through one entry point. Each public onEvent overload forwards its arguments to the
 * Umeng sender first and then to the TalkingData sender. The private nested senders only wrap the
 * SDK calls.
 */
package com.smart.app.jijia.xin.saveMoneyShop.analysis;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 事件打点统一分发器
 */
public class EventDispatcher {

    private static class UmengSender {
        public static void onEvent(Context context, String event) {
            MobclickAgent.onEvent(context, event);
        }

        public static void onEvent(Context context, String event, String label) {
            MobclickAgent.onEvent(context, event, label);
        }

        public static void onEvent(Context context, String event, Map<String, String> data) {
            MobclickAgent.onEvent(context, event, data);
        }
    }

    private static class TalkingDataSender {
        public static void onEvent(Context context, String event) {
            TCAgent.onEvent(context, event);
        }

        public static void onEvent(Context context, String event, String label) {
            TCAgent.onEvent(context, event, label);
        }

        public static void onEvent(Context context, String event, Map data) {
            // The map variant of TCAgent.onEvent takes a label before the map, and this wrapper
            // fills it with an empty string because callers supply none.
            TCAgent.onEvent(context, event, "", data);
        }
    }

    public static void onEvent(Context context, String event) {
        // Umeng is called before TalkingData, so if the Umeng call throws, the TalkingData call
        // below is not reached. The same order holds in the other two overloads.
        UmengSender.onEvent(context, event);
        TalkingDataSender.onEvent(context, event);
    }

    public static void onEvent(Context context, String event, String label) {
        UmengSender.onEvent(context, event, label);
        TalkingDataSender.onEvent(context, event, label);
    }

    public static void onEvent(Context context, String event, Map<String, String> data) {
        UmengSender.onEvent(context, event, data);
        TalkingDataSender.onEvent(context, event, data);
    }

}
