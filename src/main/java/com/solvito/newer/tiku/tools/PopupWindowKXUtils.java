/*
 * Builds a drop-down menu with three entries: search, favourite and reply. The reply entry carries
 * a count badge. The caller creates the menu with a listener, sets the count with setNum and shows
 * it under an anchor view with PopupWindowShow. Each tap forwards to the matching listener method
 * and then closes the menu.
 */
package com.solvito.newer.tiku.tools;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

public class PopupWindowKXUtils extends PopupWindow implements View.OnClickListener {
    private Activity context;
    private OnPopupListener onPopupListener;
    private int num = 0;
    private TextView reply_num;
    private LinearLayout search, shoucang;
    private RelativeLayout reply;

    public PopupWindowKXUtils(Activity context, OnPopupListener onPopupListener) {
        super();
        this.context = context;
        this.onPopupListener = onPopupListener;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.new_popup_kuaixun, null);
        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is fixed at 132 dp, converted to pixels for the current screen, while the
        // height wraps the content.
        this.setWidth(Utils.dip2px(context, 132));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A non-null background lets the outside-touchable setting dismiss the popup when the user
        // taps outside it.
        this.setBackgroundDrawable(new BitmapDrawable());
        search = contentView.findViewById(R.id.search);
        shoucang = contentView.findViewById(R.id.shoucang);
        reply = contentView.findViewById(R.id.reply);
        reply_num = contentView.findViewById(R.id.reply_num);
        search.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        reply.setOnClickListener(this);
    }

    public void PopupWindowShow(View viewParent) {
        // 菜单出现的位置
        this.showAsDropDown(viewParent, 0,
                Utils.dip2px(context, 2));
    }

    /**
     * The badge is capped at two digits: 150 shows "99" and 5 shows "5". A value of 0 or less
     * hides the badge. This can be called before or after showing, because the views are found in
     * the constructor.
     */
    public void setNum(int num) {
        this.num = num;
        if (num > 0) {
            if (num > 99) {
                reply_num.setText("99");
            } else {
                reply_num.setText(num + "");
            }
            reply_num.setVisibility(View.VISIBLE);
        } else {
            reply_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // The listener comes from the constructor and is called without a null check, so
                // it must not be null.
                onPopupListener.search();
                dismiss();
                break;
            case R.id.shoucang:
                onPopupListener.shoucang();
                dismiss();
                break;
            case R.id.reply:
                onPopupListener.reply();
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnPopupListener {
        void search();

        void shoucang();

        void reply();
    }
}
