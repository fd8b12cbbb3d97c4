package com.solvito.newer.tiku.adapter;

import android.content.Context;

import com.solvito.tiku.info.DaKaNewInfo;

import java.util.ArrayList;

/** The free (提分) circles: rows as in the priced list, with today's check-in count in place of the price. */
public class DaKaTiFenAdapter extends DaKaAllListAdapter {

    public DaKaTiFenAdapter(Context context, ArrayList<DaKaNewInfo> list, Listener listener) {
        super(context, list, listener);
    }

    @Override
    protected String countText(DaKaNewInfo info) {
        // Everything else, including the tap and the 参加/去打卡 state, comes from the priced list's
        // getView.
        return "今日" + info.TotayCheckInCount + "人打卡";
    }
}
