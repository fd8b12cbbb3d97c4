/*
 * Shows a full-screen exam-time reminder built from a KaoShiTimeInfo and an optional WeChat id.
 * The constructor stores the data and then builds the view, so every field is ready before
 * initView reads it. Which rows appear and what the confirm button says depend on ResourceState
 * and on the WeChat id. The confirm button calls Listener.onAddWeiXin only when the WeChat block
 * was shown.
 */
package com.solvito.newer.tiku.tools;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.KaoShiTimeInfo;
import com.solvito.wantiku.R;

//考试时间提醒
public class KaoShiTingXingDialog extends Dialog implements
        View.OnClickListener {
    private Context mContext;
    private ImageView mClose;// 关闭
    private TextView dialog_time;//时间
    private TextView dialog_count_down_detail;//倒计时
    private TextView dialog_title;//标题
    private TextView submit;//确认按钮
    private LinearLayout weixin_layout;//微信
    private TextView weixin_hao;//微信号
    private TextView weixin_text;//微信引导文字
    private KaoShiTimeInfo info;//数据
    private String wechat;

    Listener mListener;

    public interface Listener {
        void onAddWeiXin();
    }

    /**
     * Fields are assigned before init(), because initView reads info and wechat straight away.
     */
    public KaoShiTingXingDialog(Context context, Listener listener, KaoShiTimeInfo info, String wechat) {
        super(context, R.style.upgrade_dialog);
        mListener = listener;
        this.info = info;
        this.wechat = wechat;
        init(context);
    }

    // 初始化窗口
    private void init(Context context) {
        mContext = context;
        // Must come before setContentView, since a window feature has to be requested before
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(R.layout.kaoshi_tingxing_dialog);
        // A touch outside the content dismisses the dialog without calling the listener.
        this.setCanceledOnTouchOutside(true);
        initView();
    }

    // 初始化界面
    private void initView() {

        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(this);
        dialog_title = findViewById(R.id.dialog_title);
        dialog_title.setText(ExamApplication.subjectParentName + "考试时间");
        dialog_time = findViewById(R.id.dialog_time);
        dialog_count_down_detail = findViewById(R.id.dialog_count_down_detail);
        weixin_layout = findViewById(R.id.weixin_layout);
        weixin_hao = findViewById(R.id.weixin_hao);
        weixin_text = findViewById(R.id.weixin_text);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);

        //考试时间
        if (info.ExamDateId == 0 || TextUtils.isEmpty(info.ExamDate) || "null".equals(info.ExamDate)) {
            dialog_time.setVisibility(View.GONE);
        } else {
            dialog_time.setVisibility(View.VISIBLE);
            // Keeps the text before the first "T", so a value such as "aTb" shows "a" and the part
            // after the T is dropped.
            String[] ExamDate = info.ExamDate.split("T");
            if (ExamDate != null && ExamDate.length > 0) {
                dialog_time.setText(ExamDate[0]);
            } else {
                dialog_time.setVisibility(View.GONE);
            }
        }
        //考试详细时间
        if (TextUtils.isEmpty(info.ExamDateComment) || "null".equals(info.ExamDateComment)) {
            dialog_count_down_detail.setVisibility(View.GONE);
        } else {
            dialog_count_down_detail.setText(info.ExamDateComment);
            dialog_count_down_detail.setVisibility(View.VISIBLE);
        }
        // The WeChat block and the custom button text appear only when ResourceState is not 0 and
        // the WeChat id is neither empty nor "null". Otherwise the button reads 知道了.
        if (info.ResourceState == 0) {
            weixin_layout.setVisibility(View.GONE);
            submit.setText("知道了");
        } else {
            if (TextUtils.isEmpty(wechat) || "null".equals(wechat)) {
                weixin_layout.setVisibility(View.GONE);
                submit.setText("知道了");
            } else {
                weixin_layout.setVisibility(View.VISIBLE);
                weixin_hao.setText("加微信：" + wechat);
                weixin_text.setText(info.GuideText);
                submit.setText(info.ButtonText);
            }

        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Repeats the visibility test from initView, so the listener fires only when the
                // WeChat block was visible. The dialog is dismissed in every case.
                if (info.ResourceState == 0 || TextUtils.isEmpty(wechat) || "null".equals(wechat)) {
                } else {
                    if (mListener != null) {
                        mListener.onAddWeiXin();
                    }
                }
                dismiss();
                break;

            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }


}
