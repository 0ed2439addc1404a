/*
 * Tests the metronome: its tempo knob, the jia and jian buttons, the meter spinner, and the beat
 * sounds and highlighted grid cell. The @Before hook builds the activity and reads its private
 * soundPool array by reflection, so each shadow SoundPool can report what it played. beats() polls
 * until any pool has played, then records whether the tick sounded, which cell is lit and the
 * wall-clock time. It then clears every pool so the next beat is seen fresh.
 */
package com.norrerix.harp.features.jiepaiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class JiepaiqiActivityTest extends AppTestBase {
    private JiepaiqiActivity metronome;
    private TextView tempo;
    private RotateControlView knob;
    private GridView grid;
    private SoundPool[] pools;

    @Before
    public void open() throws Exception {
        metronome = Robolectric.buildActivity(JiepaiqiActivity.class,
                new Intent(AppUtils.context, JiepaiqiActivity.class)).setup().get();
        tempo = metronome.findViewById(R.id.jiepaiqi_sudu);
        knob = metronome.findViewById(R.id.rotate);
        grid = metronome.findViewById(R.id.jiepaiqi_gridview);
        // soundPool is private, so it is read by reflection; entries 1 to 8 are used below, with
        // entry 1 for the tick sound.
        java.lang.reflect.Field f = JiepaiqiActivity.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        pools = (SoundPool[]) f.get(metronome);
    }

    /** Touches the knob at this angle (degrees clockwise from the top). */
    private void turn(double degrees) {
        // Touching at a third of the width from the centre keeps the point on the knob; x grows
        // with sin and y shrinks with cos, so 0 degrees is straight up and 90 degrees is to the
        // right.
        float r = knob.getWidth() / 3f;
        float x = knob.getWidth() / 2f + (float) (Math.sin(Math.toRadians(degrees)) * r);
        float y = knob.getHeight() / 2f - (float) (Math.cos(Math.toRadians(degrees)) * r);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and that single touch is enough to set the tempo.
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private void meter(int position) {
        ((Spinner) metronome.findViewById(R.id.jiepaiqi_spinner)).setSelection(position);
        waitFor(() -> true);
    }

    private int played() {
        int n = 0;
        for (int i = 1; i <= 8; i++) {
            // Pool 1 is checked for the tick resource and pools 2 to 8 for the tock, so n counts
            // every beat sound played across the bar.
            n += shadowOf(pools[i]).getResourcePlaybacks(i == 1 ? R.raw.tick : R.raw.tock).size();
        }
        return n;
    }

    private int lit() {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
            // The lit cell is recognised by its drawable resource, jiepaiqi_one_b or
            // jiepaiqi_two_b; -1 means no cell is lit.
            int res = shadowOf(cell.getDrawable()).getCreatedFromResId();
            if (res == R.mipmap.jiepaiqi_one_b || res == R.mipmap.jiepaiqi_two_b) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the next beats: per beat {tick played (1/0), lit cell, time in ms}. */
    private List<long[]> beats(int count) {
        List<long[]> out = new ArrayList<>();
        while (out.size() < count) {
            waitFor(() -> played() > 0);
            out.add(new long[]{shadowOf(pools[1]).getResourcePlaybacks(R.raw.tick).size(), lit(),
                    System.nanoTime() / 1000000});
            for (int i = 1; i <= 8; i++) {
                shadowOf(pools[i]).clearPlayed();
            }
        }
        return out;
    }

    @Test
    public void playTicksOnBeatOneTocksOnTheOthersAndLightsTheBeat() {
        assertEquals("120", tempo.getText().toString());
        meter(1); // 2/4
        assertEquals(2, grid.getAdapter().getCount());
        metronome.findViewById(R.id.jiepaiqi_play).performClick();
        List<long[]> b = beats(3);
        // In 2/4 the tick falls on the first and third beats, every other beat, and the lit cell
        // alternates 0, 1, 0.
        assertEquals(Arrays.asList(1L, 0L, 1L), Arrays.asList(b.get(0)[0], b.get(1)[0], b.get(2)[0]));
        assertEquals(Arrays.asList(0L, 1L, 0L), Arrays.asList(b.get(0)[1], b.get(1)[1], b.get(2)[1]));
        metronome.findViewById(R.id.jiepaiqi_play).performClick();
    }

    @Test
    public void tempoStaysWithinFortyAndTwoHundredFortyAndDoesNotStartTheMetronome() throws Exception {
        // Straight up maps to 140, and 150 degrees clockwise to the 240 maximum; at 180 degrees
        // the tempo is left unchanged.
        turn(0);
        assertEquals("140", tempo.getText().toString());
        turn(150);
        assertEquals("240", tempo.getText().toString());
        metronome.findViewById(R.id.jiepaiqi_jia).performClick();
        assertEquals("240", tempo.getText().toString());
        turn(180); // the gap between the knob's ends
        assertEquals("240", tempo.getText().toString());
        turn(-150);
        assertEquals("40", tempo.getText().toString());
        // At either bound the buttons clamp, so 40 stays 40, while from 40 the jia button gives
        // 41.
        metronome.findViewById(R.id.jiepaiqi_jian).performClick();
        assertEquals("40", tempo.getText().toString());
        metronome.findViewById(R.id.jiepaiqi_jia).performClick();
        assertEquals("41", tempo.getText().toString());
        // After more than half a second no pool has played anything, so changing the tempo alone
        // never starts playback.
        Thread.sleep(600);
        waitFor(() -> true);
        assertEquals(0, played());
    }

    @Test
    public void metersSetTheBeatsOfTheBar() {
        // Spinner positions 0 to 5 give bars of 1, 2, 3, 4, 3 and 6 beats, each shown as a single
        // grid row with that many columns.
        int[] cells = {1, 2, 3, 4, 3, 6};
        for (int i = 5; i >= 0; i--) {
            meter(i);
            assertEquals(cells[i], grid.getAdapter().getCount());
            assertEquals(cells[i], grid.getNumColumns());
        }
    }

    @Test
    public void beatsComeEverySixtyOverTempoSeconds() {
        turn(150); // 240 a minute: 250 ms
        meter(3); // 4/4
        metronome.findViewById(R.id.jiepaiqi_play).performClick();
        List<long[]> b = beats(6);
        metronome.findViewById(R.id.jiepaiqi_play).performClick();
        List<Long> gaps = new ArrayList<>();
        List<Long> ticks = new ArrayList<>();
        for (int i = 1; i < b.size(); i++) {
            gaps.add(b.get(i)[2] - b.get(i - 1)[2]);
            ticks.add(b.get(i)[0]);
        }
        // Gaps and ticks start from the second beat; in 4/4 the fifth recorded beat is the next
        // bar's first, so it is the only one that ticks.
        assertEquals(Arrays.asList(0L, 0L, 0L, 1L, 0L), ticks);
        Collections.sort(gaps);
        // The middle of the five sorted gaps is taken so that one late poll cannot fail the test;
        // 190 to 330 ms brackets the expected 250.
        long median = gaps.get(2);
        assertTrue("median gap " + median, median > 190 && median < 330);
    }
}
