/*
 * Shows MemberNewInfo privileges in a RecyclerView, each row from item_member_new_tequan with its
 * icon, loaded with the Utils.optionAd display options, and its name. The list starts empty and is
 * replaced whole by setList. Taps go to an optional listener set through setOnItemClickListener.
 */
package com.solvito.newer.tiku.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.info.MemberNewInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

/** A grid of privileges, each its icon and name; a tap reports the item's index. */
public class MemberNewTeQuanAdapter extends RecyclerView.Adapter<MemberNewTeQuanAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before setList is first called.
     */
    private List<MemberNewInfo> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setList(List<MemberNewInfo> list) {
        // Replaced, not merged; null must not be passed, since getItemCount reads the list's size.
        mList = list;
        // Without this the RecyclerView keeps drawing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_new_tequan, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MemberNewInfo info = mList.get(position);
        ExamApplication.imageLoader.displayImage(info.getValidIcon(), holder.icon, Utils.optionAd);
        holder.name.setText(info.getPrivilegeName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps made before one is set are ignored.
                if (mListener != null) {
                    // The position is read at tap time, not captured at bind time, so it stays
                    // right if rows move after binding; it is NO_POSITION (-1) while the item is
                    // being removed.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tequan_icon);
            name = itemView.findViewById(R.id.tequan_name);
        }
    }
}
