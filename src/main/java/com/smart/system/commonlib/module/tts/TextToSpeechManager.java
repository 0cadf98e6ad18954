/*
 * Wraps one Android TextToSpeech engine for the whole app, queues text as numbered utterances and
 * reports their progress to listeners. init creates the engine, and its callback marks it ready
 * only if the engine started and accepts Chinese; start must follow init. start splits the text
 * into paragraphs, gives each one an id from a running counter, records a SpeakItem in mData and
 * queues the paragraphs. Engine callbacks are moved to the main thread, matched back to their
 * SpeakItem by numeric id, and passed on to the per-call listener, the global listeners and the
 * listeners registered for the item's reqId. The last item in mData counts as the current one for
 * priority checks and every stop method. Audio focus is requested on each start, released when an
 * item ends by done, stop or error, and losing it stops speech.
 */
package com.smart.system.commonlib.module.tts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.analysis.InfoCode;
import com.smart.system.commonlib.analysis.StatsUtils;
import com.smart.system.commonlib.util.LogUtil;
import com.smart.system.commonlib.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide singleton reached through getInstance. Its state lives in plain fields and lists,
 * and the engine callbacks are funnelled onto the main looper, so the methods that change state
 * expect the main thread.
 */
public class TextToSpeechManager {
    /**
     * TextToSpeech未初始化
     */
    public static final int ERROR_CODE_TTS_NOT_READY = 1;
    /**
     * 没能听到播报响应
     */
    public static final int ERROR_CODE_PLAYING_NO_RESPONSE = 2;
    /**
     * 空内容
     */
    public static final int ERROR_CODE_EMPTY_CONTENT = 3;
    /**
     * 正在播报的优先级更高，不能播报
     */
    public static final int ERROR_CODE_PRIORITY_TOO_LOW = 4;
    final static String TAG = "TextToSpeechManager";
    /**
     * Values of mInitResult. 0 is both its starting value and the value after destroy, and it
     * means the engine callback has not reported yet; start counts that case as
     * TTS_INITIALIZATION_NO_REPLY.
     */
    private static final int INIT_RESULT_SUCCESS = 1;
    private static final int INIT_RESULT_FAILED = -1;
    private static final int INIT_RESULT_NOT_SUPPORT_CHINESE = -2;
    private Application mContext;
    /**
     * Items that were started and have not finished, oldest first. An item leaves the list on its
     * last done, once all of it has stopped, on any error, or when the start timeout fires.
     */
    private ArrayList<SpeakItem> mData = new ArrayList<>();
    private List<OnTTSProgressListener> mGlobalListeners = new ArrayList<>();
    /**
     * Per-reqId listener lists. removeListener only takes elements out of a list, so a key stays
     * in the map with a possibly empty list, and destroy leaves this map untouched.
     */
    private HashMap<String, List<OnTTSProgressListener>> mListenerByReqId = new HashMap<String, List<OnTTSProgressListener>>();
    private TextToSpeech mTextToSpeech;
    /**
     * The last utterance id handed out. Each start reserves a block of consecutive ids: with the
     * counter at 5 and three paragraphs, the ids are 6, 7 and 8, and the counter ends at 8.
     */
    private int mAutoIncrementId = 0;
    /**
     * Bound to the main looper. It is used to move callbacks onto the main thread, to defer the
     * engine-choice dialog and to run the start timeout.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mInitResult = 0;
    /**
     * Set by the first onStart ever received. Afterwards start waits 4000 ms instead of 2000 ms
     * before treating a silent engine as failed.
     */
    private boolean mHasBeenSuccessful = false;
    @Nullable
    private AudioManager mAudioManager;
    /**
     * Each callback only logs and forwards its utterance id through runOnUIThread, so the handle
     * methods always run on the main looper.
     */
    private final UtteranceProgressListener mUtteranceProgressListenerImpl = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            LogUtil.d(TAG, "回调函数==onStart== utteranceId[%s] ", utteranceId);
            runOnUIThread(() -> handleOnStart(utteranceId));
        }

        @Override
        public void onDone(String utteranceId) {
            LogUtil.d(TAG, "回调函数==onDone== utteranceId[%s] ", utteranceId);
            runOnUIThread(() -> handleOnDone(utteranceId));
        }

        @Override
        @Deprecated
        public void onError(String utteranceId) {
        }

        @Override
        public void onError(String utteranceId, int errorCode) {
            super.onError(utteranceId, errorCode);
            LogUtil.d(TAG, "回调函数==onError== utteranceId[%s], interrupted[%d]", utteranceId, errorCode);
            runOnUIThread(() -> handleOnError(utteranceId, errorCode));
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            super.onStop(utteranceId, interrupted);
            LogUtil.d(TAG, "回调函数==onStop== utteranceId[%s], interrupted[%s]", utteranceId, interrupted);
            runOnUIThread(() -> handleOnStop(utteranceId, interrupted));
        }
    };
    /**
     * Focus changes are also forwarded to the main thread, because handleAudioFocusChange can call
     * stopAll, which reads mData.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.d(TAG, "onAudioFocusChange %s", CommonUtils.audioFocusToString(focusChange));
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    handleAudioFocusChange(focusChange);
                }
            });
        }
    };
    private TextToSpeechManager() {
    }

    /**
     * The holder class builds the instance lazily on first access, and the JVM makes class
     * initialisation thread-safe.
     */
    public static TextToSpeechManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Items still in mData are dropped here without any onDone or onError being delivered to
        // their listeners.
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
        // The engine is gone, so its items and init result go too; a later init starts afresh.
        mData.clear();
        mInitResult = 0;

        // The global listeners are cleared here. Listeners registered by reqId are kept.
        mGlobalListeners.clear();
    }

    /**
     * 通过 Application 初始化监听语音播报
     */
    public void init(Application context) {
        if (mTextToSpeech != null) {
            // 防止重复初始化
            return;
        }

        this.mContext = context;

        // This may be null. Every focus and volume helper checks for null, so a missing audio
        // service only skips those features.
        mAudioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));

        // The callback runs later. Until it does, mInitResult stays 0 and start rejects requests
        // with ERROR_CODE_TTS_NOT_READY.
        mTextToSpeech = new TextToSpeech(context, status -> {
            LogUtil.d(TAG, "initTextToSpeech status[%d]", status);
            if (status != TextToSpeech.SUCCESS) {
                // TTS 引擎初始化失败
                mInitResult = INIT_RESULT_FAILED;
                return;
            }

            // Only LANG_AVAILABLE and LANG_COUNTRY_AVAILABLE count as Chinese support; any other
            // result leaves the engine unusable for start.
            int result = mTextToSpeech.setLanguage(Locale.CHINESE);
            LogUtil.d(TAG, "initTextToSpeech setLanguage result[%d]", result);
            if (result != TextToSpeech.LANG_AVAILABLE && result != TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                // 不支持中文
                mInitResult = INIT_RESULT_NOT_SUPPORT_CHINESE;
                return;
            } else {
                // 设置播放回调
                mTextToSpeech.setSpeechRate(0.75F);
                // Readiness is set before the progress listener is attached, and both steps happen
                // in the same callback.
                mInitResult = INIT_RESULT_SUCCESS;
                mTextToSpeech.setOnUtteranceProgressListener(mUtteranceProgressListenerImpl);
            }
        });
    }

    /**
     * 当前请求是否正在播报
     *
     * @param reqId 请求标识
     */
    public boolean isSpeaking(String reqId) {
        // Compares only against the last item in mData, not against engine state. It returns true
        // even if that item's first paragraph has not started yet.
        if (reqId != null) {
            SpeakItem speakItem = getLastSpeakItem();
            if (speakItem != null) {
                return reqId.equals(speakItem.getSpeakParams().getReqId());
            }
        }

        return false;
    }

    /**
     * 当前是否正在播报
     */
    public boolean isSpeaking() {
        // Asks the engine itself, and only once init has succeeded. Before that it returns false.
        if (mTextToSpeech != null && mInitResult == INIT_RESULT_SUCCESS) {
            return mTextToSpeech.isSpeaking();
        }

        return false;
    }

    /**
     * 添加监听器
     *
     * @param reqId 请求标识
     */
    public void addListener(String reqId, OnTTSProgressListener listener) {
        // Unlike the global list, this list accepts the same listener twice, and a listener added
        // twice is then called twice per event.
        if (reqId != null && listener != null) {
            List<OnTTSProgressListener> listeners = mListenerByReqId.get(reqId);
            if (listeners == null) {
                listeners = new ArrayList<OnTTSProgressListener>();
                mListenerByReqId.put(reqId, listeners);
            }
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     *
     * @param reqId 请求标识
     */
    public void removeListener(String reqId, OnTTSProgressListener listener) {
        if (reqId != null && listener != null) {
            List<OnTTSProgressListener> listeners = mListenerByReqId.get(reqId);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 添加全局监听器
     */
    public void addListener(OnTTSProgressListener listener) {
        // addIfNotExist keeps the global list free of duplicates.
        CommonUtils.addIfNotExist(mGlobalListeners, listener);
    }

    /**
     * 移除全局监听器
     */
    public void removeListener(OnTTSProgressListener listener) {
        mGlobalListeners.remove(listener);
    }

    /**
     * 开始播报
     *
     * @param speakParams 播报参数
     * @param listener    监听器
     */
    @Deprecated
    public synchronized String start(@NonNull SpeakParams speakParams, @Nullable OnTTSProgressListener listener) {
        // Passes a null context, so showChooseTextToSpeechEngineDialog, which needs an Activity,
        // never opens the dialog for this overload.
        return start(null, speakParams, listener);
    }

    /**
     * 开始播报
     *
     * @param context     用于打开 tts 引擎选择设置界面
     * @param speakParams 播报参数
     * @param listener    监听器
     */
    @MainThread
    @Nullable
    public synchronized String start(Context context, @NonNull SpeakParams speakParams, @Nullable OnTTSProgressListener listener) {
        // The checks run in this order: engine created, init succeeded, content not empty,
        // priority. Each failure calls listener.onError with a placeholder SpeakItem and returns
        // null instead of a uid.
        LogUtil.d(TAG, "==start== 参数：%s,  初始化结果[%s]", speakParams, mInitResult);
        if (LogUtil.DEBUG) {
            Log.d("CommonLib", Log.getStackTraceString(new Throwable(TAG + ".start")));
        }

        if (mTextToSpeech == null) {
            LogUtil.d(TAG, "==start== 初始化异常, 回调[onError], 确认是否忘了在 Application 里初始化 TextToSpeechManager!");
            if (listener != null) {
                listener.onError(new SpeakItem(speakParams, "", 0, 0, null, null), ERROR_CODE_TTS_NOT_READY);
            }

            StatsUtils.tts_start(mContext, speakParams.getScene(), 0, speakParams.getStatsParams(), InfoCode.TTS_NOT_INITIALIZED);
            return null;
        }

        if (mInitResult != INIT_RESULT_SUCCESS) {
            LogUtil.d(TAG, "==start== 初始化异常, 回调[onError], 可能是引擎不支持");
            if (listener != null) {
                listener.onError(new SpeakItem(speakParams, "", 0, 0, null, null), ERROR_CODE_TTS_NOT_READY);
            }

            // Maps the stored init result to a stats error. FAILED and NOT_SUPPORT_CHINESE have
            // their own codes, and anything else, in practice 0, is reported as no reply.
            com.smart.system.commonlib.analysis.Error error = (mInitResult == INIT_RESULT_FAILED) ? InfoCode.TTS_INITIALIZATION_FAILED :
                (mInitResult == INIT_RESULT_NOT_SUPPORT_CHINESE ? InfoCode.TTS_NOT_SUPPORT_CHINESE : InfoCode.TTS_INITIALIZATION_NO_REPLY);
            StatsUtils.tts_start(mContext, speakParams.getScene(), 0, speakParams.getStatsParams(), error);

            if (speakParams.isGoSettingsWhenError()) {
                // The dialog is posted rather than shown inline, so it opens after start has
                // returned to its caller.
                mHandler.post(() -> showChooseTextToSpeechEngineDialog(context));
            }

            return null;
        }

        List<String> speakArray;
        // A non-empty speakStr takes precedence and is cut into 200-character chunks; otherwise
        // the caller's speakArray is used as given.
        if (!TextUtils.isEmpty(speakParams.getSpeakStr())) {
            speakArray = toArray(speakParams.getSpeakStr());
        } else {
            speakArray = speakParams.getSpeakArray();
        }

        if (CommonUtils.isEmptyCollection(speakArray)) {
            LogUtil.d(TAG, "==start== 本次要播报的文本无效, 回调[onError]");
            if (listener != null) {
                listener.onError(new SpeakItem(speakParams, "", 0, 0, null, null), ERROR_CODE_EMPTY_CONTENT);
            }

            return null;
        }

        SpeakItem oldSpeakItem = getLastSpeakItem();
        if (oldSpeakItem != null) {
            // Equal priority replaces the current item. For example, with priority 5 playing, a
            // new request at 3 is rejected unless force is set, while a request at 5 or higher
            // goes ahead.
            if (!speakParams.isForce() && speakParams.getPriority() < oldSpeakItem.getSpeakParams().getPriority()) {
                LogUtil.d(TAG, "==start== 本次要播报的优先级低于正在播报的，因此不能播报, 回调[onError], 正在播报的... %s", oldSpeakItem);
                if (listener != null) {
                    listener.onError(new SpeakItem(speakParams, "", 0, 0, null, null), ERROR_CODE_PRIORITY_TOO_LOW);
                }
                return null;
            } else {
                // The old item is not stopped explicitly. The QUEUE_FLUSH speak below drops its
                // utterances, the engine reports onStop for them, and handleOnStop then ends the
                // item with this end reason.
                oldSpeakItem.getSpeakParams().addStatsParams(StatsParams.obtain().setEndReason("startNewContent"));
            }
        }

        int startIndex = mAutoIncrementId + 1;
        HashMap<Integer, ParagraphBean> paragraphs = new HashMap<Integer, ParagraphBean>();
        // Each ParagraphBean holds its utterance id as a string, its text and its zero-based
        // position in speakArray.
        paragraphs.put(startIndex, new ParagraphBean(String.valueOf(startIndex), speakArray.get(0), 0));
        int id = startIndex;
        for (int paragraphIndex = 1; paragraphIndex < speakArray.size(); paragraphIndex++) {
            id++;
            paragraphs.put(id, new ParagraphBean(String.valueOf(id), speakArray.get(paragraphIndex), paragraphIndex));
        }
        mAutoIncrementId = id;

        // The returned uid is the last id of the block. For the ids 6 to 8 it is "8".
        String uid = String.valueOf(mAutoIncrementId);
        OnProgressListener uiListener = new OnProgressListener(listener);
        SpeakItem speakItem = new SpeakItem(speakParams, uid, startIndex, mAutoIncrementId, paragraphs, uiListener);
        // The item is added before speak is called, so that an onStart arriving right away can
        // find it in mData.
        mData.add(speakItem);
        // The first paragraph flushes whatever the engine had queued, and the rest are appended in
        // order. The utterance ids line up with the paragraph keys built above.
        mTextToSpeech.speak(speakArray.get(0), TextToSpeech.QUEUE_FLUSH, null, String.valueOf(startIndex));
        for (int i = 1, index = startIndex; i < speakArray.size(); i++) {
            index++;
            mTextToSpeech.speak(speakArray.get(i), TextToSpeech.QUEUE_ADD, null, String.valueOf(index));
        }

        LogUtil.d(TAG, "==start== scene[%s] UtteranceId[%s], isSpeaking[%s], speakStr:%s, 分组：%d",
            speakParams.getScene(), uid, mTextToSpeech.isSpeaking(), speakParams.getSpeakStr(), speakArray.size());
        requestAudioFocus();

        // The no-response timeout is armed only when a per-call listener exists. Without one, an
        // engine that never starts leaves the item in mData.
        if (listener != null) {
            // 延迟检测是否已回调 onStart()，若仍未回调则认为无法播放
            mHandler.postDelayed(() -> {
                // If onStart has not arrived by the deadline, the item is removed and destroyed.
                // Any later engine callbacks for its ids find nothing in mData and return early.
                if (!uiListener.isStarted()) {
                    LogUtil.d(TAG, "==start== 过了1秒钟还没有回调[onStart]方法, 因此认为无法播放, 回调[onError]");
                    speakItem.destroy();
                    mData.remove(speakItem);
                    listener.onError(new SpeakItem(speakParams, uid, 0, 0, null, null), ERROR_CODE_PLAYING_NO_RESPONSE);
                    StatsUtils.tts_start(mContext, speakParams.getScene(), 0, speakParams.getStatsParams(), InfoCode.TTS_START_NO_REPLY);

                    if (speakParams.isGoSettingsWhenError()) {
                        mHandler.post(() -> showChooseTextToSpeechEngineDialog(context));
                    }
                }
            }, mHasBeenSuccessful ? 4000 : 2000);
        }

        return uid;
    }

    /**
     * 停止全部播报
     */
    public void stopAll(@Nullable StatsParams endReason) {
        // Stops only when there is a current item. TextToSpeech.stop drops everything queued, and
        // the resulting onStop callbacks end the item through handleOnStop.
        if (mTextToSpeech != null) {
            SpeakItem speakItem = getLastSpeakItem();
            if (LogUtil.DEBUG) {
                LogUtil.d(TAG, "==stopAll==  正在进行的 %s", speakItem);
                Log.d("CommonLib", Log.getStackTraceString(new Throwable(TAG + ".stopAll")));
            }

            if (speakItem != null) {
                // The end reason is attached before stopping, so the tts_end stats sent in
                // handleOnStop carry it.
                speakItem.getSpeakParams().addStatsParams(endReason);
                mTextToSpeech.stop();
            }
        }
    }

    /**
     * 根据 uid 停止播报
     *
     * @param uid 开始播报时返回的标识
     */
    public void stop(String uid, @Nullable StatsParams endReason) {
        // Only the current, last item can be stopped by uid, and older entries in mData are not
        // searched.
        SpeakItem speakItem = getLastSpeakItem();
        LogUtil.d(TAG, "==stop== utteranceId[%s] 正在进行的... %s", uid, speakItem);
        if (LogUtil.DEBUG) {
            Log.d("CommonLib", Log.getStackTraceString(new Throwable(TAG + ".stop")));
        }

        if (uid != null && speakItem != null) {
            if (uid.equals(speakItem.getUtteranceId())) {
                speakItem.getSpeakParams().addStatsParams(endReason);
                mTextToSpeech.stop();
            }
        }
    }

    /**
     * 根据在播报时传入的 reqId 停止播报， 方便逻辑中不用将 ttsUid 作为一个字段方便停止播报
     * @param reqId
     */
    public void stopByReqId(String reqId, @Nullable StatsParams endReason) {
        SpeakItem speakItem = getLastSpeakItem();
        if (LogUtil.DEBUG) {
            LogUtil.d(TAG, "==stopByReqId== reqId:%s, 正在进行的 %s", reqId, speakItem);
            Log.d("CommonLib", Log.getStackTraceString(new Throwable(TAG + ".stopByReqId")));
        }

        if (reqId != null && speakItem != null) {
            // The match is by reqId on the current item only, so a caller does not need to keep
            // the uid returned by start.
            if (reqId.equals(speakItem.getSpeakParams().getReqId())) {
                speakItem.getSpeakParams().addStatsParams(endReason);
                mTextToSpeech.stop();
            }
        }
    }

    /**
     * 根据在播报时传入的 reqIds 停止播报
     * @param reqIds
     */
    public void stopByReqIds(List<String> reqIds, @Nullable StatsParams endReason) {
        if (CommonUtils.isEmptyCollection(reqIds)) {
            return;
        }

        SpeakItem speakItem = getLastSpeakItem();
        if (LogUtil.DEBUG) {
            LogUtil.d(TAG, "==stopByReqIds== reqIds:%s, 正在进行的 %s", reqIds, speakItem);
            Log.d("CommonLib", Log.getStackTraceString(new Throwable(TAG + ".stopByReqIds")));
        }

        if (speakItem != null) {
            for (String reqId : reqIds) {
                // 可能传递的 reqId 包含 null，例如 reqId：[12,22,null]
               if (reqId != null && reqId.equals(speakItem.getSpeakParams().getReqId())) {
                   speakItem.getSpeakParams().addStatsParams(endReason);
                   mTextToSpeech.stop();
                   return;
               }
            }
        }
    }

    /**
     * 根据在播报时传入的 scene 停止播报
     * @param scenes
     */
    public void stopByScene(List<String> scenes, @Nullable StatsParams endReason) {
        SpeakItem speakItem = getLastSpeakItem();
        if (LogUtil.DEBUG) {
            LogUtil.d(TAG, "==stopByScene== scene:%s, 正在进行的 %s", scenes, speakItem);
            Log.d("CommonLib", Log.getStackTraceString(new Throwable(TAG + ".stopByScene")));
        }

        if (speakItem != null) {
            for (String scene : scenes) {
                // Null entries in scenes are skipped, and the first match stops the current item.
                if (scene != null && scene.equals(speakItem.getSpeakParams().getScene())) {
                    speakItem.getSpeakParams().addStatsParams(endReason);
                    mTextToSpeech.stop();
                    return;
                }
            }
        }
    }

    @MainThread
    private void handleOnStart(String utteranceId) {
        // This is set on any utterance start, even one whose item has already been removed.
        mHasBeenSuccessful = true; // 成功后可以适当延长回调超时时间
        SpeakItem speakItem = getSpeakItemByUtteranceId(utteranceId);
        LogUtil.d(TAG, "==handleOnStart== [%s], key:%s, %s", utteranceId, speakItem, mData);
        if (speakItem == null) {
            // 对应的 SpeakItem 已经被移除了
            return;
        }

        // The ParagraphBean for this utterance id supplies the paragraph index and text given to
        // the paragraph callbacks.
        ParagraphBean paragraph = speakItem.getUtteranceItem(utteranceId);
        LogUtil.d(TAG, "==handleOnStart== paragraph: %s", paragraph);
        SpeakParams speakParams = speakItem.getSpeakParams();
        List<OnTTSProgressListener> reqIdListeners = mListenerByReqId.get(speakItem.getSpeakParams().getReqId());
        OnProgressListener adapter = speakItem.listener;
        speakItem.callStart(utteranceId);
        // Item-level onStart, the start stats and the volume check run only for the first
        // paragraph. onStartParagraph runs for every paragraph, but only for the per-call and
        // reqId listeners, not the global ones.
        if (speakItem.isFirstOne(utteranceId)) {
            LogUtil.d(TAG, "==handleOnStart== 是首个语音 adapter:%s, mListenerByScenes[%d]", adapter, mGlobalListeners.size());
            if (adapter != null) {
                adapter.callStart(speakItem);
            }

            for (int i = 0; i < mGlobalListeners.size(); i++) {
                mGlobalListeners.get(i).onStart(speakItem);
            }

            if (!CommonUtils.isEmptyCollection(reqIdListeners)) {
                for (int i = 0; i < reqIdListeners.size(); i++) {
                    reqIdListeners.get(i).onStart(speakItem);
                }
            }

            StatsUtils.tts_start(mContext, speakParams.getScene(), speakItem.getParagraphCount(), speakParams.getStatsParams());

            // The volume is checked when speech is actually heard, not when start is called.
            checkVolumeIfNeed();
        }

        if (paragraph != null) {
            if (adapter != null) {
                adapter.onStartParagraph(speakItem, paragraph.getIndex(), paragraph.getText());
            }

            if (!CommonUtils.isEmptyCollection(reqIdListeners)) {
                for (int i = 0; i < reqIdListeners.size(); i++) {
                    reqIdListeners.get(i).onStartParagraph(speakItem, paragraph.getIndex(), paragraph.getText());
                }
            }
        }
    }

    @MainThread
    private void handleOnDone(String utteranceId) {
        SpeakItem speakItem = getSpeakItemByUtteranceId(utteranceId);
        LogUtil.d(TAG, "==handleOnDone== [%s] key:%s", utteranceId, speakItem);
        if (speakItem == null) {
            // 对应的 SpeakItem 已经被移除了
            return;
        }

        // The paragraph-done callbacks go out before callDone, and the item-level done only goes
        // out for the last utterance of the item.
        ParagraphBean paragraph = speakItem.getUtteranceItem(utteranceId);
        SpeakParams speakParams = speakItem.getSpeakParams();
        OnProgressListener adapter = speakItem.listener;
        List<OnTTSProgressListener> reqIdListeners = mListenerByReqId.get(speakItem.getSpeakParams().getReqId());
        if (paragraph != null) {
            if (adapter != null) {
                adapter.onDoneParagraph(speakItem, paragraph.getIndex(), paragraph.getText(), false);
            }

            if (!CommonUtils.isEmptyCollection(reqIdListeners)) {
                for (int i = 0; i < reqIdListeners.size(); i++) {
                    reqIdListeners.get(i).onDoneParagraph(speakItem, paragraph.getIndex(), paragraph.getText(), false);
                }
            }
        }

        speakItem.callDone(utteranceId);
        if (speakItem.isLastOne(utteranceId)) {
            if (adapter != null) {
                adapter.callDone(speakItem, false);
            }

            for (int i = 0; i < mGlobalListeners.size(); i++) {
                mGlobalListeners.get(i).onDone(speakItem, false);
            }

            if (!CommonUtils.isEmptyCollection(reqIdListeners)) {
                for (int i = 0; i < reqIdListeners.size(); i++) {
                    reqIdListeners.get(i).onDone(speakItem, false);
                }
            }

            // Elapsed time since the item started, using the monotonic clock, sent as the duration
            // in the tts_end stats.
            long duration = SystemClock.elapsedRealtime() - speakItem.getStartTime();
            StatsUtils.tts_end(mContext, speakParams.getScene(), false, duration, speakItem.getParagraphCount(), speakParams.getStatsParams());

            // The item is removed from mData before destroy, so no later callback can find a
            // destroyed item.
            mData.remove(speakItem);
            speakItem.destroy();
            abandonAudioFocus();
        }
    }

    @MainThread
    private void handleOnStop(String utteranceId, boolean interrupted) {
        SpeakItem speakItem = getSpeakItemByUtteranceId(utteranceId);
        LogUtil.d(TAG, "==handleOnStop== [%s], %s interrupted[%s]", utteranceId, speakItem, interrupted);
        if (speakItem == null) {
            return;
        }

        ParagraphBean paragraph = speakItem.getUtteranceItem(utteranceId);
        SpeakParams speakParams = speakItem.getSpeakParams();
        OnProgressListener adapter = speakItem.listener;
        List<OnTTSProgressListener> reqIdListeners = mListenerByReqId.get(speakItem.getSpeakParams().getReqId());
        if (paragraph != null) {
            if (adapter != null) {
                // A stopped paragraph is reported as done with the interrupted flag set to true,
                // which separates it from a normal finish.
                adapter.onDoneParagraph(speakItem, paragraph.getIndex(), paragraph.getText(), true);
            }

            if (!CommonUtils.isEmptyCollection(reqIdListeners)) {
                for (int i = 0; i < reqIdListeners.size(); i++) {
                    reqIdListeners.get(i).onDoneParagraph(speakItem, paragraph.getIndex(), paragraph.getText(), true);
                }
            }
        }

        speakItem.callStop(utteranceId, interrupted);
        // isStopped decides when the whole item has ended. The item-level onDone(true) is sent
        // once, and then cleanup matches the normal finish path.
        if (speakItem.isStopped()) {
            LogUtil.d(TAG, "==handleOnStop== 分段播报全部结束");
            if (adapter != null) {
                adapter.callDone(speakItem, true);
            }

            for (int i = 0; i < mGlobalListeners.size(); i++) {
                mGlobalListeners.get(i).onDone(speakItem, true);
            }

            if (!CommonUtils.isEmptyCollection(reqIdListeners)) {
                for (int i = 0; i < reqIdListeners.size(); i++) {
                    reqIdListeners.get(i).onDone(speakItem, true);
                }
            }

            long duration = SystemClock.elapsedRealtime() - speakItem.getStartTime();
            StatsUtils.tts_end(mContext, speakParams.getScene(), true, duration, speakItem.getParagraphCount(), speakParams.getStatsParams());

            mData.remove(speakItem);
            speakItem.destroy();
            abandonAudioFocus();
        }
    }

    @MainThread
    private void handleOnError(String utteranceId, int errorCode) {
        SpeakItem speakItem = getSpeakItemByUtteranceId(utteranceId);

        LogUtil.d(TAG, "==handleOnError== [%s], %s errorCode[%d]", utteranceId, speakItem, errorCode);
        if (speakItem == null) {
            return;
        }

        // An error on any single paragraph ends the whole item. Later callbacks for its other ids
        // find nothing in mData and return early.
        OnProgressListener uiListener = speakItem.listener;
        List<OnTTSProgressListener> reqIdListeners = mListenerByReqId.get(speakItem.getSpeakParams().getReqId());
        if (uiListener != null) {
            uiListener.callError(speakItem, errorCode);
        }

        for (int i = 0; i < mGlobalListeners.size(); i++) {
            OnTTSProgressListener listener = mGlobalListeners.get(i);
            listener.onError(speakItem, errorCode);
        }

        if (!CommonUtils.isEmptyCollection(reqIdListeners)) {
            for (int i = 0; i < reqIdListeners.size(); i++) {
                reqIdListeners.get(i).onError(speakItem, errorCode);
            }
        }

        mData.remove(speakItem);
        speakItem.destroy();
        abandonAudioFocus();
    }

    /**
     * 在听到播放语音时进行检测设备上的声音是否过小
     */
    private void checkVolumeIfNeed() {
        if (mAudioManager != null) {
            // Only a volume of exactly 0 on STREAM_MUSIC shows the toast and logs the stats event;
            // any low but non-zero volume passes.
            int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume == 0) {
                String msg = "音量过小，请调大到合适的音量";
                ToastUtils.show(mContext, msg, Toast.LENGTH_SHORT);
                StatsUtils.voice_toast_exp(mContext);
            }
        }
    }

    private void requestAudioFocus() {
        if (mAudioManager != null) {
            // Transient focus is requested on every start. It is released when an item finishes
            // through done, stop or error.
            mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            // The same listener instance used in requestAudioFocus identifies the request to
            // release.
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * 根据 utteranceId 查找所属的播报项
     */
    @Nullable
    private SpeakItem getSpeakItemByUtteranceId(String utteranceId) {
        // Utterance ids are numeric strings. One that does not parse becomes -1 and matches
        // nothing; otherwise each item is asked whether it owns that number.
        int index = CommonUtils.parseInt(utteranceId, -1);
        if (index == -1 || CommonUtils.isEmptyCollection(mData)) {
            return null;
        }

        for (int i = 0; i < mData.size(); i++) {
            SpeakItem speakItem = mData.get(i);
            if (speakItem.containsId(index)) {
                return speakItem;
            }
        }

        return null;
    }

    /**
     * Returns the first item in mData, the oldest, whose reqId matches, or null for a null reqId.
     */
    private SpeakItem getSpeakItemByReqId(String reqId) {
        if (reqId != null) {
            for (int i = 0; i < mData.size(); i++) {
                SpeakItem speakItem = mData.get(i);
                if (reqId.equals(speakItem.getSpeakParams().getReqId())) {
                    return speakItem;
                }
            }
        }

        return null;
    }

    @Nullable
    private SpeakItem getLastSpeakItem() {
        // The index is -1 when mData is empty, and callers treat a null result as nothing playing.
        return CommonUtils.getListIndex(mData, mData.size() - 1);
    }

    private void handleAudioFocusChange(int focusChange) {
        // Permanent and transient loss both stop all speech. Other values, such as a gain or a
        // loss that allows ducking, leave speech running.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // 失去音频焦点时停止播报
            stopAll(StatsParams.obtain().setEndReason("audioFocusLoss"));
        }
    }

    private void showChooseTextToSpeechEngineDialog(Context context) {
        LogUtil.d(TAG, "showChooseTextToSpeechEngineDialog %s", context);
        // A null or non-Activity context, such as an Application, makes this a no-op.
        if (context instanceof Activity) {
            ChooseTextToSpeechEngineDialog.show((Activity) context);
        }
    }

    private void runOnUIThread(Runnable r) {
        // On the main thread the runnable runs at once, inside the caller; from any other thread
        // it is posted to run later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    /**
     * 按每 200 个字符拆分文本
     */
    private List<String> toArray(String speakStr) {
        // The text is trimmed, then cut every 200 chars. A 450-char text gives chunks of 200, 200
        // and 50, each chunk is trimmed again, and blank chunks are dropped, so the result can be
        // empty.
        List<String> speakArray = new ArrayList<String>();
        if (!TextUtils.isEmpty(speakStr)) {
            speakStr = speakStr.trim();
            for (int i = 0; i < speakStr.length(); i += 200) {
                String subStr = (speakStr.length() <= i + 200 ? speakStr.substring(i) : speakStr.substring(i, i + 200)).trim();
                if (!TextUtils.isEmpty(subStr)) {
                    speakArray.add(subStr);
                }
            }
        }

        return speakArray;
    }

    private static final class InstanceHolder {
        private static final TextToSpeechManager INSTANCE = new TextToSpeechManager();
    }


}
