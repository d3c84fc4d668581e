package com.page.eventmanagement.Helpers;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Shared checks and formatting for message screens.
 */
public class MessageHelper {
    private Context context;

    public MessageHelper(Context context) {
        this.context = context;
    }

    /**
     * True when the id is the logged-in user's, as kept in Constants.CURRENT_USER.
     */
    public boolean isCurrentUserSender(String userId) {
        return userId != null && userId.equals(Constants.CURRENT_USER.getId());
    }

    /**
     * Message bodies are HTML (new messages use &lt;br/&gt; for line breaks, replies are wrapped
     * in &lt;p&gt;).
     */
    public Spanned displayHTML(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }
}
