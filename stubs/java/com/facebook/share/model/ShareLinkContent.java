package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's link share content (a sign-in service): the link ("link") and
 * the quote ("quote").
 */
public class ShareLinkContent extends ShareContent {
    private ShareLinkContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final Bundle params = new Bundle();

        public Builder setContentUrl(Uri url) {
            params.putString("link", url.toString());
            return this;
        }

        public Builder setQuote(String quote) {
            params.putString("quote", quote);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(params);
        }
    }
}
