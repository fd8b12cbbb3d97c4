/*
 * Binds each DaKaNewInfo in the given list to one RecyclerView row built from item_daka_today,
 * filling its name, today's count, check-in state and picture. The picture loads through the
 * static ImageLoader that ExamApplication sets up in its onCreate.
 */
package com.solvito.newer.tiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.DaKaNewInfo;
import com.solvito.wantiku.R;

import java.util.ArrayList;

/** Today's circles: name, picture, today's check-in count and whether the user has checked in. */
public class DaKaAdapter extends RecyclerView.Adapter<DaKaAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's own list, not a copy; changes to it reach the screen only after the caller
     * calls one of the adapter's notify methods.
     */
    private ArrayList<DaKaNewInfo> mList;

    public DaKaAdapter(Context context, ArrayList<DaKaNewInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_daka_today, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DaKaNewInfo info = mList.get(position);
        holder.name.setText(info.CircleName);
        // Example: a TotayCheckInCount of 12 shows as 今日12人打卡.
        holder.count.setText("今日" + info.TotayCheckInCount + "人打卡");
        holder.state.setText(info.IsCheckIn ? "已打卡" : "未打卡");
        // Reads the static loader, which Application.onCreate fills before any activity or its
        // adapters are created.
        ExamApplication.imageLoader.displayImage(info.CirclePicture, holder.pic);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name, count, state;

        ViewHolder(View view) {
            super(view);
            pic = view.findViewById(R.id.daka_item_pic);
            name = view.findViewById(R.id.daka_item_name);
            count = view.findViewById(R.id.daka_item_count);
            state = view.findViewById(R.id.daka_item_state);
        }
    }
}
