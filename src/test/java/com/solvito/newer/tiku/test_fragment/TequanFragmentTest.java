/*
 * Reads the privilege list of the first config in the data file's vipPrivilege entry and shows a
 * TequanFragment built from it in a bare FragmentActivity. The fragment gets that list in its
 * first and third list slots and null in the middle one. The test expects the middle section
 * hidden and the title shown. It also expects the first row of the first and third lists to differ
 * in text colour and icon fill.
 */
package com.solvito.newer.tiku.test_fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvito.newer.tiku.bean.VipPrivilegeRes;
import com.solvito.tiku.info.MemberNewInfo;
import com.solvito.wantiku.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class TequanFragmentTest {

    @Test
    public void hidesNullListsAndStylesHeldAndNotHeldRows() throws Exception {
        // The data file is parsed directly with Gson, and no server is started for this test.
        List<MemberNewInfo> pris = new Gson().fromJson(Backend.readData(new File(Backend.DATA_FILE))
                .get("vipPrivilege"), VipPrivilegeRes.class).getVipSubjectConfig().getConfigs().get(0).getPris();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TequanFragment fragment = new TequanFragment("轻享特权", "#EE7441", pris, null, pris, true, false, false);
        // commitNow attaches the fragment synchronously so getView is non-null, and idling the
        // main looper then runs work the fragment posted while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View v = fragment.getView();

        assertEquals("轻享特权", ((TextView) v.findViewById(R.id.tequan_Info)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.list_layout1).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.list_layout2).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.list_layout3).getVisibility());
        View held = row(v, R.id.listview1);
        View notHeld = row(v, R.id.listview3);
        assertEquals("视频解析", ((TextView) held.findViewById(R.id.tv)).getText().toString());
        assertEquals(0xFF333333, ((TextView) held.findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) notHeld.findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals(0xFF4CAF50, fill(held));
        assertEquals(0xFFDDDDDD, fill(notHeld));
    }

    /**
     * The list must hold exactly 3 items, the size of that first config's Pris. Row 0 is built by
     * the adapter with no convertView, so it is checked apart from any on-screen layout.
     */
    private static View row(View root, int id) {
        ListView list = (ListView) root.findViewById(id);
        assertEquals(3, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }

    private static int fill(View row) {
        // The icon drawable must be a GradientDrawable, and the default colour of its colour state
        // list is the fill compared above.
        return ((GradientDrawable) ((ImageView) row.findViewById(R.id.img)).getDrawable()).getColor().getDefaultColor();
    }
}
