/*
 * Dialog asking a member of the given level to add their head teacher on WeChat, and on confirm
 * opening a WeChat mini program through the WeChat Open SDK. MiniProgram builds the mini program
 * path from the subject, area and login state held in ExamApplication, then sends a launch request
 * for the release build. The close button or a touch outside only dismisses.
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
import com.solvito.tiku.config.VersionConfig;
import com.solvito.tiku.util.LogUtil;
import com.solvito.tiku.util.VipUtils;
import com.solvito.wantiku.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class KaBaoJiHuoWeiXinDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView close;
    private TextView submit_btn, info;
    private int type;


    public KaBaoJiHuoWeiXinDialog(Context context, int type) {
        super(context, R.style.upgrade_dialog);
        mContext = context;
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_kabao_jihuo_weixin);
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        initView();
    }

    private void initView() {

        close = findViewById(R.id.close);
        submit_btn = findViewById(R.id.submit_btn);
        info = findViewById(R.id.info);

        info.setText("尊敬的" + VipUtils.getPrivilegeName(type) + "用户，请尽快添加班主任微信，帮您开通对应考试的课程");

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
                // The launch request is sent before the dialog closes; no result of it is checked
                // here.
                MiniProgram();
                dismiss();
                break;
        }

    }

    public void MiniProgram() {
        // Both area ids default to 0; subject parent 432 supplies a province id and 715 an
        // institution area id instead, the only two special cases here.
        int provinceId = 0;
        String districtId = "0";
        if (ExamApplication.subjectParentId == 432) {
            provinceId = ExamApplication.getProvinceID();
        } else if (ExamApplication.subjectParentId == 715) {
            districtId = ExamApplication.getShiYeDWAreID();
            provinceId = 0;
        } else {
            provinceId = 0;
        }

        // The third entry of the share id array is the Open Platform AppID used to create the API
        // handle.
        String APP_ID = VersionConfig.getShareIds()[2];  // 微信开放平台 AppID
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_USER_NAME"; //班主任小程序
        String path = "/pages/OfficialAccounts/OfficialAccounts?IsShare=1&from=vast_vip";
        // Guest accounts get no token in the path.
        if (!ExamApplication.getAccountInfo().isTourist)//登录用户
            path += "&token=" + ExamApplication.Token;
        path += "&SubjectParentId=" + ExamApplication.subjectParentId;
        path += "&SubjectLevel=" + ExamApplication.getSubjectLevel();
        path += "&SubjectId=" + ExamApplication.getSubjectID();
        path += "&SubjectParentName=" + ExamApplication.subjectParentName;
        path += "&SubjectName=" + ExamApplication.getExamSubjectName();
        // UserAreaId and InstitutionAreaId carry the two area ids chosen above, 0 when not set.
        path += "&UserAreaId=" + provinceId;
        path += "&InstitutionAreaId=" + districtId;
        path += "&type=27";
        // 日志中隐藏 token
        LogUtil.print("FindNewFragment ", path.replaceAll("token=[^&]*", "token=***"));

        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可以选择打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
