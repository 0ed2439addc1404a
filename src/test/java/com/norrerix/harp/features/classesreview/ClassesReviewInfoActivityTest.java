/*
 * Tests playback on the recordings screen reached from the review screen. It covers audio rows
 * with their time, progress, 15-second skips and end of playback; taps on an audio row that is
 * still preparing; and a video that goes full screen and comes back at the same position. A
 * @Before hook makes every shadow MediaPlayer report one minute and records each player as it is
 * created, so the audio player is found as the latest one. Time advances by idling the main
 * looper, which also moves the simulated playback position.
 */
package com.norrerix.harp.features.classesreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.features.classesreview.widget.MediaHelp;
import com.norrerix.harp.features.classesreview.widget.VideoSuperPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@Config(qualifiers = "h1400dp") // both recordings on screen
public class ClassesReviewInfoActivityTest extends AppTestBase {
    /**
     * Filled by the create listener in creation order; JUnit builds a fresh test instance per
     * method, so each test starts with an empty list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ClassesReviewInfoActivity info;
    private ListView list;

    @Before
    public void media() {
        // every recording lasts one minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Opens the recordings the way the review screen's "回看" does. */
    private void open() {
        ClassesReviewActivity review = ClassesReviewActivityTest.open(1);
        TextView title = review.findViewById(R.id.classes_review_title);
        waitFor(() -> title.getText().length() > 0);
        review.findViewById(R.id.classes_review_huikan).performClick();
        info = Robolectric.buildActivity(ClassesReviewInfoActivity.class,
                shadowOf(review).getNextStartedActivity()).setup().get();
        list = info.findViewById(R.id.classes_review_info_list);
        waitFor(() -> list.getChildCount() == 3); // header + two recordings
    }

    private View row(int i) {
        // Child 0 is the list header, so recording i sits at child i + 1; only rows laid out on
        // screen count as children.
        return list.getChildAt(i + 1);
    }

    private static void play(Duration d) {
        // Idling the main looper advances the shadow clock, and that is what moves a playing
        // shadow MediaPlayer forward.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void audioShowsTimeAndProgressSeeksFifteenSecondsAndEnds() {
        open();
        assertEquals("王雅琴", ((TextView) row(0).findViewById(R.id.item_classes_review_info_teaname)).getText().toString());
        CheckBox voice = row(0).findViewById(R.id.item_classes_review_info_voice);
        voice.performClick();
        MediaPlayer audio = players.get(players.size() - 1);
        TextView time = row(0).findViewById(R.id.item_classes_review_info_time);
        // 00:00:00/00:01:00 pairs the current position with the one-minute duration set in the
        // @Before hook.
        waitFor(() -> audio.isPlaying() && "00:00:00/00:01:00".equals(time.getText().toString()));
        assertTrue(voice.isChecked());

        play(Duration.ofSeconds(30));
        // After 30 seconds of play, one forward skip lands at 30000 + 15000 = 45000 ms; two back
        // skips then give 45000 - 30000 = 15000 ms.
        row(0).findViewById(R.id.item_classes_review_info_kuaijin).performClick();
        // A zero-length idle runs tasks already queued on the main looper without moving the
        // clock.
        play(Duration.ZERO);
        assertEquals(45000, audio.getCurrentPosition(), 100);
        row(0).findViewById(R.id.item_classes_review_info_kuaitui).performClick();
        play(Duration.ZERO);
        row(0).findViewById(R.id.item_classes_review_info_kuaitui).performClick();
        play(Duration.ZERO);
        assertEquals(15000, audio.getCurrentPosition(), 100);
        SeekBar progress = row(0).findViewById(R.id.item_classes_review_info_progress);
        waitFor(() -> progress.getMax() == 60000 && Math.abs(progress.getProgress() - 15000) < 100);

        // From 15 s, another 46 s passes the 60 s end, so completion unchecks the voice box and
        // the player ends up released in END.
        play(Duration.ofSeconds(46));
        waitFor(() -> !voice.isChecked());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio).getState());
    }

    @Test
    public void audioPreparingIsNotDisturbedAndStopsIfTappedAgain() throws Exception {
        // Here preparation takes 500 ms, and calls made in the wrong state are emulated as on a
        // real player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 500));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        open();
        CheckBox voice = row(0).findViewById(R.id.item_classes_review_info_voice);
        voice.performClick();
        Thread.sleep(300); // the progress timer ticks while the recording prepares
        play(Duration.ofSeconds(1));
        // The first recording finished preparing while the timer ticked, and it now plays with its
        // box checked.
        assertTrue(players.get(0).isPlaying() && voice.isChecked());
        CheckBox other = row(1).findViewById(R.id.item_classes_review_info_voice);
        other.performClick();
        other.performClick(); // still preparing
        play(Duration.ofSeconds(1));
        // Tapping the second row twice before its 500 ms preparation ends leaves that player
        // released rather than playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    public void videoGoesFullScreenComesBackAtItsPositionAndAudioClosesIt() {
        open();
        row(0).findViewById(R.id.play_btn).performClick();
        VideoSuperPlayer player = row(0).findViewById(R.id.item_classes_review_info_video);
        assertEquals(View.VISIBLE, player.getVisibility());
        // Video playback is observed through the MediaHelp singleton rather than through the row's
        // view.
        waitFor(() -> MediaHelp.getInstance().isPlaying());
        play(Duration.ofSeconds(20));

        player.findViewById(R.id.video_full).performClick();
        // Full screen is started for a result, with the current position of about 20000 ms, after
        // 20 s of play, in the position extra.
        ShadowActivity.IntentForResult full = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(20000, full.intent.getIntExtra("position", -1), 100);
        FullVideoActivity fullScreen = Robolectric.buildActivity(FullVideoActivity.class, full.intent).setup().get();
        waitFor(() -> MediaHelp.getInstance().isPlaying());
        assertEquals(20000, MediaHelp.getInstance().getCurrentPosition(), 100);
        play(Duration.ofSeconds(5));
        fullScreen.onBackPressed();
        assertTrue(fullScreen.isFinishing());
        Intent back = shadowOf(fullScreen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(fullScreen).getResultCode());
        int position = back.getIntExtra("position", -1);
        assertEquals(25000, position, 100);
        // Feeding the result back to the list activity restores the full-screen position of 20000
        // + 5000 = 25000 ms in the inline player.
        shadowOf(info).receiveResult(full.intent, Activity.RESULT_OK, back);
        assertEquals(position, MediaHelp.getInstance().getCurrentPosition(), 20);

        ((CheckBox) row(1).findViewById(R.id.item_classes_review_info_voice)).performClick();
        // Starting audio on the other row hides the video as GONE and stops the shared player.
        assertEquals(View.GONE, player.getVisibility());
        assertFalse(MediaHelp.getInstance().isPlaying());
    }
}
