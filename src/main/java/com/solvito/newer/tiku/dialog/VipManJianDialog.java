/*
 * Coupon notice for a spend-threshold discount: shows the coupon amount, its validity window and a
 * spend-X-save-Y line built from the values passed in. Neither a touch outside nor the back key
 * dismisses it, so only the close and confirm buttons end it. Confirm dismisses and then calls the
 * Listener's back method if a listener was given.
 */
package com.solvito.newer.tiku.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.wantiku.R;

public class VipManJianDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Listener mListener;
    private ImageView close;
    private TextView submit_btn, price, date, info;
    private int MinPayPrice;
    private int CouponPrice;
    private String ExpireBeginTimeTitle;
    private String ExpireEndTimeTitle;


    public VipManJianDialog(Context context, int MinPayPrice, int CouponPrice, String ExpireBeginTimeTitle, String ExpireEndTimeTitle, Listener listener) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        mListener = listener;
        this.MinPayPrice = MinPayPrice;
        this.CouponPrice = CouponPrice;
        this.ExpireBeginTimeTitle = ExpireBeginTimeTitle;
        this.ExpireEndTimeTitle = ExpireEndTimeTitle;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vip_manjian);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView();

    }

    private void initView() {

        close = findViewById(R.id.close);
        submit_btn = findViewById(R.id.submit_btn);
        price = findViewById(R.id.price);
        date = findViewById(R.id.date);
        info = findViewById(R.id.info);

        // Prefixing the int with an empty string makes setText take it as text instead of a
        // resource id.
        price.setText("" + CouponPrice);
        // Begin and end titles are shown as given, joined by a hyphen inside parentheses.
        date.setText("(" + ExpireBeginTimeTitle + "-" + ExpireEndTimeTitle + ")");
        info.setText("满" + MinPayPrice + "元减" + CouponPrice);

        close.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.submit_btn:
                dismiss();
                if (mListener != null) {
                    mListener.back();
                }
                dismiss();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键关闭
    }

    public interface Listener {
        void back();
    }
}
