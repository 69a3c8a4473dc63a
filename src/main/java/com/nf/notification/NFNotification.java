/*
 * Routes named events to a single handler per name through a lazily created singleton that owns a
 * map from event name to NFEventHandler. The static entry points check the map first, and when no
 * handler is registered they only write a debug log. Otherwise the instance methods take an
 * NFEvent from EventPool, fill it, dispatch it to the handler, then clean it and return it to the
 * pool. The PushGet family builds the event from variadic parameters and returns whatever the
 * handler's getHandleEvent yields. Handlers must be subscribed before pushing, because
 * subscription is first-wins and unsubscribe or onDestroy removes them.
 */
package com.nf.notification;

import com.nf.event.NFEvent;
import com.nf.event.NFEventHandler;
import com.nf.util.NFBundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import rc.EventPool;

import com.nf.util.debug.NFDebug;

/**
 * 通知中心
 */

public class NFNotification{
    /**
     * Every static method goes through this one instance, so all callers share a single handler
     * map.
     */
    static NFNotification mInstance;

    /**
     * Holds one handler per event name; a later subscription for a name already present is ignored
     * and does not replace the first.
     */
    private final Map<String, NFEventHandler> m_EventHandlers = new HashMap<>();

    NFNotification() {
    }

    /***************************************************静态接口*****************************************************/

    /**
     * 已废弃，请使用PushData(String eventName, String eventType, String eventData, NFBundle data)
     * 发送事件
     * @param eventName 事件名
     * @param eventType 事件参数类型
     * @param params    事件参数
     */
    @Deprecated
    public static void Push(String eventName, String eventType, Object... params) {
        // Delegates to the private variadic push, which also returns quietly when nothing is
        // subscribed for eventName.
        NFNotification.getInstance().push(eventName, eventType, params);
    }

    /**
     * 发送事件
     * @param eventName 事件名
     * @param eventType 事件参数类型
     * @param eventData 事件数据
     * @param data      事件参数
     */
    public static void PushData(String eventName, String eventType, String eventData, NFBundle data) {
        // The lookup happens here, so an unknown name costs only a debug log and takes no event
        // from the pool.
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            NFNotification.getInstance().pushData(eventName, eventType, eventData, data);
        }else{
            NFDebug.LogD("nf_common_lib_notification", "PushData NFBundle not find ", eventName, " type:", eventType);
        }
    }

    /**
     * 发送事件获取返回值
     * @param eventName 事件名
     * @param eventType 事件参数类型
     * @param params    事件参数
     * @return   返回值
     */
    public static boolean PushGetBool(String eventName, String eventType, Object... params) {
        // A null result maps to false; null comes from a missing handler, a null pooled event or a
        // handler returning null. A non-null result must be a Boolean, or the cast throws
        // ClassCastException.
        Object ret = NFNotification.getInstance().pushGetObject(eventName, eventType, params);
        if (ret != null) {
            return (boolean)ret;
        } else {
            return false;
        }
    }

    /**
     * 发送事件获取返回值
     * @param eventName 事件名
     * @param eventType 事件参数类型
     * @param params    事件参数
     * @return   返回值
     */
    public static int PushGetInt(String eventName, String eventType, Object... params) {
        Object ret = NFNotification.getInstance().pushGetObject(eventName, eventType, params);
        if (ret != null) {
            // Parses the result's text, so an Integer 5 and the String "5" both give 5, while
            // "5.0" or "abc" throws NumberFormatException to the caller.
            return Integer.parseInt(ret.toString());
        } else {
            return 0;
        }
    }

    /**
     * 订阅事件
     *
     * @param eventName     事件名称
     * @param handleTarget  事件处理函数对象
     * @param handleType    事件处理函数
     */
    public static void Subscribe(String eventName, Object handleTarget, String handleType) {
        // handleType goes to NFEventHandler together with the target; if eventName already has a
        // handler, this call changes nothing.
        NFNotification.getInstance().subscribe(eventName, handleTarget, handleType);
    }

    /**
     * 取消订阅事件
     * @param eventName  事件名
     */
    public static void Unsubscribe(String eventName) {
        // Removes the whole entry, so later pushes for this name are only logged until a handler
        // is subscribed again.
        NFNotification.getInstance().unsubscribe(eventName);
    }

    /**
     * 获取实例
     */
    public static NFNotification getInstance() {
        // The first call creates the instance and later calls return the same one, including after
        // onDestroy, which only empties the map.
        if (mInstance == null) {
            mInstance = new NFNotification();
        }

        return mInstance;
    }

    /**
     * 已废弃，请使用NFEvent getNFEventNew(String eventName, String eventType)
     * 获取一个事件
     * @param eventName 事件名
     * @param eventType 事件类型
     * @param params    事件参数
     * @return   事件对象
     */
    @Deprecated
    private NFEvent getNFEvent(String eventName, String eventType, Object... params) {
        NFEvent event = null;
        try {
            // Unlike getNFEventNew, a null from the pool is not replaced here, so callers receive
            // null and skip dispatch.
            event = EventPool.obtain(NFEvent.class);

            if (event != null) {
                event.reset(eventName, eventType, params);
            }
        } catch (Exception ex) {
            NFDebug.LogE( "NFNotification getNFEvent=" + ex.toString());
            // The exception travels as the data of a LogException event, and a handler sees it
            // only if one is subscribed under Firebase_Data_Log.
            PushData("Firebase_Data_Log", "LogException", ex);
        }

        return event;
    }

    private NFEvent getNFEventNew(String eventName, String eventType) {
        NFEvent event = null;
        try {
            event = EventPool.obtain(NFEvent.class);

            if (event == null) {
                // Falls back to a fresh event when the pool yields none, so the PushData paths
                // still dispatch.
                event = new NFEvent(eventName, eventType);
            }
        } catch (Exception ex) {
            NFDebug.LogE("NFNotification getNFEvent=" + ex.toString());
            PushData("Firebase_Data_Log", "LogException", ex);
        }

        return event;
    }

    /**
     * 执行事件
     *
     * @param event     事件对象
     */
    private void push(NFEvent event) {
        if (event != null) {
            try {
                NFEventHandler eventHandler = m_EventHandlers.get(event.mEventName);
                // A missing handler makes requireNonNull throw NullPointerException, which is
                // caught and logged like any handler failure, so push never throws to its caller.
                Objects.requireNonNull(eventHandler).handleEvent(event);
            } catch (Exception e) {
                NFDebug.LogE("NFNotification push=" + e.toString());
            }
        }
    }

    /**
     *
     * 收尾事件
     */
    private void pushData(NFEvent event, boolean bPush) {
        // With bPush false, a caller that has already dispatched uses this method only for
        // cleanup.
        if (bPush)
            push(event);

        // Each event taken by the PushData paths is cleaned and returned to EventPool here, even
        // when the handler threw, because push catches handler exceptions.
        event.clean();
        EventPool.recycle(event);
    }

    /**
     * 发送事件
     *
     * @param eventName 事件名
     * @param eventType 事件类型
     * @param params    事件参数
     */
    protected Object pushGetObject(String eventName, String eventType, Object... params) {
        if (m_EventHandlers.containsKey(eventName)) {
            // The variadic builder is used because the PushGet family passes free-form parameters;
            // a null event gives a null result.
            NFEvent event = getNFEvent(eventName, eventType, params);
            if (event != null) {
                NFEventHandler eventHandler = m_EventHandlers.get(event.mEventName);
                if (eventHandler != null) {
                    // This call is not inside a try block, so exceptions thrown by getHandleEvent
                    // reach the PushGet caller.
                    return eventHandler.getHandleEvent(event);
                }
            }
        }

        return null;
    }

    protected String pushGetString(String eventName, String eventType, Object... params) {
        Object obj = pushGetObject(eventName, eventType, params);
        if (obj != null) {
            return obj.toString();
        } else {
            // Null maps to an empty string, so a caller cannot tell a missing handler from a
            // handler that returned "".
            return "";
        }
    }
    /**
     * 订阅事件
     *
     * @param eventName     事件名称
     * @param handleTarget  事件处理函数对象
     * @param handleType    事件处理函数
     */
    protected void subscribe(String eventName, Object handleTarget, String handleType) {
        // First subscription wins: subscribing a name again with a new target or method keeps the
        // old handler, so unsubscribe first to replace it.
        if (!m_EventHandlers.containsKey(eventName)) {
            NFEventHandler eventHandler = new NFEventHandler(handleTarget, handleType);

            m_EventHandlers.put(eventName, eventHandler);
        }
    }

    /**
     * 取消订阅的事件
     *
     * @param eventName 事件名
     */
    protected void unsubscribe(String eventName) {
        m_EventHandlers.remove(eventName);
    }

    public void onDestroy() {
        // Drops every subscription but keeps the singleton, so pushes after this are only logged
        // until handlers subscribe again.
        m_EventHandlers.clear();
    }

    protected void Subscribe(String eventName, NFEventHandler eventHandler) {
        // Applies the same first-wins rule as subscribe, for a handler the caller has already
        // built.
        if (!m_EventHandlers.containsKey(eventName)) {
            m_EventHandlers.put(eventName, eventHandler);
        }
    }

    /**
     * 已废弃，请使用PushData(String eventName, String eventType, String eventData, NFBundle data)
     * 发送事件
     *
     * @param eventName 事件名
     * @param eventType 事件类型
     * @param params    事件参数
     */
    @Deprecated
    private void push(String eventName, String eventType, Object... params) {
        if (m_EventHandlers.containsKey(eventName)) {
            NFEvent event = getNFEvent(eventName, eventType, params);

            if (event != null) {
                push(event);
                // For LogEvent_NFBundle events the bundle is the object at index 1; anything else
                // there throws ClassCastException. The bundle is recycled only when autoRecycle is
                // set, and only after the handler has run.
                if(eventType.equals("LogEvent_NFBundle")) {
                    NFBundle bundle = (NFBundle) event.getObject(1);
                    if(bundle != null && bundle.autoRecycle) {
                        bundle.recycle();
                    }
                }

                // The event goes back to the pool only after the bundle check, which still reads
                // the event's params.
                event.clean();
                EventPool.recycle(event);
            }
        }
    }

    private void pushData(String eventName, String eventType, String eventData, NFBundle data) {
        NFEvent event = getNFEventNew(eventName, eventType);

        if (event != null) {
            event.resetData(eventName, eventType, eventData, data);
            push(event);
            // The bundle is recycled right after dispatch when autoRecycle is set, so a handler
            // should finish with it inside handleEvent.
            if(data != null && data.autoRecycle) {
                data.recycle();
            }
            // Passes false because push already ran above; this call only cleans and recycles the
            // event.
            pushData(event, false);
        }
    }


    public static void PushData(String eventName, String eventType, String eventData, JSONObject data) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            NFNotification.getInstance().pushData(eventName, eventType, eventData, data);
        }else{
            NFDebug.LogD("nf_common_lib_notification", "PushData 0 not find ", eventName, " type:", eventType);
        }
    }

    private void pushData(String eventName, String eventType, String eventData, JSONObject data) {
        NFEvent event = getNFEventNew(eventName, eventType);

        if (event != null) {
            event.resetData(eventName, eventType, eventData, data);
            // The JSONObject is never recycled here; only the event returns to the pool.
            pushData(event, true);
        }
    }

    public static void PushData(String eventName, String eventType) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            // Routed through the four-slot pushData with every slot set to null.
            NFNotification.getInstance().pushData(eventName, eventType, null, null, null, null);
        }else{
            NFDebug.LogD("nf_common_lib_notification", "PushData 0 not find ", eventName, " type:", eventType);
        }
    }

    public static void PushData(String eventName, String eventType, Object data) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            NFNotification.getInstance().pushData(eventName, eventType, data, null, null, null);
        }else{
            NFDebug.LogD("nf_common_lib_notification", "PushData 1 not find ", eventName, " eventType:", eventType);
        }
    }

    /**
     * Shared by the overloads that take zero to four data values, which fill unused slots with
     * null; for example, PushData(n, t, a, b) arrives here as (a, b, null, null).
     */
    private void pushData(String eventName, String eventType, Object data, Object data2, Object data3, Object data4) {
        NFEvent event = getNFEventNew(eventName, eventType);

        if (event != null) {
            event.resetData(eventName, eventType, data, data2, data3, data4);
            pushData(event, true);
        }
    }

    public static void PushData(String eventName, String eventType, Object data, Object data2) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            NFNotification.getInstance().pushData(eventName, eventType, data, data2, null, null);
        }else{
            NFDebug.LogD("nf_common_lib_notification", "PushData 2 not find ", eventName, " eventType:", eventType);
        }
    }

    public static void PushData(String eventName, String eventType, Object data, Object data2, Object data3) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            NFNotification.getInstance().pushData(eventName, eventType, data, data2, data3, null);
        }else{
            NFDebug.LogD("nf_common_lib_notification", "PushData 3 not find ", eventName, " eventType:", eventType);
        }
    }

    public static void PushData(String eventName, String eventType, Object data, Object data2, Object data3, Object data4) {
        if (getInstance().m_EventHandlers.containsKey(eventName)) {
            NFNotification.getInstance().pushData(eventName, eventType, data, data2, data3, data4);
        }else{
            NFDebug.LogD("nf_common_lib_notification", "PushData 4 not find ", eventName, " eventType:", eventType);
        }
    }

    public static Object PushGetObject(String eventName, String eventType, Object... params) {
        return NFNotification.getInstance().pushGetObject(eventName, eventType, params);
    }
    public static String PushGetString(String eventName, String eventType, Object... params) {
        return NFNotification.getInstance().pushGetString(eventName, eventType, params);
    }
}
