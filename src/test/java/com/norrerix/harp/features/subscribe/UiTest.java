package com.norrerix.harp.features.subscribe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrerix.baselib.utils.CommonUtil;
import com.norrerix.baselib.utils.SPUtils;
import com.norrerix.harp.AppTestBase;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Helpers of the Subscribe and Attend tests: taps, drags, row texts and direct server calls. */
public abstract class UiTest extends AppTestBase {

    /** Taps as a person would, past the double-click guards of xUtils (300 ms) and CommonUtil (500 ms). */
    public static void tap(View view) {
        CommonUtil.isFastClick();
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
        view.performClick();
        frame();
    }

    /** Lets pending layout passes run, so lists create their rows. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Drags a finger dy pixels over the view (down: refresh, up: load more). */
    public static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        frame();
    }

    /** The texts of a list row's shown TextViews, joined by "|" (scrolled into view first). */
    public static String row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        frame();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : texts(holder.itemView);
    }

    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            sb.append(sb.length() > 0 && !t.isEmpty() ? "|" : "").append(t);
        }
        return sb.toString();
    }

    /** The shown TextView under root with exactly this text, or null. */
    public static TextView shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Asks the stand-in server directly as the logged-in student; returns the envelope. */
    protected JsonObject call(String path) throws Exception {
        String url = server.baseUrl() + path + (path.contains("?") ? "&" : "?") + "token="
                + SPUtils.getString("token", "") + "&userid=" + SPUtils.getString("user_id", "");
        return new Gson().fromJson(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8),
                JsonObject.class);
    }
}
