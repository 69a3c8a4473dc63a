package com.nf.model;

import t1.ParamName;

/**
 * Each field carries its external name in ParamName, equal to the field name.
 */
public class NFParamAd {

    @ParamName(name = "Requests")
    public int Requests;
    @ParamName(name = "Delay")
    public double Delay;
    @ParamName(name = "LowValue")
    public String LowValue;
    @ParamName(name = "Value")
    public String Value;
}
