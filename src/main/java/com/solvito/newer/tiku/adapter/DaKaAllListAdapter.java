/*
 * Feeds a list view with DaKaNewInfo rows from item_daka_list: name, a second line chosen by
 * countText, a label of 去打卡 for joined circles or 参加 otherwise, and the cover picture. Subclasses
 * change only countText; DaKaTiFenAdapter puts today's check-in count in place of the price. A tap
 * on a row goes to the Listener with that row's position.
 */
package com.solvito.newer.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.DaKaNewInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;

/** The priced (精品) circles; a tap on a row calls Listener.click(position). */
public class DaKaAllListAdapter extends BaseAdapter {
    public interface Listener {
        void click(int position);
    }

    private Context mContext;
    private ArrayList<DaKaNewInfo> mList;
    private Listener mListener;

    public DaKaAllListAdapter(Context context, ArrayList<DaKaNewInfo> list, Listener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list view offers one, so only the first few rows are
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daka_list, parent, false);
        }
        // Views are looked up on every call, as there is no view holder.
        DaKaNewInfo info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.daka_item_name)).setText(info.CircleName);
        ((TextView) convertView.findViewById(R.id.daka_item_count)).setText(countText(info));
        ((TextView) convertView.findViewById(R.id.daka_item_state)).setText(info.IsJoin ? "去打卡" : "参加");
        ExamApplication.imageLoader.displayImage(info.CoverPicture, (ImageView) convertView.findViewById(R.id.daka_item_pic));
        // A new listener on each bind replaces the recycled row's old one, so a tap reports the
        // position this row shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.click(position);
            }
        });
        return convertView;
    }

    /** The row's second line: the circle's price. */
    protected String countText(DaKaNewInfo info) {
        // The price is formatted by Utils.getNum, then prefixed with ¥.
        return "¥" + Utils.getNum(info.Price);
    }
}
