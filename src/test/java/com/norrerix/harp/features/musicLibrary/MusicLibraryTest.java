/*
 * Covers the music library: the category list, a category's pieces, the player screen and its
 * full-screen score image. Before each test, ShadowMediaPlayer is set so every MediaPlayer reports
 * a one-minute piece and is recorded in players. The tests read players to check play state and
 * release. Playback time is moved on by idling the main looper for a Duration, which also runs the
 * player's posted clock updates.
 */
package com.norrerix.harp.features.musicLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MusicLibraryTest extends AppTestBase {
    /**
     * Filled in creation order by the create listener, so players.get(0) is the first player the
     * screen made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void media() {
        // every piece lasts one minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View firstRow(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        // The list gets rows only after its data loads, and before that getChildAt(0) would return
        // null.
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static void play(Duration d) {
        // Runs the main-looper tasks due within d, which also moves the shadow player's clock
        // forward by d.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private MusicPlayerActivity player() {
        return start(MusicPlayerActivity.class,
                new Intent(AppUtils.context, MusicPlayerActivity.class).putExtra("id", 1));
    }

    @Test
    public void categoriesOpenTheirPieces() {
        MusicLibraryActivity library = start(MusicLibraryActivity.class,
                new Intent(AppUtils.context, MusicLibraryActivity.class));
        ListView list = library.findViewById(R.id.music_libary_list);
        // Three categories are expected. The image inside the first row, not the row itself, opens
        // that category.
        waitFor(() -> list.getAdapter().getCount() == 3);
        firstRow(library, R.id.music_libary_list).findViewById(R.id.item_music_libary_img).performClick();
        Intent pieces = shadowOf(library).getNextStartedActivity();
        assertEquals(MusicLibaryTypeActivity.class.getName(), pieces.getComponent().getClassName());
        assertEquals(1, pieces.getIntExtra("type", 0));
        assertEquals("钢琴曲谱", pieces.getStringExtra("title"));

        MusicLibaryTypeActivity type = start(MusicLibaryTypeActivity.class, pieces);
        assertEquals("钢琴曲谱", ((TextView) type.findViewById(com.norrerix.baselib.R.id.title_view_title)).getText().toString());
        View row = firstRow(type, R.id.music_libary_type_list);
        assertEquals(2, ((ListView) type.findViewById(R.id.music_libary_type_list)).getAdapter().getCount());
        assertEquals("小星星变奏曲", ((TextView) row.findViewById(R.id.item_music_type_title)).getText().toString());
        assertEquals("热度:320", ((TextView) row.findViewById(R.id.item_music_type_hot)).getText().toString());
        assertEquals(2.5f, ((RatingBar) row.findViewById(R.id.item_music_type_rating)).getRating(), 0.01f);
        row.performClick();
        Intent piece = shadowOf(type).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), piece.getComponent().getClassName());
        assertEquals(1, piece.getIntExtra("id", 0));
    }

    @Test
    public void playerPlaysWithElapsedTimeAndShowsScoreFullScreen() {
        MusicPlayerActivity player = player();
        TextView time = player.findViewById(R.id.music_player_time);
        // The format is elapsed/total as hours:minutes:seconds, with the total taken from the
        // 60000 ms duration.
        waitFor(() -> "00:00:00/00:01:00".equals(time.getText().toString()));
        assertEquals("小星星变奏曲", ((TextView) player.findViewById(R.id.music_player_name)).getText().toString());
        CheckBox pause = player.findViewById(R.id.music_player_play);
        // The box starts checked while nothing plays, so checked means paused and the first click
        // starts playback.
        assertTrue(pause.isChecked());
        pause.performClick();
        assertTrue(players.get(0).isPlaying());
        // Trace: 2 s idled reads 00:00:03. A pause and resume, then 1 s more, reads 00:00:05, so
        // resuming carries on from the paused time rather than from zero.
        play(Duration.ofSeconds(2));
        assertEquals("00:00:03/00:01:00", time.getText().toString());
        pause.performClick();
        pause.performClick();
        play(Duration.ofSeconds(1));
        assertEquals("00:00:05/00:01:00", time.getText().toString());
        pause.performClick();
        assertEquals(false, players.get(0).isPlaying());

        player.findViewById(R.id.music_player_full).performClick();
        Intent full = shadowOf(player).getNextStartedActivity();
        // The full-screen Intent carries the score image under the server's files path, and a tap
        // on that image closes the image screen.
        assertEquals(server.baseUrl() + "files/spectrum/1_score.png", full.getStringExtra("url"));
        MusicLibaryImgActivity image = start(MusicLibaryImgActivity.class, full);
        image.findViewById(R.id.image).performClick();
        assertTrue(image.isFinishing());
    }

    /** A finger tap, which a disabled view ignores. */
    private static void touch(View v) {
        // performClick runs the listener even on a disabled view, while a down/up pair of touch
        // events goes through the enabled check like a real finger.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playWaitsUntilThePieceIsReady() {
        // With a 1000 ms preparation delay, the first tap lands before the piece is ready and must
        // not start the clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 1000));
        MusicPlayerActivity player = player();
        TextView name = player.findViewById(R.id.music_player_name);
        waitFor(() -> name.getText().length() > 0);
        CheckBox pause = player.findViewById(R.id.music_player_play);
        touch(pause);
        play(Duration.ofSeconds(2));
        // After 2 s the counter still reads zero, so the early tap did not start playback.
        assertEquals("00:00:00/00:01:00", ((TextView) player.findViewById(R.id.music_player_time)).getText().toString());
        // Preparation has finished by now, so this tap starts the player.
        touch(pause);
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void leavingThePlayerReleasesIt() {
        ActivityController<MusicPlayerActivity> c = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent(AppUtils.context, MusicPlayerActivity.class).putExtra("id", 1)).setup();
        waitFor(() -> !players.isEmpty());
        // Pause, stop and destroy must release the player, which puts its shadow in the END state.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void replayAfterTheEndCountsFromZero() {
        MusicPlayerActivity player = player();
        TextView time = player.findViewById(R.id.music_player_time);
        waitFor(() -> time.getText().length() > 0);
        CheckBox pause = player.findViewById(R.id.music_player_play);
        pause.performClick();
        // 61 s runs past the 60 s duration, so the piece completes and the player stops.
        play(Duration.ofSeconds(61));
        assertEquals(false, players.get(0).isPlaying());
        // After completion, two clicks start playback again, and the counter shows 00:00:01 rather
        // than carrying on past the minute.
        pause.performClick();
        pause.performClick();
        assertEquals("00:00:01/00:01:00", time.getText().toString());
    }
}
