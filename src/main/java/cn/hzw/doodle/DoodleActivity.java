/*
 * Lets the user draw strokes over an image and returns the edited picture as a file. onCreate
 * decodes the image named in the params and paints on a mutable copy, leaving the decoded original
 * untouched. Each stroke is kept as a Path with its own Paint in two parallel lists. Every touch
 * event and every undo repaints the copy from the original plus all strokes. Saving writes the
 * copy as a JPEG in the cache directory, sets the result and finishes.
 */
package cn.hzw.doodle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦：在DoodleParams的图片上画线，保存后以KEY_IMAGE_PATH返回文件路径；图片打不开或保存失败返回RESULT_ERROR。
 * 界面与按钮沿用DemoActivity。
 */
public class DoodleActivity extends DemoActivity implements View.OnTouchListener {
    public static final String KEY_PARAMS = "key_doodle_params";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final String KEY_WINDOW_TYPE = "key_window_type";
    /**
     * Set when the image cannot be decoded or the save file cannot be written.
     */
    public static final int RESULT_ERROR = -111;

    private DoodleParams params;
    private Bitmap image;
    private Bitmap doodle;
    private ImageView imageView;
    private View sizeChoice;
    private int color;
    private float size;
    /**
     * The stroke being drawn, which stays null until the first ACTION_DOWN, so earlier move events
     * are ignored.
     */
    private Path path;
    /**
     * Index i of paints draws index i of paths, so both lists must always be added to and removed
     * from together.
     */
    private List<Path> paths = new ArrayList<>();
    private List<Paint> paints = new ArrayList<>();

    /**
     * @param windowType 1 窗口模式（不全屏）
     */
    public static void startActivityForResult(Activity activity, DoodleParams params, int requestCode, int windowType) {
        Intent intent = new Intent(activity, DoodleActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        intent.putExtra(KEY_WINDOW_TYPE, windowType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        params = (DoodleParams) getIntent().getSerializableExtra(KEY_PARAMS);
        // Full screen only when the params ask for it and the window type is not 1, and the flag
        // is applied before super.onCreate runs.
        if (params != null && params.mIsFullScreen && getIntent().getIntExtra(KEY_WINDOW_TYPE, 0) != 1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // Both null params and an unreadable file leave image null, which ends the screen with
        // RESULT_ERROR.
        image = params == null ? null : BitmapFactory.decodeFile(params.mImagePath);
        if (image == null) {
            setResult(RESULT_ERROR, new Intent());
            finish();
            return;
        }
        // Canvas can only draw into a mutable bitmap, so the decoded image is copied with the
        // mutable flag set.
        doodle = image.copy(Bitmap.Config.ARGB_8888, true);
        imageView = findViewById(R.id.teacher_live_image);
        sizeChoice = findViewById(R.id.teacher_live_image_pain_choice);
        imageView.setImageBitmap(doodle);
        imageView.setOnTouchListener(this);
        color = params.mPaintColor;
        size = params.mPaintUnitSize;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.teacher_live_image_pain) {
            color = params.mPaintColor;
            sizeChoice.setVisibility(sizeChoice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.teacher_live_image_pain_small) {
            // With a unit size of 6 the small, normal and big buttons give 3, 6 and 12. Size and
            // colour only affect strokes started afterwards, because each Paint is built on
            // ACTION_DOWN.
            size = params.mPaintUnitSize / 2;
        } else if (id == R.id.teacher_live_image_pain_nomal) {
            size = params.mPaintUnitSize;
        } else if (id == R.id.teacher_live_image_pain_big) {
            size = params.mPaintUnitSize * 2;
        } else if (id == R.id.teacher_live_image_green) {
            color = Color.parseColor("#2ECC71");
        } else if (id == R.id.teacher_live_image_yellow) {
            color = Color.parseColor("#F1C40F");
        } else if (id == R.id.teacher_live_image_blue) {
            color = Color.parseColor("#3498DB");
        } else if (id == R.id.teacher_live_image_review) {
            // 撤销最后一笔
            if (!paths.isEmpty()) {
                // Removes the last stroke from both lists so they stay aligned, then repaints
                // without it.
                paths.remove(paths.size() - 1);
                paints.remove(paints.size() - 1);
                redraw();
            }
        } else if (id == R.id.teacher_live_image_save) {
            save();
        } else {
            super.onClick(view);
        }
    }

    /**
     * 触点换算到图片坐标，画笔粗细按屏幕dp计
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The inverted image matrix maps view coordinates to bitmap pixels. If the image is shown
        // at twice its size with no offset, a touch at view x 200 lands on bitmap x 100.
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(color);
            // The size is treated as dp and turned into screen pixels, then mapped into bitmap
            // units. For example, size 6 at density 2 gives 12 screen pixels, which becomes 6
            // bitmap pixels when the image is shown at 2x, so the on-screen thickness stays
            // constant.
            paint.setStrokeWidth(inverse.mapRadius(size * getResources().getDisplayMetrics().density));
            path = new Path();
            path.moveTo(point[0], point[1]);
            // A line to the same point lets a tap with no movement still leave a round dot.
            path.lineTo(point[0], point[1]);
            paths.add(path);
            paints.add(paint);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && path != null) {
            // ACTION_UP and other actions add nothing and only trigger the repaint.
            path.lineTo(point[0], point[1]);
        }
        redraw();
        // Returning true keeps the following move events of the gesture coming to this listener.
        return true;
    }

    private void redraw() {
        // Repainting starts from the untouched original, which is how undone strokes disappear,
        // and the cost grows with the number of strokes.
        Canvas canvas = new Canvas(doodle);
        canvas.drawBitmap(image, 0, 0, null);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        // The bitmap was changed in place and is the same object, so the view has to be
        // invalidated to show the change.
        imageView.invalidate();
    }

    private void save() {
        // A timestamped name in the cache directory; the picture is written at JPEG quality 100.
        File file = new File(getCacheDir(), "doodle_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            doodle.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(KEY_IMAGE_PATH, file.getPath()));
        } catch (IOException e) {
            setResult(RESULT_ERROR, new Intent());
        }
        // Finishes after both success and failure, so the caller always gets one of the two
        // results.
        finish();
    }
}
