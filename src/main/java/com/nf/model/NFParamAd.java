package com.nf.model;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * Each field carries its external name in JSONField, equal to the field name.
 */
public class NFParamAd {

    @JSONField(name = "Requests")
    public int Requests;
    @JSONField(name = "Delay")
    public double Delay;
    @JSONField(name = "LowValue")
    public String LowValue;
    @JSONField(name = "Value")
    public String Value;
}
