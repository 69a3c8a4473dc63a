package com.nf.model;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * Each field carries its external name in JSONField, equal to the field name.
 */
public class NFParamIdx {
    @JSONField(name = "Idx")
    public int Idx;
    @JSONField(name = "Value")
    public String Value;
}
