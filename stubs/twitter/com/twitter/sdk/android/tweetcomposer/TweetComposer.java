// Stands in for Twitter Kit's tweet composer, which no registry serves.
// The builder opens Twitter's web share page with the text and link in a browser.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

    /**
     * Builds and shows a tweet.
     */
    public static class Builder {

        private static final String WEB_INTENT_URL = "https://twitter.com/intent/tweet";

        private final Context context;
        private String text;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            final Uri.Builder uri = Uri.parse(WEB_INTENT_URL).buildUpon();
            if (text != null) {
                uri.appendQueryParameter("text", text);
            }
            if (url != null) {
                uri.appendQueryParameter("url", url.toString());
            }
            // Unlike Twitter Kit, this makes no first attempt at the installed Twitter app.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
        }
    }
}
