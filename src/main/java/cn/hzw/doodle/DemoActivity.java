/*
 * Lays out activity_demo, finds its image and text views, and sends the clicks of ten of them to
 * one onClick handler. In that handler only the finish view does anything: it closes the screen.
 * Callers open the screen through the static helper, which packs the DoodleParams into the intent
 * under the "key_doodle_params" extra.
 */
package cn.hzw.doodle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DemoActivity extends Activity implements View.OnClickListener {
    private ImageView teacher_live_image;
    private ImageView teacher_live_image_finish;
    private LinearLayout teacher_live_image_pain_choice;
    private TextView teacher_live_image_pain_small;
    private TextView teacher_live_image_pain_nomal;
    private TextView teacher_live_image_pain_big;
    private ImageView teacher_live_image_review;
    private ImageView teacher_live_image_save;
    private ImageView teacher_live_image_pain;
    private ImageView teacher_live_image_green;
    private ImageView teacher_live_image_yellow;
    private ImageView teacher_live_image_blue;
    /**
     * The result comes back to the given activity's onActivityResult under requestCode. Because
     * putExtra accepts params, DoodleParams must be Parcelable or Serializable.
     */
    public static void startActivityForResult(Activity activity, DoodleParams params, int requestCode){
        Intent intent = new Intent(activity, DemoActivity.class);
        intent.putExtra("key_doodle_params", params);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        // Must run after setContentView: before that, findViewById returns null and the
        // setOnClickListener calls in findView would throw.
        findView();
    }
    private void findView(){
        teacher_live_image = findViewById(R.id.teacher_live_image);
        teacher_live_image_finish = findViewById(R.id.teacher_live_image_finish);
        teacher_live_image_pain_choice = findViewById(R.id.teacher_live_image_pain_choice);
        teacher_live_image_pain_small = findViewById(R.id.teacher_live_image_pain_small);
        teacher_live_image_pain_nomal = findViewById(R.id.teacher_live_image_pain_nomal);
        teacher_live_image_pain_big = findViewById(R.id.teacher_live_image_pain_big);
        teacher_live_image_review = findViewById(R.id.teacher_live_image_review);
        teacher_live_image_save = findViewById(R.id.teacher_live_image_save);
        teacher_live_image_pain = findViewById(R.id.teacher_live_image_pain);
        teacher_live_image_green = findViewById(R.id.teacher_live_image_green);
        teacher_live_image_yellow = findViewById(R.id.teacher_live_image_yellow);
        teacher_live_image_blue = findViewById(R.id.teacher_live_image_blue);
        // Each view registered here sends its click to this activity's onClick, which tells the
        // views apart by id.
        teacher_live_image_finish.setOnClickListener(this);
        teacher_live_image_pain_small.setOnClickListener(this);
        teacher_live_image_pain_nomal.setOnClickListener(this);
        teacher_live_image_pain_big.setOnClickListener(this);
        teacher_live_image_review.setOnClickListener(this);
        teacher_live_image_save.setOnClickListener(this);
        teacher_live_image_pain.setOnClickListener(this);
        teacher_live_image_green.setOnClickListener(this);
        teacher_live_image_yellow.setOnClickListener(this);
        teacher_live_image_blue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // R.id values are not constants in a library module, so no switch here
        int id = view.getId();
        // finish() is called with no setResult, so the caller of startActivityForResult receives
        // RESULT_CANCELED.
        if (id == R.id.teacher_live_image_finish) {
            finish();
        }
    }
}
