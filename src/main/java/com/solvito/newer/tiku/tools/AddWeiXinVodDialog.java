/*
 * Shows a full-screen dialog with a head master's avatar, name and WeChat ID and an eight-second
 * countdown that auto-accepts. The constructor builds the views, starts a Timer that posts message
 * 0 to TimerHandler each second, and shows the dialog. A tick updates the label or, at zero,
 * dismisses and calls Listener.onAddWeiXin, as the submit button does. The close button and
 * outside touches only dismiss, and every dismissal cancels the timer and clears pending ticks.
 */
package com.solvito.newer.tiku.tools;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.alipay.Keys;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.tiku.info.HeadMasterInfo;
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

public class AddWeiXinVodDialog extends Dialog implements View.OnClickListener {

	private HeadMasterInfo mHeadMasterInfo;
	private Context mContext;
	private ImageView close;
	private TextView submit, time, teacher_name, weixin_hao;
	private CircleImageView head;
	private Timer mTimer;
	private Listener mListener;
	/**
	 * Shown and then decremented per tick: the label goes from 8s to 1s, and the ninth tick sees
	 * 0, dismisses and calls the listener.
	 */
	private int countdown = 8;
	/**
	 * Source code passed to the WeChat statistics call.
	 */
	private int source;

	public AddWeiXinVodDialog(Context context, HeadMasterInfo mHeadMasterInfo, int source, Listener mListener) {
		super(context, R.style.upgrade_dialog);
		this.mHeadMasterInfo = mHeadMasterInfo;
		this.mListener = mListener;
		this.source = source;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Has to precede setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.add_weixin_chapter_dialog);
		setCanceledOnTouchOutside(true);
		initView();
		// Covers every way the dialog closes, so the timer thread stops and no queued tick can
		// dismiss again or call the listener.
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
		// Created before show(). The first tick fires immediately on the timer thread and reaches
		// the label through the handler.
		mTimer = createTimer();
		show();
	}

	private void initView() {
		close = findViewById(R.id.close);
		close.setOnClickListener(this);

		head = findViewById(R.id.head);
		// Null or empty avatars become "", and other values are trimmed. The emptiness check comes
		// first because trim on null would throw.
		String tempAvatar = "";
		if (!TextUtils.isEmpty(mHeadMasterInfo.avatar)) {
			tempAvatar = mHeadMasterInfo.avatar.trim();
		}
		ExamApplication.imageLoader.displayImage(tempAvatar, head, Utils.optionshead);

		teacher_name = findViewById(R.id.teacher_name);
		teacher_name.setText(mHeadMasterInfo.masterName);

		time = findViewById(R.id.time);

		weixin_hao = findViewById(R.id.weixin_hao);
		weixin_hao.setText(mHeadMasterInfo.weChat);

		submit = findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancelling before dismiss keeps a queued tick from calling onAddWeiXin a second time.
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
		// Dismisses without calling the listener; the countdown is stopped by the dismiss
		// listener.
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

		dismiss();
		WeChatStatisticsUtils.getInstence().execute(mContext, source, 2);

		IWXAPI api = WXAPIFactory.createWXAPI(ExamApplication.getInstance(), Keys.APP_ID);
		api.registerApp(Keys.APP_ID);
		boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;

		if (!isPaySupported) {
			MyToast.show(mContext, "检查是否安装微信", 1);
		} else {
			MobclickAgent.onEvent(mContext, "V4_open_wexin");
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
	 * Bound to the creating thread's Looper, so the label and dismiss run there rather than on the
	 * Timer thread.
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
		// Restarts the count at 8, then schedules ticks at 0 ms and every 1000 ms afterwards.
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
