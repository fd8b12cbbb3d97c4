/*
 * Bottom-anchored dialog that tells the user how long a paid chapter can be previewed, using
 * ExamApplication.mChapterShiTingInfo. It offers the membership page or a buy callback. Callers
 * must call show() themselves. Each button logs an analytics event, and the dismiss listener calls
 * Listener.close on every dismissal, including the delayed ones after the VIP and buy actions.
 */
package com.solvito.newer.tiku.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.test_activity.MemberActivityNew;
import com.solvito.tiku.util.VipUtils;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

public class ChapterAuditionDialog extends Dialog implements View.OnClickListener {

	private ImageView close;
	private TextView title, submit_btn, info_btn;

	private Activity mContext;

	private Listener mListener;

	public ChapterAuditionDialog(Activity context, Listener listener) {
		super(context, R.style.upgrade_dialog);
		this.mContext = context;
		this.mListener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_chapter_audition);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.AnimBottom);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {

		close = findViewById(R.id.close);
		close.setOnClickListener(this);
		title = findViewById(R.id.title);
		// TrialLimitLength counts seconds. Whole minutes are shown as minutes, so 180 shows 3
		// minutes, while 90 is not a multiple of 60 and shows as 90 seconds.
		if (ExamApplication.mChapterShiTingInfo.TrialLimitLength % 60 == 0) {
			title.setText("付费章节可试看" + ExamApplication.mChapterShiTingInfo.TrialLimitLength / 60 + "分钟");
		} else {
			title.setText("付费章节可试看" + ExamApplication.mChapterShiTingInfo.TrialLimitLength + "秒");
		}
		submit_btn = findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		info_btn = findViewById(R.id.info_btn);
		// Setting the flags replaces the paint's existing ones, so anti-aliasing is turned back on
		// after the underline.
		info_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		info_btn.getPaint().setAntiAlias(true);
		info_btn.setOnClickListener(this);

		// Logged when the dialog is constructed, not when it is shown.
		MobclickAgent.onEvent(mContext, "try_pop_pv");

		// 关闭回调
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mListener != null) {
					mListener.close();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			MobclickAgent.onEvent(mContext, "try_pop_close_click");
			dismiss();
			break;
		case R.id.submit_btn:
			MobclickAgent.onEvent(mContext, "try_pop_vip_click");

			Intent intent = new Intent(mContext, MemberActivityNew.class);

			// Opens the membership page at the VIP level that grants the chapter privilege, with
			// source code 60.
			intent.putExtra("currentPosition", VipUtils.getVipLevelByPrivilege(VipUtils.Chapter));
			intent.putExtra("source", 60);
			mContext.startActivity(intent);
			// Dismissal waits 200 ms after starting the activity, on the current thread's Looper.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					dismiss();
				}
			}, 200);
			break;
		case R.id.info_btn:
			MobclickAgent.onEvent(mContext, "try_pop_buy_click");

			// The buy action is left to the caller, and the dialog dismisses itself 200 ms later
			// either way.
			if (null != mListener) {
				mListener.goToBuy();

			}
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					dismiss();
				}
			}, 200);
			break;
		default:
			break;
		}
	}

	public interface Listener {
		public void goToBuy();

		public void close();
	}
}
