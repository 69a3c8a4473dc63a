package com.nf.model;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A list handed to the game as JSON text.
 */
public class NFList extends ArrayList<Object> {
    @Override
    public String toString() {
        return new JSONArray(this).toString();
    }
}
