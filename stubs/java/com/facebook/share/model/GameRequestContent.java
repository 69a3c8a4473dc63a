package com.facebook.share.model;

import android.os.Bundle;

import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request content (a sign-in service): the title, the message
 * and the recipients' ids ("to", comma-joined).
 */
public class GameRequestContent {
    private final Bundle params;

    private GameRequestContent(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }

    public static class Builder {
        private final Bundle params = new Bundle();

        public Builder setTitle(String title) {
            params.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            params.putString("message", message);
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            params.putString("to", String.join(",", recipients));
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(params);
        }
    }
}
