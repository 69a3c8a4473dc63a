/*
 * Sends calls from Java into the Cocos JavaScript runtime by building a script string and
 * evaluating it on the GL thread of the activity stored by Init. The public senders end in one of
 * three builders: JniJavaToJsWithArgs pastes its argument in as raw JS, while the two JniJavaToJs
 * overloads quote it through escapeJsString and target either PlatformMgr or a named object. The
 * ad, pay, lifecycle and store helpers only choose the JS function name and pack their values,
 * several as '#'-joined strings. Until Init is called, the senders log an exception instead of
 * sending.
 */
package com.nf.service;

import com.nf.ad.data.AdInfo;
import com.nf.util.debug.NFDebug;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaToJsService {
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static JavaToJsService instance;
    /**
     * Set by Init and used for runOnGLThread; while it is null, sends are dropped with an error
     * log.
     */
    private Cocos2dxActivity appActivity = null;

    public static JavaToJsService getInstance() {
        if(instance == null) {
            instance = new JavaToJsService();
        }
        return instance;
    }

    public void Init(Cocos2dxActivity appAct)
    {
        appActivity = appAct;
    }

    public void JniJavaToJsWithArgs(final String funcName, final String param)
    {
        NFDebug.LogD("JavaToJsService", "JniJavaToJsWithArgs");
        if (appActivity != null)
        {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // param is inserted as JavaScript source, not as a string, so callers must
                    // pass valid argument text: funcName "f" with param "1,true" yields
                    // PlatformMgr.f(1,true);.
                    String js = String.format("PlatformMgr.%s(%s);", funcName, param);
                    NFDebug.LogD("JavaToJsService", js);
                    Cocos2dxJavascriptJavaBridge.evalString(js);
                }
            });
        }
        else
        {
            Exception e = new Exception("JniJavaToJs this.appActivity is null");
            NFDebug.LogE("nf_common", e);
        }
    }

    public void JniJavaToJs(final String funcName, final String param)
    {
        NFDebug.LogD("JavaToJsService", "JniJavaToJs");
        if (appActivity != null)
        {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The argument reaches JS as a double-quoted string literal while funcName is
                    // inserted as-is, e.g. ("onPause", "") evaluates PlatformMgr.onPause("");.
                    String js = String.format("PlatformMgr.%s(\"%s\");", funcName, escapeJsString(param));
                    NFDebug.LogD("JavaToJsService", js);
                    Cocos2dxJavascriptJavaBridge.evalString(js);
                }
            });
        }
        else
        {
            Exception e = new Exception("JniJavaToJs this.appActivity is null");
            NFDebug.LogE("nf_common", e);
        }
    }

    public void JniJavaToJs(final String className, final String funcName, final String param)
    {
        NFDebug.LogD("JavaToJsService", "JniJavaToJs");

        if (appActivity != null)
        {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String js = String.format("%s.%s(\"%s\");", className, funcName, escapeJsString(param));
                    NFDebug.LogD("JavaToJsService", js);
                    Cocos2dxJavascriptJavaBridge.evalString(js);
                }
            });
        }
        else
        {
            Exception e = new Exception("JniJavaToJs 2 this.appActivity is null");
            NFDebug.LogE("nf_common", e);
        }
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns a null argument into the text "null", so JS receives the string
        // "null" rather than null.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    public void onResume()
    {
        JniJavaToJs("onResume", "");
    }

    public void onPause()
    {
        JniJavaToJs("onPause", "");
    }

    public void OnPayFail()
    {
        // Signals failure with an empty payload on the same callback that OnPayResult fills.
        JniJavaToJs("OnPayCallBack", "");
    }

    public void OnPayResult(String orderId, String productId, int status, String msg)
    {
        // Packs the result as orderId#productId#status#msg, e.g. ("o1", "p1", 0, "ok") gives
        // "o1#p1#0#ok"; null fields print as "null".
        JniJavaToJs("OnPayCallBack", String.format("%s#%s#%d#%s", orderId, productId, status, msg));
    }

    public void OnPaySubInfo(String infoList)
    {
        JniJavaToJs("OnPaySubInfo", infoList);
    }

    //返回搜索的商品信息列表
    public void SendSkuDetails(String skulist) {
        JniJavaToJs("OnSkuDetails",skulist);
    }

    //返回搜索的商品信息列表
    public void SendSkuSubsDetails(String skulist) {
        JniJavaToJs("OnSkuSubsDetails",skulist);
    }

    public void AdStatusListen(final AdInfo info)
    {
        // toJSString runs on the caller's thread before the activity check, so info must not be
        // null. This runnable is posted to the GL thread, and JniJavaToJs then queues a second
        // GL-thread task that evaluates the script.
        final String param = info.toJSString();
        if (appActivity != null)
        {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JniJavaToJs("AdStatusListen", param);
                }
            });
        }
        else
        {
            Exception e = new Exception("OnVideoAdReward old this.appActivity is null");
            NFDebug.LogE("nf_common", e);
        }
    }

    //参数格式为 adType#status#placeId#p#v#o，参数之间使用#连接
    public void AdStatusListen(final int adType, final int status, final String placeId, final String p, final String v, final String o)
    {
        // Packs six fields, e.g. (1, 2, "x", "a", "b", "c") gives "1#2#x#a#b#c"; null strings
        // appear as "null".
        final String param = String.format("%d#%d#%s#%s#%s#%s", adType, status, placeId, p, v, o);
    
        if (appActivity == null)
        {
            NFDebug.LogE("nf_common", new Exception("AdStatusListen this.appActivity is null"));
            return;
        }
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JniJavaToJs("AdStatusListen",param);
            }
        });
    }
    
    public void OnVideoAdReward(final AdInfo info)
    {
        final String param = info.toJSString();
        if (appActivity != null)
        {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JniJavaToJs("OnVideoAdReward", param);
                }
            });
        }
        else
        {
            Exception e = new Exception("OnVideoAdReward this.appActivity is null");
            NFDebug.LogE("nf_common", e);
        }
    }

    //参数格式为 adType#status#placeId#p#v#o，参数之间使用#连接
    @Deprecated
    public void OnVideoAdReward(final int adType, final int status, final String placeId, final String p, final String v, final String o)
    {
        final String param = String.format("%d#%d#%s#%s#%s#%s", adType, status, placeId, p, v, o);
        if (appActivity != null)
        {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JniJavaToJs("OnVideoAdReward", param);
                }
            });
        }
        else
        {
            Exception e = new Exception("OnVideoAdReward this.appActivity is null");
            NFDebug.LogE("nf_common", e);
        }
    }

    public void enterForeground() {
        if(appActivity != null) {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the three-argument overload to target NFPlatformMgr rather than
                    // PlatformMgr, producing NFPlatformMgr.EnterForeground("");.
                    JniJavaToJs("NFPlatformMgr", "EnterForeground", "");
                }
            });
        } else {
            Exception e = new Exception("enterForeground this.appActivity is null");
            NFDebug.LogE("nf_common", e);
        }
    }

    public void simulateBackgroundAction(final String pauseStatus) {
        if(appActivity != null) {
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // pauseStatus goes to JS escaped, as a string, whereas the native route in
                    // PushJniService parses it as an int.
                    JniJavaToJs("NFPlatformMgr", "SimulateBackgroundAction", pauseStatus);
                }
            });
        } else {
            Exception e = new Exception("SimulateBackgroundAction this.appActivity is null");
            NFDebug.LogE("nf_common", e);
        }
    }
}
