/*
 * Shows a full-screen new-user coupon dialog with the given amount. The dialog displays itself as
 * soon as it is built. Its confirm button records an analytics event, opens the registration
 * screen and then dismisses the dialog.
 */
package com.solvito.newer.tiku.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.login.RegistActivity;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

public class NewCouponDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView mClose;
    private View mSubmit;//领取优惠券
    private TextView new_coupon_money;
    private int mMoney;

    public NewCouponDialog(Context context, int money) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        mMoney = money;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(R.layout.view_new_coupon_dialog);
        // A touch outside does not dismiss the dialog, so only the close or confirm button can end
        // it.
        this.setCanceledOnTouchOutside(false);
        initView();
        // Shown from the constructor, so callers only need to create the dialog and must not call
        // show() again.
        show();
    }


    private void initView() {

        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(this);
        new_coupon_money = findViewById(R.id.new_coupon_money);
        // Appending "" turns the int into text, so setText is not given a resource id; for
        // example, 10 shows "10".
        new_coupon_money.setText(mMoney + "");//几元优惠券
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The event is logged before navigation, so it is counted even if the screen
                // change fails.
                MobclickAgent.onEvent(mContext, "new_person_receive");//"新用户弹窗领取优惠券"点击统计
                goToRegist(mContext);
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void goToLogin(Context context) {
    }


    /**
     * Opens the registration screen with password hints, profile entry and tourist mode all off,
     * and both statistics types set to -1. The context must be an Activity because of the cast
     * below. A different context would start the screen and then throw on the cast.
     */
    public static void goToRegist(Context context) {
        Intent intent = new Intent(context, RegistActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("HintPassword", false);
        bundle.putBoolean("RegistUserInfo", false);
        intent.putExtras(bundle);
        intent.putExtra("touristUser", false);
        intent.putExtra("statisticsType1", -1);
        intent.putExtra("statisticsType2", -1);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.animation_right_in,
                R.anim.animation);
    }

}
