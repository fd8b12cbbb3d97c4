package com.solvito.newer.tiku.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solvito.wantiku.R;

/**
 * Explains a membership upgrade: from and to level, remaining days, their credit, the new
 * duration, the amount to pay, the new end date and the formula. Type 1: the credit pays part of
 * the price; type 2: the credit covers it and buys extra days. Parts may hold font tags.
 */
public class VipUpgradeDialog extends Dialog {
	private String[] texts;
	private int type;

	public VipUpgradeDialog(Context context, String fromLevel, String toLevel,
			String remainDays, String credit, String duration, String pay,
			String time, String formula, int type) {
		super(context, R.style.upgrade_dialog);
		// Order must match ids in onCreate: texts[i] goes to ids[i].
		texts = new String[] { fromLevel + " → " + toLevel, remainDays, credit,
				duration, pay, "到期时间：" + time, formula };
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_vip_upgrade);
		// Same order as texts. Any type but 1 shows the type-2 formula. Type 1 example: 100 days
		// left of 360 bought for 360 gives a credit of 100. Type 2 example: credit 300, new price
		// 200 for 100 days gives (300-200)/(200/100) = 50 days.
		int[] ids = { R.id.upgrade_level, R.id.upgrade_remain, R.id.upgrade_credit,
				R.id.upgrade_duration, R.id.upgrade_pay, R.id.upgrade_time, R.id.upgrade_formula };
		for (int i = 0; i < ids.length; i++) {
			((TextView) findViewById(ids[i])).setText(Html.fromHtml(texts[i]));
		}
		((TextView) findViewById(R.id.upgrade_formula_title)).setText(type == 1
				? "折现金额 = 剩余天数*(原付金额/原购天数)"
				: "赠送天数 = (折现金额-新价格)/(新价格/新时长)");
		findViewById(R.id.upgrade_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
