/*
 * Drives the call-center screen under Robolectric with the CALL_PHONE permission granted. It
 * checks that the grid shows three contacts and that tapping the first entry's phone field starts
 * nothing. The third entry's number is copied to the clipboard on a long press and opens the
 * dialer on a tap.
 */
package com.norrerix.harp.features.callcenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.content.*;
import android.view.View;
import android.widget.*;
import com.norrerix.harp.*;
import org.junit.Test;
import org.robolectric.*;

public class CallcenterActivityTest extends AppTestBase {

    @Test
    public void showsContactsAndDialsOnlyThePhoneEntry() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CallcenterActivity a = Robolectric.buildActivity(CallcenterActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.callcenter_grid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());

        View wechat = grid.getAdapter().getView(0, null, grid);
        assertEquals("微信客服", ((TextView) wechat.findViewById(R.id.item_callcenter_name)).getText().toString());
        wechat.findViewById(R.id.item_callcenter_phone).performClick();
        // A null result means the tap started no activity at all, not merely some activity other
        // than the dialer.
        assertNull(shadowOf(a).getNextStartedActivity());

        View hotline = grid.getAdapter().getView(2, null, grid);
        TextView phone = hotline.findViewById(R.id.item_callcenter_phone);
        assertEquals("400-000-0000", phone.getText().toString());
        // performLongClick returns true only when a long-click listener consumed the press, so
        // this also proves a listener is attached.
        assertTrue(phone.performLongClick());
        assertEquals("400-000-0000", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        phone.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dashes of the shown number 400-000-0000 are dropped in the URI, so the dial data
        // becomes tel:4000000000.
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
