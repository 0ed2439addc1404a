/*
 * Runs a metronome screen: the plus and minus buttons and a rotary control set the tempo from 40
 * to 240 beats per minute, a spinner picks the time signature, and a checkbox starts and stops
 * playback. While it plays, a java.util.Timer fires every 60000/tempo ms after a 200 ms delay and
 * posts a message to a Handler on the main thread. The Handler stops the previous beat's sound,
 * plays the current beat's sound and moves the grid highlight, then advances the beat counter from
 * 1 to section and wraps. Beat 1 uses the tick sound and later beats use tock. Every tempo change
 * cancels the timer, and a new one is scheduled only while the checkbox is checked.
 */
package com.norrerix.harp.features.jiepaiqi;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrerix.harp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JiepaiqiActivity extends AppCompatActivity implements View.OnClickListener {
    RotateControlView rotate;
    private CheckBox checkBox;
    /**
     * Only the starting value handed to the rotary control; the shown tempo starts separately from
     * the tempo field.
     */
    private int mBpm = 120;
    private int mMaxValue = 240;
    private int mMinValue = 40;
    Spinner jiepaiqi_spinner;
    private GridView jiepaiqi_gridview;
    /**
     * Beats per bar, set from the spinner; the tick loop counts beat from 1 to section.
     */
    public int section;
    public int y = 0;
    public int max = 0;
    public int sss = 0;
    /**
     * Current beats per minute: it is shown in sudu and sets the timer period.
     */
    public int tempo = 120;
    private Timer mytimer;
    private MyTimerTask myTimerTask;
    ImageView common_ic_back_arrow;
    private AudioManager audioManager;

    /**
     * Indexed by beat number, so slot 0 is unused; slots 1..8 each hold a pool, sounds holds the
     * matching sound ids and streams the last played stream ids.
     */
    private SoundPool[] soundPool;
    private int[] sounds;
    private int[] streams = new int[10];
    public int beat;
    private JiePaiQIAdapter jiePaiQIAdapter;
    private Handler handler;
    /**
     * Holds the values 0..9; refrushList copies its first entries into the grid's list.
     */
    private List<Integer> jiepaiqi_jiepai = new ArrayList<>();
    /**
     * Backing list shared with the grid adapter; refrushList replaces its contents, and the
     * adapter sees the new count after notifyDataSetChanged.
     */
    private List<Integer> jiepaiqi_jiepaiView = new ArrayList<>();
    private TextView jia, jian;
    private TextView sudu;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jiepaiqi_jia:
                // The plus button raises tempo by one, up to 240; the timer is cancelled first,
                // and refrushMusic reschedules it only while playback is on.
                if (tempo < mMaxValue) {
                    if (mytimer != null) {
                        mytimer.cancel();
                    }
                    tempo++;
                    sudu.setText(tempo + "");
                    refrushMusic(1);
                }
                break;
            case R.id.jiepaiqi_jian:
                // The minus button lowers tempo by one, down to 40, and then restarts the timer in
                // the same way.
                if (tempo > mMinValue) {
                    if (mytimer != null) {
                        mytimer.cancel();
                    }
                    tempo--;
                    sudu.setText(tempo + "");
                    refrushMusic(1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiepaiqi);
        rotate = findViewById(R.id.rotate);
        checkBox = findViewById(R.id.jiepaiqi_play);
        jiepaiqi_spinner = findViewById(R.id.jiepaiqi_spinner);
        jiepaiqi_gridview = findViewById(R.id.jiepaiqi_gridview);
        common_ic_back_arrow = findViewById(R.id.music_player_back);
        jia = findViewById(R.id.jiepaiqi_jia);
        jian = findViewById(R.id.jiepaiqi_jian);
        jia.setOnClickListener(this);
        jian.setOnClickListener(this);
        sudu = findViewById(R.id.jiepaiqi_sudu);
        sudu.setText("" + tempo);
        // initData fills the two lists that the grid adapter and the spinner handler set up in
        // initView read.
        initData();
        initView();

        common_ic_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JiepaiqiActivity.this.finish();
            }
        });
    }

    /**
     * Starts the grid with a single cell, which matches the first spinner entry, 1/4.
     */
    private void initData() {
        for (int i = 0; i < 10; i++) {
            jiepaiqi_jiepai.add(i);
        }
        jiepaiqi_jiepaiView.add(0);
    }

    /**
     * initMusic runs first, so the sound pools and the Handler exist before the play checkbox can
     * start the timer.
     */
    private void initView() {
        initMusic();
        getData();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(JiepaiqiActivity.this, android.R.layout.simple_spinner_dropdown_item, getData());
        jiepaiqi_spinner.setAdapter(adapter);

        jiepaiqi_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Maps the spinner entry to beats per bar and grid size: entries 0..3 (1/4 to 4/4)
                // give 1 to 4 beats and 6/8 gives 6; refrushList takes the cell count minus one.
                switch (position) {
                    case 0:
                        section = position + 1;
                        refrushList(position);
                        break;
                    case 1:
                        section = position + 1;
                        refrushList(position);
                        break;
                    case 2:
                        section = position + 1;
                        refrushList(position);
                        break;
                    case 3:
                        section = position + 1;
                        refrushList(position);
                        break;
                    case 4:
                        // 3/8 is played like 3/4, with three beats and three cells.
                        section = 3;
                        refrushList(2);
                        break;
                    case 5:
                        section = position + 1;
                        refrushList(position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rotate.setMaxAndMinValue(mMinValue, mMaxValue, mBpm);
        rotate.setOnTempChangeListener(new RotateControlView.OnTempChangeListener() {
            @Override
            public void change(final int temp) {
                // The new tempo is applied on the UI thread, the same thread that the button and
                // checkbox paths use to touch sudu and the timer.
                JiepaiqiActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mytimer != null) {
                            mytimer.cancel();
                        }
                        tempo = temp;
                        sudu.setText("" + tempo);
                        refrushMusic(1);
                    }
                });

            }
        });

        jiePaiQIAdapter = new JiePaiQIAdapter(JiepaiqiActivity.this, jiepaiqi_jiepaiView);
        jiepaiqi_gridview.setAdapter(jiePaiQIAdapter);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean play) {
                // Checking starts a fresh timer, since type 2 skips the checked test; unchecking
                // cancels it and stops any stream still sounding for beats 1..section.
                if (play) {
                    refrushMusic(2);
                } else {
                    mytimer.cancel();
                    for (int j = 1; j <= section; j++) {
                        soundPool[j].stop(streams[j]);
                    }
                }
            }
        });
    }

    //节拍更新
    private void refrushMusic(int type) {
        // A tempo change (type 1) only restarts a running metronome.
        if (type == 1 && !checkBox.isChecked()) return;
        // A cancelled java.util.Timer cannot take new tasks, so a new Timer is made each time; the
        // old one is cancelled first, so two timers never tick together.
        if (mytimer == null) {
            mytimer = new Timer();
        } else {
            mytimer.cancel();
            mytimer = new Timer();
        }
        // 每拍间隔（毫秒）
        float interval = 60F / tempo * 1000F;
        // For example, 120 bpm gives 60/120*1000 = 500 ms and 240 bpm gives 250 ms; at 70 bpm,
        // 857.14 is truncated to 857 ms.
        mytimer.schedule(new MyTimerTask(), 200, (long) interval);
    }

    //spinner 拿到大小更新gridView
    private void refrushList(int number) {
        // Allows 100 px per cell, so number 3 gives four columns in a grid 400 px wide, centered
        // in its parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100 * (number + 1), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        jiepaiqi_jiepaiView.clear();
        jiepaiqi_gridview.setLayoutParams(params);
        jiepaiqi_gridview.setColumnWidth(100);
        //px为单位
        jiepaiqi_gridview.setHorizontalSpacing(5);
        jiepaiqi_gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        jiepaiqi_gridview.setNumColumns(number + 1);
        // number is at most 5 here, so the sublist stays within the ten source entries.
        jiepaiqi_jiepaiView.addAll(jiepaiqi_jiepai.subList(0, number + 1));
        jiePaiQIAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the Timer's background thread and only posts message 1, which leaves the sound and
     * view work to the Handler.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Resets beat to 1, loads tick into pool 1 and tock into pools 2..8, and creates the Handler
     * that plays them.
     */
    private void initMusic() {
        beat = 1;
        sounds = new int[10];
        soundPool = new SoundPool[10];
        soundPool[1] = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        sounds[1] = soundPool[1].load(getBaseContext(), R.raw.tick, 0);
        soundPool[2] = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        sounds[2] = soundPool[2].load(getBaseContext(), R.raw.tock, 0);
        soundPool[3] = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        sounds[3] = soundPool[3].load(getBaseContext(), R.raw.tock, 0);
        soundPool[4] = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        sounds[4] = soundPool[4].load(getBaseContext(), R.raw.tock, 0);
        soundPool[5] = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        sounds[5] = soundPool[5].load(getBaseContext(), R.raw.tock, 0);
        soundPool[6] = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        sounds[6] = soundPool[6].load(getBaseContext(), R.raw.tock, 0);
        soundPool[7] = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        sounds[7] = soundPool[7].load(getBaseContext(), R.raw.tock, 0);
        soundPool[8] = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        sounds[8] = soundPool[8].load(getBaseContext(), R.raw.tock, 0);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (beat > 0) {
                        for (int i = 1; i <= section; i++) {
                            // Stops the last stream of every beat in the bar before the next one
                            // plays, so only one beat sound rings at a time.
                            soundPool[i].stop(streams[i]);
                        }
                        // The stream id from play is kept so that the next tick, or unchecking,
                        // can stop it.
                        streams[beat] = soundPool[beat].play(sounds[beat], 1, 1, 0, 0, 1);
                        // Grid cells are 0-based while beat is 1-based.
                        jiePaiQIAdapter.changeState(beat - 1);
                    }
                    // Wraps to 1 after the last beat of the bar, and also when section has shrunk
                    // below beat.
                    if (beat < section) {
                        beat++;
                    } else {
                        beat = 1;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    //Spinner数据
    private List<String> getData() {
        // The order of these entries is the order of the positions that the spinner's switch maps
        // to beat counts.
        List<String> list = new ArrayList<>();
        list.add("1/4");
        list.add("2/4");
        list.add("3/4");
        list.add("4/4");
        list.add("3/8");
        list.add("6/8");
        return list;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ticking stops while the screen is in the background; nothing here restarts it, and the
        // checkbox keeps its state.
        if (mytimer != null)
            mytimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the eight loaded pools in slots 1..8.
        for (int i = 1; i <= 8; i++) {
            soundPool[i].release();
        }
    }
}
