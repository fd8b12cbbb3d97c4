/*
 * Shows a full-screen dialog with a head master's avatar, name and WeChat ID, a caller-supplied
 * title and button text, and an eight-second countdown. The constructor builds the views, starts a
 * java.util.Timer that posts message 0 to TimerHandler once a second, and shows the dialog, so
 * callers only construct it. Each tick either updates the countdown label or, at zero, dismisses
 * and fires Listener.onAddWeiXin, the same outcome as the submit button. The close button and
 * outside touches only dismiss, and any dismissal cancels the timer and clears pending ticks.
 */
package com.solvito.newer.tiku.tools;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.tiku.info.HeadMasterInfo;
import com.solvito.tiku.util.MasterIdCountRunnable;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.WeChatStatisticsUtils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class AddWeiXinReportDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private ImageView mClose;
	private TextView submit, time, teacher_name, title_content, weixin_hao;
	private CircleImageView mHead;
	private HeadMasterInfo mHeadMasterInfo = null;
	private Timer mTimer;
	private String title;
	private String button;
	private int SourceType;
	Listener mListener;
	/**
	 * Seconds left, shown and then decremented on each tick. The label runs from 8s down to 1s,
	 * and the ninth tick, about eight seconds after showing, finds 0 and auto-accepts.
	 */
	private int countdown = 8;

	public AddWeiXinReportDialog(Context context, HeadMasterInfo mHeadMasterInfo, String title, String button, int SourceType, Listener mListener) {
		super(context, R.style.upgrade_dialog);
		this.mHeadMasterInfo = mHeadMasterInfo;
		this.title = title;
		this.button = button;
		this.SourceType = SourceType;
		this.mListener = mListener;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.add_weixin_report_dialog);
		setCanceledOnTouchOutside(true);
		initView();
		// Dismissal by any route (close, outside touch, back, countdown, submit) stops the timer
		// thread and drops queued ticks, so no later tick can call dismiss or the listener again.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mTimer != null)
					mTimer.cancel();
				if (TimerHandler != null) {
					TimerHandler.removeCallbacksAndMessages(null);
				}
			}
		});
		// The timer starts before show(). Its first tick has zero delay but still goes through the
		// handler, so the first label update happens on the handler's thread.
		mTimer = createTimer();
		show();
	}

	private void initView() {
		title_content = findViewById(R.id.title_content);
		title_content.setText(title);

		mClose = findViewById(R.id.close);
		mClose.setOnClickListener(this);

		mHead = findViewById(R.id.head);
		ExamApplication.imageLoader.displayImage(mHeadMasterInfo.avatar, mHead, Utils.optionshead);

		teacher_name = findViewById(R.id.teacher_name);
		teacher_name.setText(mHeadMasterInfo.masterName);

		time = findViewById(R.id.time);

		weixin_hao = findViewById(R.id.weixin_hao);
		weixin_hao.setText(mHeadMasterInfo.weChat);

		submit = findViewById(R.id.submit);
		submit.setText(button);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Stopping the countdown before dismissing keeps a tick that is already queued from firing
		// onAddWeiXin a second time.
		case R.id.submit:
			if (mTimer != null)
				mTimer.cancel();
			if (TimerHandler != null) {
				TimerHandler.removeCallbacksAndMessages(null);
			}
			dismiss();
			if (mListener != null)
				mListener.onAddWeiXin();
			break;
		// Only dismisses; the dismiss listener stops the countdown and onAddWeiXin is not called.
		case R.id.close:
			dismiss();
			break;
		}
	}

	public interface Listener {

		public void onAddWeiXin();
	}

	@SuppressWarnings("unused")
	private void openWeixin() {
		WeChatStatisticsUtils.getInstence().execute(mContext, SourceType, 2);

		dismiss();
		IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
		api.registerApp(Keys.APP_ID);
		boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;

		if (!isPaySupported) {
			MyToast.show(mContext, "检查是否安装微信", 1);
		} else {
			MobclickAgent.onEvent(mContext, "V4_open_wexin");
			Utils.executeTask(new MasterIdCountRunnable(mHeadMasterInfo.masterId, 2));
			Intent intent = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			mContext.startActivity(intent);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the dialog, so views
	 * are touched only there and never from the Timer's own thread.
	 */
	Handler TimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (countdown == 0) {
					mTimer.cancel();
					dismiss();
					if (mListener != null)
						mListener.onAddWeiXin();
				} else {
					time.setText(countdown + "s");
					countdown--;
				}
				break;
			default:
				break;
			}
		}
	};

	private Timer createTimer() {
		// Resetting here makes every new timer start from 8. The task runs at 0 ms and then every
		// 1000 ms on the Timer's background thread.
		countdown = 8;
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
		return timer;
	}
}
