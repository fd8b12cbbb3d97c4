/*
 * Fills the result page from the type, ordername, time and duration extras, and closes on its
 * button.
 */
package com.solvito.newer.tiku.test_activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvito.wantiku.R;

/** Shows the order it is handed: type (2: paid in full by 元宝 or upgrade credit), ordername, time, duration. */
public class SecurePayResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secure_pay_result);
		// Any type other than 2, including a missing one, which reads as 0, keeps the layout's own
		// title.
		if (getIntent().getIntExtra("type", 0) == 2) {
			((TextView) findViewById(R.id.result_title)).setText("开通成功（已抵扣，无需支付）");
		}
		((TextView) findViewById(R.id.result_ordername)).setText("订单号：" + getIntent().getStringExtra("ordername"));
		((TextView) findViewById(R.id.result_time)).setText("开通内容：" + getIntent().getStringExtra("time"));
		((TextView) findViewById(R.id.result_duration)).setText("到期时间：" + getIntent().getStringExtra("duration"));
		// A missing string extra comes back null and shows as the text null after its label.
		findViewById(R.id.result_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
