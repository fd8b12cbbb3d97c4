/*
 * Success notice naming the current subject's parent exam and the privilege level mType, with the
 * end date shown exactly as passed in. The confirm button calls the Listener, if any, then
 * dismisses; the close button or a touch outside only dismisses, without calling it.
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

public class KaBaoJiHuoSucDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Listener mListener;
    private ImageView close;
    private TextView submit_btn, info, info2;
    private int mType = 0;
    private String mEndTime = "";


    public KaBaoJiHuoSucDialog(Context context,int type,String endTime, Listener listener) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        mListener = listener;
        mType = type;
        mEndTime = endTime;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_kabao_jihuo_suc);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        initView();
    }

    private void initView() {

        close = findViewById(R.id.close);
        info = findViewById(R.id.info);
        info2 = findViewById(R.id.info2);
        submit_btn = findViewById(R.id.submit_btn);

        close.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        // The text uses ExamApplication.subjectParentName as it is when the dialog is built, plus
        // the level name from VipUtils.
        info.setText("您的" + ExamApplication.subjectParentName+"万题库"+ VipUtils.getPrivilegeName(mType));
        info2.setText("到期时间："+mEndTime);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.submit_btn:
                // A null listener is allowed; the dialog still closes.
                if (mListener != null) {
                    mListener.submit();
                }
                dismiss();
                break;
        }

    }

    public interface Listener {
        void submit();
    }
}
