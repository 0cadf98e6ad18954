/*
 * Drives three activation uploads: system activation, custom activation, and custom retention on
 * days 1 to 7 after a successful custom activation. Each is guarded by a status record persisted
 * in prefs. The public entry points run on the main thread, check uploadBehavior.isUploadDue
 * against the stored new-user version code, then mark the record in memory and start a background
 * thread. That thread checks the network, gets device ids through getUniqueId, calls
 * IUploadBehavior and reports the outcome through AnalyticsEvents. recordCache and nextDayRecords
 * are touched by both the main thread and upload threads; Hashtable synchronizes only single map
 * operations.
 */
package com.smart.app.jijia.xin.saveMoneyShop.analysis;

import android.support.annotation.IntRange;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.smart.app.jijia.xin.saveMoneyShop.DebugLogUtil;
import com.smart.app.jijia.xin.saveMoneyShop.MyApplication;
import com.smart.app.jijia.xin.saveMoneyShop.PrefsUtil;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.uploadactive.IUploadBehavior;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.uploadactive.UploadActiveBehavior;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.uploadactive.UploadRecord;
import com.smart.app.jijia.xin.saveMoneyShop.analysis.uploadactive.UploadResult;
import com.smart.app.jijia.xin.saveMoneyShop.network.HttpApiClient;
import com.smart.app.jijia.xin.saveMoneyShop.utils.CommonUtils;
import com.smart.app.jijia.xin.saveMoneyShop.utils.DateUtils;
import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.commonlib.util.oaid.OAIdUtils;

import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadActiveUtils {

    public static final String logTag = "UploadActiveUtils";
    /**
     * 未上传
     */
    public static final long STATUS_NOT_UPLOADED = 0;
    /**
     * 上传中，上传失败/上传异常
     */
    public static final long STATUS_UPLOADING = -1;
    /**
     * 已上传
     */
    public static final long STATUS_UPLOADED = 1;

    /**
     * Maps a day offset ("1" to "7") to its retention record; it is loaded lazily from prefs and
     * always saved back as one JSON map.
     */
    private Hashtable<String, UploadRecord> nextDayRecords;

    /**
     * One Date object reused through setTime; each method sets it on the main thread just before
     * formatting or comparing it.
     */
    private final Date today = new Date();
    /**
     * Keyed by the prefs key; saveRecord updates this cache even when it does not persist, so the
     * in-memory status can run ahead of the stored one.
     */
    private final Hashtable<String, UploadRecord> recordCache = new Hashtable<>();
    private final IUploadBehavior uploadBehavior;
    // 缓存
    private Long newUserVersionCode = null;

    @NonNull
    private static IUploadBehavior createUploadBehavior() {
        return new UploadActiveBehavior();
    }
    @NonNull
    private UploadRecord getNextDayRecord(@IntRange(from = 1, to = 7) int diffDay) {
        final Hashtable<String, UploadRecord> map = getNextDayRecordMap();
        final String key = String.valueOf(diffDay);
        UploadRecord uploadRecord = map.get(key);
        if (uploadRecord == null) {
            map.put(key, uploadRecord = new UploadRecord());
        }
        return uploadRecord;
    }

    @NonNull
    private Hashtable<String, UploadRecord> getNextDayRecordMap() {
        // Stored JSON that is missing or fails to parse is treated as an empty history.
        if (nextDayRecords == null) {
            nextDayRecords = CommonUtils.fromJsonTypeOrNull(PrefsUtil.getString("upload_active_next_day_record", null),
                    new TypeToken<Hashtable<String, UploadRecord>>() {
                    }.getType());
            if (nextDayRecords == null) {
                nextDayRecords = new Hashtable<>();
            } else {
                DebugLogUtil.debug(logTag, "getActiveNextDayStatusMap " + nextDayRecords);
            }
        }
        return nextDayRecords;
    }

    public static UploadActiveUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private long getNewUserVersionCode() {
        if (newUserVersionCode == null) {
            newUserVersionCode = PrefsUtil.getLong("new_user_version_code", -1L);
        }
        return newUserVersionCode;
    }

    @NonNull
    private UploadRecord getRecord(String key) {
        UploadRecord record = recordCache.get(key);
        if (record == null) {
            record = CommonUtils.fromJsonOrNull(PrefsUtil.getString(key, null), UploadRecord.class);
            if (record == null) {
                record = new UploadRecord();
            }
            recordCache.put(key, record);
        }

        return record;
    }

    @NonNull
    public static UniqueId getUniqueId() {
        final String key = "upload_active_unique_id";
        String json = PrefsUtil.getString(key, null);
        UniqueId uniqueId = new UniqueId();
        if (json != null) {
            try {
                JSONObject jobj = new JSONObject(json);
                uniqueId.imei = jobj.optString("imei");
                uniqueId.oaid = jobj.optString("oaid");
                // Parsed ids are returned as they are, without checking whether they are empty.
                return uniqueId;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached only with no stored JSON or a parse failure; the JSONObject constructor throws
        // before any field is set, so both fields are still unset and the device lookup runs.
        if (TextUtils.isEmpty(uniqueId.imei) && TextUtils.isEmpty(uniqueId.oaid)) {
            String imei = DeviceUtils.getImei(MyApplication.getInstance());
            String oaid = OAIdUtils.getOaid();
            uniqueId.imei = imei;
            uniqueId.oaid = oaid;
        }
        boolean hasImei = !TextUtils.isEmpty(uniqueId.imei);
        boolean hasOaid = !TextUtils.isEmpty(uniqueId.oaid);
        if (hasImei || hasOaid) {
            JSONObject jobj = new JSONObject();
            try {
                if (hasImei) {
                    jobj.put("imei", uniqueId.imei);
                }
                if (hasOaid) {
                    jobj.put("oaid", uniqueId.oaid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PrefsUtil.putString(key, jobj.toString());
        }
        return uniqueId;

    }

    /**
     * Rewrites the whole map each time, including entries that uploadCustomActiveNextDay had only
     * marked in memory.
     */
    private void saveNextDayRecord(String key, UploadRecord record) {
        Hashtable<String, UploadRecord> hashtable = getNextDayRecordMap();
        hashtable.put(key, record);
        String json = HttpApiClient.GSON.toJson(hashtable);
        DebugLogUtil.debug(logTag, "setActiveNextDayUploadRecord " + json);
        PrefsUtil.putString("upload_active_next_day_record", json);
    }

    /**
     * With immediately false, only the cache changes; this marks an attempt in progress without
     * persisting it, so after a restart the previously stored status applies.
     */
    private void saveRecord(String key, long status, String date, boolean immediately) {
        UploadRecord record = new UploadRecord(date, status);
        recordCache.put(key, record);
        if (immediately) {
            PrefsUtil.putString(key, HttpApiClient.GSON.toJson(record));
        }
    }

    private static void showToast(String text) {
        // Shown only when debug output is enabled, and posted to the UI thread because callers are
        // worker threads.
        if (DebugLogUtil.isDebugEnabled()) {
            ThreadUtils.runOnUIThread(() -> Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show());

        }
    }

    /**
     * 激活回传（自定义）
     */
    private void uploadCustomActiveCurDay() {
        final String key = "upload_active_record";
        final UploadRecord uploadRecord = getRecord(key);
        DebugLogUtil.debug(logTag, "uploadCustomActiveCurDay uploadRecord:" + uploadRecord);
        // Only NOT_UPLOADED starts an attempt. Both early stops and a failed request persist
        // UPLOADING, so custom activation is not tried again while that stored record remains.
        if (uploadRecord.status == STATUS_NOT_UPLOADED) { // 未上传
            today.setTime(System.currentTimeMillis());
            final String curDateStr = DateUtils.DATE_FORMATTER.get().format(today);
            // Marked in memory before the thread starts, so calls made while the request runs see
            // UPLOADING and do not start a second request.
            saveRecord(key, STATUS_UPLOADING, curDateStr, false);
            new Thread(() -> {
                if (!NetWorkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                    DebugLogUtil.debug(logTag, "uploadCustomActiveCurDay 无网络");
                    saveRecord(key, STATUS_UPLOADING, curDateStr, true);
                    AnalyticsEvents.reportUploadActiveBreak(EventType.customActive, BreakReason.netNotConnected, null);
                    showToast("[自定义激活]无网络不回传");
                    return;
                }
                UniqueId uniqueId = getUniqueId();
                DebugLogUtil.debug(logTag, "uploadCustomActiveCurDay " + uniqueId);
                if (uniqueId.isEmpty()) { // 未获取uniqueId
                    saveRecord(key, STATUS_UPLOADING, curDateStr, true);
                    AnalyticsEvents.reportUploadActiveBreak(EventType.customActive, BreakReason.uniqueIdNotFound, null);
                    showToast("[自定义激活]无uniqueId不回传");
                    return;
                }

                final UploadResult result = uploadBehavior.uploadActive(uniqueId);
                // Stores the attempt's day; uploadCustomActiveNextDay measures retention days from
                // this date once the status is UPLOADED.
                saveRecord(key, result.success ? STATUS_UPLOADED : STATUS_UPLOADING, curDateStr, true);
                AnalyticsEvents.reportUploadActiveResult(AnalyticsEvents.uploadCustomActive, result, curDateStr);
                showToast("[自定义激活]回传" + (result.success ? "成功" : "失败"));

                DebugLogUtil.debug(logTag, "uploadCustomActiveCurDay req result:" + result + ", curDateStr:" + curDateStr);

            }).start();
        }
        // 否则不回传
    }

    /**
     * 激活回传（自定义），激活后第1~7天的留存
     */
    private void uploadCustomActiveNextDay() {
        final String key = "upload_active_record";
        final UploadRecord customActiveRecord = getRecord(key);
        DebugLogUtil.debug(logTag, "uploadCustomActiveNextDay customActiveRecord:" + customActiveRecord);
        // Retention is only attempted after custom activation succeeded. On the first successful
        // day the status is still UPLOADING here, because the same-day thread has not finished.
        if (customActiveRecord.status != STATUS_UPLOADED) { // 当天没成功激活，就不再次日留存
            return;
        }

        today.setTime(System.currentTimeMillis());
        final String activeDateStr = customActiveRecord.date;
        final Date activeDate = DateUtils.parseDate(activeDateStr);
        final String curDateStr = DateUtils.DATE_FORMATTER.get().format(today);
        // Example: activated on day D and called on D+3 gives diffDay 3, key "3" and
        // uploadActiveOnDay(3, ...). An unparsable date gives 0, and 8 or more days gives no
        // upload.
        int diffDay = activeDate != null ? DateUtils.daysBetween(activeDate, today) : 0;
        DebugLogUtil.debug(logTag, "uploadCustomActiveNextDay diffDay:" + diffDay + ", activeDateStr:" + activeDateStr + ", curDateStr:" + curDateStr);
        if (diffDay <= 7 && diffDay >= 1) {
            final String dayKey = String.valueOf(diffDay);
            final UploadRecord nextDayRecord = getNextDayRecord(diffDay);
            DebugLogUtil.debug(logTag, "uploadCustomActiveNextDay nextDayRecord:" + nextDayRecord);
            // Each day offset is attempted once; any stop or failure is saved as UPLOADING, which
            // blocks later attempts for that offset.
            if (nextDayRecord.status != STATUS_NOT_UPLOADED) {
                return;
            }
            // Changes only the cached entry, which blocks a second thread for the same day until
            // the worker saves a new record in its place.
            nextDayRecord.status = STATUS_UPLOADING;
            new Thread(() -> {
                if (!NetWorkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                    DebugLogUtil.debug(logTag, "uploadCustomActiveNextDay 无网络");
                    saveNextDayRecord(dayKey, new UploadRecord(curDateStr, STATUS_UPLOADING));
                    AnalyticsEvents.reportUploadActiveBreak(EventType.customActiveNextDay, BreakReason.netNotConnected, diffDay);
                    showToast("[自定义" + diffDay + "日留]无网络不回传");
                    return;
                }
                UniqueId uniqueId = getUniqueId();
                DebugLogUtil.debug(logTag, "uploadCustomActiveNextDay " + uniqueId);
                if (uniqueId.isEmpty()) { // 未获取uniqueId
                    saveNextDayRecord(dayKey, new UploadRecord(curDateStr, STATUS_UPLOADING));
                    AnalyticsEvents.reportUploadActiveBreak(EventType.customActiveNextDay, BreakReason.uniqueIdNotFound, diffDay);
                    showToast("[自定义" + diffDay + "日留]无uniqueId不回传");
                    return;
                }
                final UploadResult result = uploadBehavior.uploadActiveOnDay(diffDay, uniqueId);
                saveNextDayRecord(dayKey, new UploadRecord(curDateStr, result.success ? STATUS_UPLOADED : STATUS_UPLOADING));
                // dayKey is the text of diffDay and ends up in the diffDay parameter of the
                // report.
                AnalyticsEvents.reportUploadCustomActiveNextDay(dayKey, result, curDateStr);
                showToast("[自定义" + diffDay + "日留]回传" + (result.success ? "成功" : "失败"));

                DebugLogUtil.debug(logTag, "uploadCustomActiveNextDay req result:" + result);

            }).start();
        }
    }

    /**
     * 激活回传（系统）
     */
    private void uploadSystemActiveCurDay() {
        final String key = "upload_system_active_record";
        final UploadRecord uploadRecord = getRecord(key);
        DebugLogUtil.debug(logTag, "uploadSystemActiveCurDay uploadRecord:" + uploadRecord);
        // Only a stored UPLOADED stops system activation, so unlike custom activation it can be
        // retried after a failure.
        if (uploadRecord.status == STATUS_UPLOADED) { // 已经上传，不上传
            return;
        }
        today.setTime(System.currentTimeMillis());
        final String activeDateStr = DateUtils.DATE_FORMATTER.get().format(today);
        // Marked UPLOADED in memory up front to block concurrent attempts. Early stops reset it to
        // NOT_UPLOADED in memory only, and a failed request persists NOT_UPLOADED, so a later call
        // retries.
        saveRecord(key, STATUS_UPLOADED, activeDateStr, false);
        new Thread(() -> {
            if (!NetWorkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                DebugLogUtil.debug(logTag, "uploadSystemActiveCurDay 无网络");
                saveRecord(key, STATUS_NOT_UPLOADED, activeDateStr, false);
                AnalyticsEvents.reportUploadActiveBreak(EventType.systemActive, BreakReason.netNotConnected, null);
                showToast("[系统激活]无网络不回传");
                return;
            }

            UniqueId uniqueId = getUniqueId();
            DebugLogUtil.debug(logTag, "uploadSystemActiveCurDay " + uniqueId);
            if (uniqueId.isEmpty()) { // 未获取uniqueId
                saveRecord(key, STATUS_NOT_UPLOADED, activeDateStr, false);
                AnalyticsEvents.reportUploadActiveBreak(EventType.systemActive, BreakReason.uniqueIdNotFound, null);
                showToast("[系统激活]无uniqueId不回传");
                return;
            }

            final UploadResult result = uploadBehavior.uploadLaunchActive(uniqueId);
            saveRecord(key, result.success ? STATUS_UPLOADED : STATUS_NOT_UPLOADED, activeDateStr, true);
            AnalyticsEvents.reportUploadActiveResult(AnalyticsEvents.uploadSystemActive, result, activeDateStr);
            showToast("[系统激活]回传" + (result.success ? "成功" : "失败"));

            DebugLogUtil.debug(logTag, "uploadSystemActiveCurDay req result:" + result + ", activeDateStr:" + activeDateStr);
        }).start();
    }

    @MainThread
    public void uploadCustomActive() {
        // The same isUploadDue gate as uploadSystemActive. Inside it, the same-day attempt is
        // started before the retention check, and both run synchronously up to their thread start.
        final long newUserVerCode = getNewUserVersionCode();
        DebugLogUtil.debug(logTag, "uploadCustomActive newUserVerCode:" + newUserVerCode + ", vc:10102001");
        if (uploadBehavior.isUploadDue(newUserVerCode)) {
            uploadCustomActiveCurDay();
            uploadCustomActiveNextDay();
        } else {
            showToast("[自定义激活]旧版本升级上来，不回传自定义激活");
        }
    }

    @MainThread
    public void uploadSystemActive() {
        final long newUserVerCode = getNewUserVersionCode();
        DebugLogUtil.debug(logTag, "uploadSystemActive newUserVerCode:" + newUserVerCode + ", vc:10102001");
        if (uploadBehavior.isUploadDue(newUserVerCode)) {
            // Waits for the asynchronous OAID lookup before uploading; the callback's value is not
            // used, and getUniqueId reads the OAID again through OAIdUtils.getOaid().
            OAIdUtils.getOaid(MyApplication.getInstance(), new FnRunnable<String>() {
                @Override
                public void call(@NonNull String input) {
                    uploadSystemActiveCurDay();
                }
            });
        } else {
            showToast("[系统激活]旧版本升级上来，不回传系统激活");
        }
    }

    private UploadActiveUtils() {
        // The upload behavior is created once, together with the singleton.
        uploadBehavior = createUploadBehavior();
    }

    private static class InstanceHolder {
        /**
         * Holder idiom: the singleton is built lazily, and class initialization makes its creation
         * thread-safe.
         */
        private static final UploadActiveUtils INSTANCE = new UploadActiveUtils();
    }

    /**
     * Values for the eventType parameter of reportUploadActiveBreak.
     */
    private interface EventType {
        String systemActive = "systemActive";
        String customActive = "customActive";
        String customActiveNextDay = "customActiveNextDay";
    }

    private interface BreakReason {
        /**
         * 无网络
         */
        String netNotConnected = "netNotConnected";

        /**
         * 未获取uniqueId
         */
        String uniqueIdNotFound = "uniqueIdNotFound";
        /**
         * moreThanOneDay is not passed anywhere in this class.
         */
        String moreThanOneDay = "moreThanOneDay";
    }
}
