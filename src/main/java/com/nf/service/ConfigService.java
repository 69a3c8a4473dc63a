/*
 * Loads an encoded JSON config from the app's assets and serves values from it through lazily
 * cached lookups. onCreate must run first: it reads the asset, strips two characters, decodes the
 * rest, drops an 8-character prefix and parses the result into mConfigJson. The Other and
 * ParamKeyValue sections are taken from that object on first use and then kept, so they reflect
 * whichever config was loaded when they were first read. findConfig and _testIdx record how far
 * loading got, and findConfigErrorLog reports them.
 */
package com.nf.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.nf.util.debug.NFDebug;

import helper.AssetTextReader;
import utils.ClockUtil;
import helper.ConfigTextCodec;

public class ConfigService {

    public boolean findConfig = false;
    private JSONObject mConfigJson = null;

    private String jsonFileName;

    protected JSONObject mOtherObject;
    protected JSONObject mParamObject;

    /**
     * Stage marker for onCreate: 0 before the read, 1 after the read returned, 2 after a full
     * parse; onCreate never resets it to 0.
     */
    private int _testIdx = 0;

    /**
     * 错误日志
     */
    public void findConfigErrorLog()
    {
        // Logs only when onCreate did not finish; a _testIdx of 1 in the message means the asset
        // was read but decoding or parsing failed.
        if (!findConfig)
        {
            String exceptStr = "read String From Asset error:" + jsonFileName +", _testIdx = " + _testIdx;
            Exception excep = new Exception(exceptStr);
            NFDebug.LogE("nf_common", excep);
        }
    }


    /**
     * 返回Config json 对象
     * @return
     */
    public JSONObject getConfig() {
        return mConfigJson;
    }

    /**
     * 获取Other string bool值
     * @param strKey
     * @return
     */
    public boolean getOtherBool(String strKey)
    {
        setOtherConfig();

        // parseBoolean is true only for "true" in any letter case, so "1" or "yes" read as false.
        String strVal = getOtherString(strKey);

        if(strVal != null)
        {
            return Boolean.parseBoolean(strVal);
        }

        return false;
    }

    /**
     * 获取Other int值
     * @param strKey
     * @return
     */
    public int getOtherInteger(String strKey)
    {
        setOtherConfig();

        if(mOtherObject != null)
        {
            return mOtherObject.getIntValue(strKey);
        }

        return 0;
    }

    /**
     * 获取Other string 通过int值
     * @param strKey
     * @return
     */
    public int getOtherStrToInt(String strKey)
    {
        String strVal = getOtherString(strKey);

        if(!TextUtils.isEmpty(strVal))
        {
            // isEmpty covers both null and ""; any other non-numeric text makes parseInt throw
            // NumberFormatException to the caller.
            return Integer.parseInt(strVal);
        }

        return 0;
    }


    /**
     * 获取Other string值
     * @param strKey
     * @return
     */
    public String getOtherString(String strKey)
    {
        setOtherConfig();

        if(mOtherObject != null)
        {
            return mOtherObject.getString(strKey);
        }

        return "";
    }

    /**
     * 获取Param keyName value值key
     */
    public String getParam(String keyName)
    {
        if(mParamObject == null)
        {
            if (mConfigJson != null)
            {
                mParamObject = mConfigJson.getJSONObject("ParamKeyValue");
            }
            else
            {
                NFDebug.LogE("param object is null");
            }
        }

        if( mParamObject != null)
        {
            if (mParamObject.containsKey(keyName)) {
                return mParamObject.getString(keyName);
            }
        }

        NFDebug.LogW("nf_common", keyName, " is not found!");
        // An absent key yields the key text itself, e.g. getParam("abc") returns "abc".
        return keyName;
    }

    /**
     * create create config json
     * @param act
     */
    public void onCreate(Context act, String jsonName)
    {
        findConfig = false;

        jsonFileName = jsonName;

        try {
            final double start = ClockUtil.now();
            String json = AssetTextReader.read(act, jsonFileName);
           _testIdx = 1;
           if (TextUtils.isEmpty(json))
           {
               Exception e = new Exception("config json parse error content is empty");
               NFDebug.LogE("nf_common", e);
           }
            // Drops the character at index 10 and the last character: a 20-character text keeps
            // indices 0–9 and 11–18, 18 characters in all. Empty or shorter text makes substring
            // throw, and the catch below logs that.
            json = json.substring(0, 10) + json.substring(11, json.length()-1);

            json = ConfigTextCodec.decode(json).substring(8);
            mConfigJson = JSON.parseObject(json);
            NFDebug.LogD("nf_common", "time=", String.valueOf(ClockUtil.now()-start));
            findConfig = true;
            _testIdx = 2;
        }
        catch (Exception e)
        {
            Exception exce = new Exception("config json parse error:" + e.getMessage());
            NFDebug.LogE("nf_common", exce);
        }

        // mConfigJson is not cleared at the start, so after a failed reload an earlier config
        // stays in use and this check stays silent.
        if (mConfigJson == null)
        {
            Exception e = new Exception("config json parse error is null");
            NFDebug.LogE("nf_common", e);
        }
    }

    /**
     * 设置Other 配置节点
     */
    public void setOtherConfig() {
        if(mOtherObject == null)
        {
            if (mConfigJson != null)
            {
                mOtherObject = mConfigJson.getJSONObject("Other");
            }
            else
            {
                NFDebug.LogE("other object is null");
            }
        }
    }
}
