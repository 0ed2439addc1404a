/*
 * Checks that DemoActivity.startActivityForResult starts DemoActivity with the DoodleParams
 * serialized under "key_doodle_params". It then checks that the activity built from that same
 * intent finishes with RESULT_CANCELED when its finish icon is clicked.
 */
package cn.hzw.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    @Test
    public void startsItselfWithParamsAndFinishIconCancels() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DoodleParams params = new DoodleParams();
        params.mImagePath = "/sdcard/photo.jpg";
        DemoActivity.startActivityForResult(caller, params, 7);
        // Robolectric records the started intent instead of launching it, so the test can read its
        // extras.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals("/sdcard/photo.jpg",
                ((DoodleParams) intent.getSerializableExtra("key_doodle_params")).mImagePath);
        // The recorded intent is replayed so DemoActivity receives the same params.
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
        demo.findViewById(R.id.teacher_live_image_finish).performClick();
        assertTrue(demo.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(demo).getResultCode());
    }
}
