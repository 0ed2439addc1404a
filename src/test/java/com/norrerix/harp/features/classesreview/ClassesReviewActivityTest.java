/*
 * Opens the class-review screen for a given id and checks what it renders from the server. For id
 * 1 that means the title, description and teacher info, a share link built from the id, and a
 * hand-off of the review object to the recordings screen. Id 99 yields the server's error text as
 * a toast. The static open helper is reused by the recordings test.
 */
package com.norrerix.harp.features.classesreview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.harp.AppTestBase;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.ClassesReviewInfo;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClassesReviewActivityTest extends AppTestBase {

    static ClassesReviewActivity open(int id) {
        return Robolectric.buildActivity(ClassesReviewActivity.class,
                new Intent(AppUtils.context, ClassesReviewActivity.class).putExtra("id", id)).setup().get();
    }

    @Test
    public void showsReviewSharesItsLinkAndOpensRecordings() {
        ClassesReviewActivity review = open(1);
        TextView title = review.findViewById(R.id.classes_review_title);
        waitFor(() -> "巴赫创意曲精讲".equals(title.getText().toString()));
        assertEquals("复调音乐入门", ((TextView) review.findViewById(R.id.classes_review__desc)).getText().toString());
        assertEquals("中央音乐学院钢琴硕士",
                ((TextView) review.findViewById(R.id.classes_review_tesinfo)).getText().toString());

        review.findViewById(R.id.classes_review_fenxiang).performClick();
        // The shared web URL ends in id=1, the same id that open put into the intent extra.
        assertEquals("http://share.example/h5/personalInformation.html?id=1",
                ShareAction.getLastOpened().getWeb().getUrl());

        review.findViewById(R.id.classes_review_huikan).performClick();
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(ClassesReviewInfoActivity.class.getName(), next.getComponent().getClassName());
        // The whole review travels as a serializable data extra, and its id is still 1 on the
        // receiving side.
        assertEquals(1, ((ClassesReviewInfo) next.getSerializableExtra("data")).getId());
    }

    @Test
    public void unknownReviewShowsServerTip() {
        open(99);
        waitForToast("课程回顾不存在");
    }
}
