/*
 * Draws one dot for each MemberNewInfo in the list given at construction, and marks the dot at
 * mCurrentPosition as selected. The owner calls setCurrentPosition as the carousel's page changes,
 * and the layout's look for the selected state tells that dot apart.
 */
package com.solvito.newer.tiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvito.tiku.info.MemberNewInfo;
import com.solvito.wantiku.R;

import java.util.List;

/** The carousel's dots, one a privilege; the current page's dot stands out. */
public class VipTeQuanDetailDoltAdapter extends RecyclerView.Adapter<VipTeQuanDetailDoltAdapter.ViewHolder> {
    private final Context mContext;
    private final List<MemberNewInfo> mList;
    /**
     * Starts at 0, so the first dot is selected before any call.
     */
    private int mCurrentPosition;

    public VipTeQuanDetailDoltAdapter(Context context, List<MemberNewInfo> list) {
        mContext = context;
        mList = list;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        // Redraws every dot, because both the old and the new selected dot change.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_tequan_dolt, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Sets the state to true or false on every bind, so a recycled dot never keeps its old
        // selection.
        holder.itemView.setSelected(position == mCurrentPosition);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
