package com.garrario.onegametrade.kefu;

import android.app.Activity;
import android.text.TextUtils;

import com.garrario.onegametrade.game.activity.GameDetailsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Opens what a home slide points at. The slide comes as JSON: a unid or cid opens the game
 * details (unid first, as in the home sections), otherwise a url opens the web page with the
 * slide's title.
 */
public class AppJumpAction {
    private Activity activity;

    public AppJumpAction(Activity activity) {
        this.activity = activity;
    }

    public void jumpAction(String json) {
        JsonObject data;
        try {
            // Input that is not a JSON object is logged and ignored, so nothing opens.
            data = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String unid = get(data, "unid");
        String cid = get(data, "cid");
        String url = get(data, "url");
        if (!TextUtils.isEmpty(unid)) {
            GameDetailsActivity.toActivityForUid(activity, unid);
        } else if (!TextUtils.isEmpty(cid)) {
            GameDetailsActivity.toActivityForCid(activity, cid);
        } else if (!TextUtils.isEmpty(url)) {
            // title is null when the slide has none.
            H5Activity.ToActivity(activity, url, get(data, "title"));
        }
    }

    /**
     * A missing or JSON-null key gives null. A number comes back as its text, so 12 becomes "12".
     */
    private static String get(JsonObject data, String key) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
