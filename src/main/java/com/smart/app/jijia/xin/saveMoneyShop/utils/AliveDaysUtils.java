/*
 * Counts the distinct calendar days on which updateAliveDays has run, and keeps the count across
 * restarts as a small JSON string in preferences under "alive_days". A static AliveDay caches the
 * count. It is loaded from preferences on the first update, and later updates only compare dates.
 * getAliveDays returns 0 until updateAliveDays has been called once.
 */
package com.smart.app.jijia.xin.saveMoneyShop.utils;

import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AliveDaysUtils {

    private static AliveDay aliveDay;

    public static int getAliveDays() {
        return aliveDay != null ? aliveDay.aliveDays : 0;
    }

    public static void updateAliveDays() {

        // The formatter uses yyyy-MM-dd, so two calls on the same calendar day yield equal strings
        // and count as one day.
        String curDate = DateUtils.DATE_FORMATTER.get().format(new Date());

        DebugLogUtil.debug("AliveDaysUtils", "start curDate:" + curDate);
        if (aliveDay == null) {
            aliveDay = new AliveDay();
            String json = PrefsUtil.getString("alive_days", null);

            DebugLogUtil.debug("AliveDaysUtils", "start json:" + json);
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    aliveDay.aliveDays = jsonObject.optInt("aliveDays", 0);
                    // optString gives "" when the key is missing, which never equals a real date,
                    // so the check below then adds a day.
                    aliveDay.lastDate = jsonObject.optString("lastDate");
                } catch (JSONException e) {
                    // On corrupt JSON the count stays 0 and lastDate stays null, so the check
                    // below raises the count to 1 and rewrites valid JSON.
                    DebugLogUtil.debug("AliveDaysUtils", "JSONObject err:" + json);
                }
            } else {
                // A first run counts today as day 1 and stores today, so the check below sees
                // equal dates and does not count today twice.
                aliveDay.aliveDays = 1;
                aliveDay.lastDate = curDate;
                PrefsUtil.putString("alive_days", "{ \"aliveDays\":" + aliveDay.aliveDays + ", \"lastDate\": \"" + aliveDay.lastDate + "\"}");
            }

        }

        DebugLogUtil.debug("AliveDaysUtils", "start 原 sAliveDay:" + aliveDay);
        // On a new day the count goes up by one, for example from a stored 3 to 4, however many
        // days have passed.
        if (!curDate.equals(aliveDay.lastDate)) {
            aliveDay.aliveDays++;
            aliveDay.lastDate = curDate;
            PrefsUtil.putString("alive_days", "{ \"aliveDays\":" + aliveDay.aliveDays + ", \"lastDate\": \"" + aliveDay.lastDate + "\"}");
        }

        DebugLogUtil.debug("AliveDaysUtils", "start 新 sAliveDay:" + aliveDay);
    }


    private static class AliveDay {
        int aliveDays = 0;
        String lastDate;

        @Override
        public String toString() {
            return "AliveDay{" +
                    "aliveDays=" + aliveDays +
                    ", lastDate=" + lastDate +
                    '}';
        }
    }
}
