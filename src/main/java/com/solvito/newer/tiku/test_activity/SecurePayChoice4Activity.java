package com.solvito.newer.tiku.test_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import org.json.JSONObject;

import billing.BillingStandIn;

/**
 * The payment choice for an order (extras Price and post, the order reply). Payment is billing,
 * which isn't rebuilt: the pay button asks the billing stand-in and hands its answer back to the
 * caller (RESULT_OK and paid=true when paid).
 */
public class SecurePayChoice4Activity extends Activity {
	private double price;
	private String orderName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secure_pay_choice4);
		// 0 when no Price extra was passed.
		price = getIntent().getDoubleExtra("Price", 0);
		// A missing or malformed post extra, or one without OrderName, throws here and leaves
		// orderName empty.
		try {
			orderName = new JSONObject(getIntent().getStringExtra("post")).getString("OrderName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.pay_order)).setText("订单号：" + orderName);
		((TextView) findViewById(R.id.pay_price)).setText("¥" + Utils.getNum(price));
		findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean paid = BillingStandIn.pay(orderName, price);
				MyToast.show(SecurePayChoice4Activity.this, paid ? "支付成功" : "未支付", 0);
				// The result code and the paid extra always agree, so callers may read either one.
				setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("paid", paid));
				finish();
			}
		});
	}
}
