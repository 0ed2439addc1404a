/*
 * Exercises the class-card screens: the current list, redeeming a code, and the history list with
 * its refusal messages. Helpers wait for the RecyclerView to be visible with an adapter, render a
 * row by creating and binding a view holder by hand, and submit a code by filling the card field
 * and clicking commit. Results are observed through toasts and the adapter's item count.
 */
package com.norrerix.harp.features.card;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import com.norrerix.harp.*;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ClassesCardTest extends AppTestBase {

    private static RecyclerView list(android.app.Activity a) {
        RecyclerView rv = a.findViewById(R.id.classes_card_info);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null);
        return rv;
    }

    private static String row(RecyclerView rv, int i, int id) {
        // Binding a holder directly reads the row text even if the RecyclerView has not laid that
        // item out; view type 0 is passed for every row.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    private static void redeem(android.app.Activity a, String code) {
        ((EditText) a.findViewById(R.id.classes_card_card)).setText(code);
        a.findViewById(R.id.classes_card_commit).performClick();
    }

    @Test
    public void listsCardsRedeemsCodeAndOpensHistory() throws Exception {
        login();
        ClassesCardActivity a = Robolectric.buildActivity(ClassesCardActivity.class).setup().get();
        RecyclerView rv = list(a);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("CARD0901", row(rv, 0, R.id.gridview));
        assertEquals("成功", row(rv, 0, R.id.head));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.classes_card_empty_view).getVisibility());

        // The surrounding spaces do not stop the redemption, and once the list reloads it grows
        // from one card to two.
        redeem(a, " CARD1001 ");
        waitForToast("兑换成功");
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        a.findViewById(com.norrerix.baselib.R.id.right_text).performClick();
        assertEquals(ClassesCardHistoryActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsOldCardsAndRefusesBadOrUsedCodes() throws Exception {
        login();
        ClassesCardHistoryActivity a = Robolectric.buildActivity(ClassesCardHistoryActivity.class).setup().get();
        RecyclerView rv = list(a);
        assertEquals("CARD0902", row(rv, 0, R.id.gridview));

        // Whitespace-only input gets the empty-code message, so the blank check looks past spaces.
        redeem(a, "   ");
        waitForToast("请输入兑换码");
        redeem(a, "NOPE");
        waitForToast("卡号不存在");
        redeem(a, "CARD0901");
        waitForToast("该卡号已被使用");
        // After the three refused codes the list still shows a single card, so no refusal added a
        // row.
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
