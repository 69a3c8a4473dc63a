package com.nf.model;

import t1.ParamName;

/**
 * Each field carries its external name in ParamName, equal to the field name.
 */
public class NFParamIdx {
    @ParamName(name = "Idx")
    public int Idx;
    @ParamName(name = "Value")
    public String Value;
}
