/*
 * Confirmation dialog for activating a membership card of a given level, price and length against
 * the user's current membership. At construction it reads the current level, remaining days and
 * purchase figures from ExamApplication.VipPrivilege, picks one of three conversion rules, and
 * shows the resulting explanation and new end date. Confirming passes that formatted end date to
 * the Listener and dismisses; the close button or a touch outside dismisses without calling it.
 */
package com.solvito.newer.tiku.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.util.VipUtils;
import com.solvito.wantiku.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KaBaoJiHuoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Listener mListener;
    private ImageView close;
    private TextView submit_btn, info, info2;
    private int type;
    private double mCardPrice;
    private int mDays;
    /**
     * Formats end dates as year, month, day with Chinese unit characters, in the default locale
     * and time zone.
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");

    private String mEndTime;

    public KaBaoJiHuoDialog(Context context, int type, double cardPrice, int days, Listener listener) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        mListener = listener;
        this.type = type;
        mCardPrice = cardPrice;
        mDays = days;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_kabao_jihuo);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        initView();

    }

    private void initView() {

        close = findViewById(R.id.close);
        submit_btn = findViewById(R.id.submit_btn);
        info = findViewById(R.id.info);
        info2 = findViewById(R.id.info2);

        Date mDate = new Date();

        // VipPrivilege must already be set when this dialog is built; it is read here with no null
        // check.
        int vipLevel = ExamApplication.VipPrivilege.getUserVipLevel();
        int remain = ExamApplication.VipPrivilege.getRemainDays();
        // Daily rates: the user's is purchase amount over purchase length, the card's is card
        // price over its days. Example: a card priced 90 for 30 days costs 3 per day.
        double singleSyPrice = ExamApplication.VipPrivilege.getBuyAmount() / ExamApplication.VipPrivilege.getBuyLength();
        double syPrice = ExamApplication.VipPrivilege.getRemainDays() * singleSyPrice;
        double singleCardPrice = mCardPrice / mDays;
        String spStr;
        String endTimeStr;
        // type is compared as a level with the user's; the higher level is kept and the other
        // side's value is converted into days of it.
        if (vipLevel > type) {
            //高级会员激活低级卡，卡的价值折算为当前会员天数
            double convertedDays = mCardPrice / singleSyPrice;
            spStr = "您当前会员身份是" + VipUtils.getPrivilegeName(vipLevel) + "，" + "确定激活后，激活卡" + mDays + "天" + VipUtils.getPrivilegeName(type) + "，将自动折为" + (int)Math.ceil(convertedDays) + "天" + VipUtils.getPrivilegeName(vipLevel);
            // Multiplying by 24L widens the day count to long, so the millisecond total does not
            // overflow int.
            long cardTime = mDate.getTime() + (remain + (int)Math.ceil(convertedDays)) * 24L * 60L * 60L * 1000L;
            endTimeStr = VipUtils.getPrivilegeName(vipLevel) + "到期时间" + sdf2.format(cardTime);
            mEndTime = sdf2.format(cardTime);
        } else if (vipLevel == type) {
            spStr = "您当前会员身份是" + VipUtils.getPrivilegeName(vipLevel) + "，" + "确定激活后，" + VipUtils.getPrivilegeName(vipLevel) + "有效期时长，" + "将自动顺延" + mDays + "天";
            long cardTime = mDate.getTime() + (remain + mDays) * 24L * 60L * 60L * 1000L;
            endTimeStr = VipUtils.getPrivilegeName(vipLevel) + "到期时间" + sdf2.format(cardTime);
            mEndTime = sdf2.format(cardTime);
        } else {
            //低级会员激活高级卡，剩余会员价值折算为卡的天数
            double convertedDays = syPrice / singleCardPrice;
            spStr = "您当前会员身份是" + VipUtils.getPrivilegeName(vipLevel) + "，" + "确定激活后，剩余" + VipUtils.getPrivilegeName(vipLevel) + remain + "天，将自动折为" + (int)Math.ceil(convertedDays) + "天" + VipUtils.getPrivilegeName(type);
            long cardTime = mDate.getTime() + (mDays + (int)Math.ceil(convertedDays)) * 24L * 60L * 60L * 1000L;
            endTimeStr = VipUtils.getPrivilegeName(type) + "到期时间" + sdf2.format(cardTime) ;
            mEndTime = sdf2.format(cardTime);
        }

        info.setText(spStr);
        info2.setText(endTimeStr);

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
                if (mListener != null) {
                    // Hands over the end date already formatted, exactly as computed for the
                    // dialog.
                    mListener.submit(mEndTime);
                }
                dismiss();
                break;
        }

    }

    public interface Listener {
        void submit(String endTime);
    }
}
