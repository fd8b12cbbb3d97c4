/*
 * Bottom-anchored dialog for the end of a chapter preview that back presses and outside touches
 * cannot cancel. Only the close button and the bottom layout dismiss it, calling Listener.close or
 * Listener.reSee first. The VIP and buy buttons log an event and act, but they leave the dialog
 * showing. Callers must call show() themselves.
 */
package com.solvito.newer.tiku.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.test_activity.MemberActivityNew;
import com.solvito.tiku.util.VipUtils;
import com.solvito.wantiku.R;
import com.umeng.analytics.MobclickAgent;

public class ChapterAuditionDialog2 extends Dialog implements View.OnClickListener {

	private ImageView close;
	private TextView title, submit_btn, info_btn;
	private LinearLayout bottom_layout;
	private Activity mContext;

	private Listener mListener;

	public ChapterAuditionDialog2(Activity context, Listener listener) {
		super(context, R.style.upgrade_dialog);
		this.mContext = context;
		this.mListener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_chapter_audition2);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.AnimBottom);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Together with the empty onBackPressed, this leaves the close button and bottom layout as
		// the only exits.
		setCanceledOnTouchOutside(false);
		initView();
	}

	@Override
	public void onBackPressed() {
		// 去掉返回
	}

	private void initView() {

		close = findViewById(R.id.close);
		close.setOnClickListener(this);
		title = findViewById(R.id.title);
		submit_btn = findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		info_btn = findViewById(R.id.info_btn);
		info_btn.setOnClickListener(this);
		bottom_layout = findViewById(R.id.bottom_layout);
		bottom_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The callback runs before dismiss; no dismiss listener is set, so close fires only from
		// this button.
		case R.id.close:
			if (mListener != null) {
				mListener.close();
			}
			dismiss();
			break;
		// Starts the membership page at the chapter privilege's VIP level with source 60, without
		// dismissing, so the dialog is still there on return.
		case R.id.submit_btn:
			MobclickAgent.onEvent(mContext, "try_end_vip_click");

			Intent intent = new Intent(mContext, MemberActivityNew.class);
			intent.putExtra("currentPosition", VipUtils.getVipLevelByPrivilege(VipUtils.Chapter));
			intent.putExtra("source", 60);
			mContext.startActivity(intent);
			break;
		case R.id.info_btn:
			// Delegates buying to the caller and keeps the dialog open.
			MobclickAgent.onEvent(mContext, "try_end_buy_click");

			if (null != mListener) {
				mListener.goToBuy();
			}
			break;
		// Notifies reSee, then dismisses; this is the only exit other than the close button.
		case R.id.bottom_layout:
			if (mListener != null) {
				mListener.reSee();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface Listener {
		/************************************* 关闭按钮 ************************************************/
		public void close();

		/**************************** 免费看超页面回调 **********************************/
		public void goToBuy();

		public void reSee();
	}
}
