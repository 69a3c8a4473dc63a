package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse (a sign-in service): the answer to one Graph
 * request, its JSON or, when it failed, the error.
 */
public class GraphResponse {
    private final Object json;
    private final String error;

    GraphResponse(Object json, String error) {
        this.json = json;
        this.error = error;
    }

    @Override
    public String toString() {
        return error != null ? "GraphResponse error: " + error : "GraphResponse " + json;
    }
}
