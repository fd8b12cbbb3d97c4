/*
 * Shows up to three VIP price cards from a VipPriceInfo, tints them according to VipLevel and
 * highlights one selected card. The constructor picks the first recommended price as the starting
 * selection. onActivityCreated then calls initView, which finds the views and passes control to
 * setPrice to fill and style the cards. Tapping a card moves the highlight, stores the card's
 * index in current_price_position and reports it to the Listener given to the constructor.
 */
package com.solvito.newer.tiku.test_fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.bean.VipPri;
import com.solvito.newer.tiku.bean.VipPriceInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.List;

@SuppressLint({ "ValidFragment", "NewApi" })
public class VipPriceFragment extends Fragment implements View.OnClickListener {
	private Activity mActivity;
	private View mainView;
	private LayoutInflater mInflater;
	// Source of the card data and of VipLevel. mList1 refers to the same Prices list and is read
	// only by the constructor's search.
	private VipPriceInfo mPriceInfo;
	private List<VipPri> mList1;
	// yang1 to yang3 are given the same tint as price1 to price3 in setPrice.
	private TextView yang1;
	private TextView yang2;
	private TextView yang3;
	private TextView price1;
	private TextView price2;
	private TextView price3;
	private TextView price_info1;
	private TextView price_info2;
	private TextView price_info3;
	private RelativeLayout price_layout1;
	private RelativeLayout price_layout2;
	private RelativeLayout price_layout3;
	private TextView price_time1;
	private TextView price_time2;
	private TextView price_time3;

	private ImageView price_logo1;
	private ImageView price_logo2;
	private ImageView price_logo3;
	// Index into Prices of the highlighted card, which is 0 to 2 for a visible card. It starts at
	// 0, the constructor moves it to the first recommended price, and onClick moves it to the
	// tapped card.
	private int current_price_position = 0;
	private Listener mListener;

	public VipPriceFragment() {

	}

	// priceInfo must not be null, because its Prices list is read here before any view exists.
	// Example: if Prices holds three entries and only the second has IsRecommend, the loop stops
	// at n = 1 and the second card starts highlighted. If no entry is recommended, the first card
	// stays selected.
	public VipPriceFragment(VipPriceInfo priceInfo, Listener listener) {
		this.mPriceInfo = priceInfo;
		mList1 = mPriceInfo.Prices;
		// The break keeps the first recommended entry when more than one is marked.
		for (int n = 0; n < mList1.size(); n++) {
			if (mList1.get(n).IsRecommend) {
				current_price_position = n;
				break;
			}
		}
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// The view is kept in mainView because initView looks up the cards in it after
		// onActivityCreated.
		mainView = inflater.inflate(R.layout.fragment_price_scroll_layout, null);
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		initView();
	}

	private void initView() {
		price_layout1 = mainView.findViewById(R.id.price_layout1);
		price_layout2 = mainView.findViewById(R.id.price_layout2);
		price_layout3 = mainView.findViewById(R.id.price_layout3);
		// The fragment is the click listener for all three cards, and onClick tells them apart by
		// view id.
		price_layout1.setOnClickListener(this);
		price_layout2.setOnClickListener(this);
		price_layout3.setOnClickListener(this);
		
		price_logo1 = mainView.findViewById(R.id.price_logo1);
		price_logo2 = mainView.findViewById(R.id.price_logo2);
		price_logo3 = mainView.findViewById(R.id.price_logo3);
		
		price_time1 = mainView.findViewById(R.id.price_time1);
		price_time2 = mainView.findViewById(R.id.price_time2);
		price_time3 = mainView.findViewById(R.id.price_time3);
		
		yang1 = mainView.findViewById(R.id.yang1);
		yang2 = mainView.findViewById(R.id.yang2);
		yang3 = mainView.findViewById(R.id.yang3);
		
		price1 = mainView.findViewById(R.id.price1);
		price2 = mainView.findViewById(R.id.price2);
		price3 = mainView.findViewById(R.id.price3);
		
		price_info1 = mainView.findViewById(R.id.price_info1);
		price_info2 = mainView.findViewById(R.id.price_info2);
		price_info3 = mainView.findViewById(R.id.price_info3);
		setPrice();
	}
	// Fills the cards according to the size of Prices. With one, two or three entries, that many
	// cards are filled and shown and the rest are hidden; each card's logo shows only when its
	// entry is recommended. Any other size, including zero, sets no text or visibility and leaves
	// the cards as the layout defines them.
	private void setPrice() {
		if (mPriceInfo.Prices.size() == 1) {
			VipPri pri = mPriceInfo.Prices.get(0);
			price_time1.setText(pri.PriceTypeString);
			price1.setText(Utils.getNum(pri.Price));
			price_info1.setText(pri.ShowNote);
			price_layout1.setVisibility(View.VISIBLE);
			price_layout2.setVisibility(View.GONE);
			price_layout3.setVisibility(View.GONE);
			if (pri.IsRecommend) {
				price_logo1.setVisibility(View.VISIBLE);
			}else {
				price_logo1.setVisibility(View.GONE);
			}
		}else if (mPriceInfo.Prices.size() == 2) {
			VipPri pri = mPriceInfo.Prices.get(0);
			VipPri pri1 = mPriceInfo.Prices.get(1);
			price_time1.setText(pri.PriceTypeString);
			price_time2.setText(pri1.PriceTypeString);
			price1.setText(Utils.getNum(pri.Price));
			price2.setText(Utils.getNum(pri1.Price));
			price_info1.setText(pri.ShowNote);
			price_info2.setText(pri1.ShowNote);
			price_layout1.setVisibility(View.VISIBLE);
			price_layout2.setVisibility(View.VISIBLE);
			price_layout3.setVisibility(View.GONE);
			if (pri.IsRecommend) {
				price_logo1.setVisibility(View.VISIBLE);
			}else {
				price_logo1.setVisibility(View.GONE);
			}
			if (pri1.IsRecommend) {
				price_logo2.setVisibility(View.VISIBLE);
			}else {
				price_logo2.setVisibility(View.GONE);
			}
		}else if (mPriceInfo.Prices.size() == 3) {
			VipPri pri = mPriceInfo.Prices.get(0);
			VipPri pri1 = mPriceInfo.Prices.get(1);
			VipPri pri2 = mPriceInfo.Prices.get(2);
			price_time1.setText(pri.PriceTypeString);
			price_time2.setText(pri1.PriceTypeString);
			price_time3.setText(pri2.PriceTypeString);
			price1.setText(Utils.getNum(pri.Price));
			price2.setText(Utils.getNum(pri1.Price));
			price3.setText(Utils.getNum(pri2.Price));
			price_info1.setText(pri.ShowNote);
			price_info2.setText(pri1.ShowNote);
			price_info3.setText(pri2.ShowNote);
			price_layout1.setVisibility(View.VISIBLE);
			price_layout2.setVisibility(View.VISIBLE);
			price_layout3.setVisibility(View.VISIBLE);
			if (pri.IsRecommend) {
				price_logo1.setVisibility(View.VISIBLE);
			}else {
				price_logo1.setVisibility(View.GONE);
			}
			if (pri1.IsRecommend) {
				price_logo2.setVisibility(View.VISIBLE);
			}else {
				price_logo2.setVisibility(View.GONE);
			}
			if (pri2.IsRecommend) {
				price_logo3.setVisibility(View.VISIBLE);
			}else {
				price_logo3.setVisibility(View.GONE);
			}
		}
		
		// VipLevel picks the tint and the selected background: level 1 uses #EE7441 with bg1_s,
		// level 2 uses #ED5F53 with bg2_s, and level 4 uses #EBA128 with bg3_s. All three cards
		// are styled even when hidden. Every card is first reset to member_new_price_bg_n, then
		// only the card at current_price_position gets the selected background, and a position
		// above 2 highlights none. Example: level 2 with position 1 gives price_layout2 bg2_s and
		// the other two cards bg_n. Any other level leaves colors and backgrounds as in the
		// layout.
		switch (mPriceInfo.VipLevel) {
		case 1:
			yang1.setTextColor(Color.parseColor("#EE7441"));
			price1.setTextColor(Color.parseColor("#EE7441"));
			yang2.setTextColor(Color.parseColor("#EE7441"));
			price2.setTextColor(Color.parseColor("#EE7441"));
			yang3.setTextColor(Color.parseColor("#EE7441"));
			price3.setTextColor(Color.parseColor("#EE7441"));
			price_layout1.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout2.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout3.setBackgroundResource(R.drawable.member_new_price_bg_n);
			switch (current_price_position) {
			case 0:
				price_layout1.setBackgroundResource(R.drawable.member_new_price_bg1_s);
				break;
			case 1:
				price_layout2.setBackgroundResource(R.drawable.member_new_price_bg1_s);
				break;
			case 2:
				price_layout3.setBackgroundResource(R.drawable.member_new_price_bg1_s);
				break;
			default:
				break;
			}
			break;
		case 2:
			yang1.setTextColor(Color.parseColor("#ED5F53"));
			price1.setTextColor(Color.parseColor("#ED5F53"));
			yang2.setTextColor(Color.parseColor("#ED5F53"));
			price2.setTextColor(Color.parseColor("#ED5F53"));
			yang3.setTextColor(Color.parseColor("#ED5F53"));
			price3.setTextColor(Color.parseColor("#ED5F53"));
			price_layout1.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout2.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout3.setBackgroundResource(R.drawable.member_new_price_bg_n);
			switch (current_price_position) {
			case 0:
				price_layout1.setBackgroundResource(R.drawable.member_new_price_bg2_s);
				break;
			case 1:
				price_layout2.setBackgroundResource(R.drawable.member_new_price_bg2_s);
				break;
			case 2:
				price_layout3.setBackgroundResource(R.drawable.member_new_price_bg2_s);
				break;
			default:
				break;
			}
			break;
		case 4:
			yang1.setTextColor(Color.parseColor("#EBA128"));
			price1.setTextColor(Color.parseColor("#EBA128"));
			yang2.setTextColor(Color.parseColor("#EBA128"));
			price2.setTextColor(Color.parseColor("#EBA128"));
			yang3.setTextColor(Color.parseColor("#EBA128"));
			price3.setTextColor(Color.parseColor("#EBA128"));
			price_layout1.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout2.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout3.setBackgroundResource(R.drawable.member_new_price_bg_n);
			switch (current_price_position) {
			case 0:
				price_layout1.setBackgroundResource(R.drawable.member_new_price_bg3_s);
				break;
			case 1:
				price_layout2.setBackgroundResource(R.drawable.member_new_price_bg3_s);
				break;
			case 2:
				price_layout3.setBackgroundResource(R.drawable.member_new_price_bg3_s);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price_layout1:
			price_layout1.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout2.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout3.setBackgroundResource(R.drawable.member_new_price_bg_n);
			switch (mPriceInfo.VipLevel) {
			case 1:
				current_price_position = 0;
				price_layout1.setBackgroundResource(R.drawable.member_new_price_bg1_s);
				break;
			case 2:
				current_price_position = 0;
				price_layout1.setBackgroundResource(R.drawable.member_new_price_bg2_s);
				break;
			case 4:
				current_price_position = 0;
				price_layout1.setBackgroundResource(R.drawable.member_new_price_bg3_s);
				break;
			default:
				break;
			}
			// The listener is told about every tap, even one that does not change the index, such
			// as a second tap on the same card.
			mListener.refresh(current_price_position);
			
			break;
		case R.id.price_layout2:
			price_layout1.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout2.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout3.setBackgroundResource(R.drawable.member_new_price_bg_n);
			switch (mPriceInfo.VipLevel) {
			case 1:
				current_price_position = 1;
				price_layout2.setBackgroundResource(R.drawable.member_new_price_bg1_s);
				break;
			case 2:
				current_price_position = 1;
				price_layout2.setBackgroundResource(R.drawable.member_new_price_bg2_s);
				break;
			case 4:
				current_price_position = 1;
				price_layout2.setBackgroundResource(R.drawable.member_new_price_bg3_s);
				break;
			default:
				break;
			}
			mListener.refresh(current_price_position);
			break;
		case R.id.price_layout3:
			price_layout1.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout2.setBackgroundResource(R.drawable.member_new_price_bg_n);
			price_layout3.setBackgroundResource(R.drawable.member_new_price_bg_n);
			switch (mPriceInfo.VipLevel) {
			case 1:
				current_price_position = 2;
				price_layout3.setBackgroundResource(R.drawable.member_new_price_bg1_s);
				break;
			case 2:
				current_price_position = 2;
				price_layout3.setBackgroundResource(R.drawable.member_new_price_bg2_s);
				break;
			case 4:
				current_price_position = 2;
				price_layout3.setBackgroundResource(R.drawable.member_new_price_bg3_s);
				break;
			default:
				break;
			}
			mListener.refresh(current_price_position);
			break;

		default:
			break;
		}
		
	}
	
	// refresh receives the index into Prices of the card tapped last, or the earlier index when
	// VipLevel is not 1, 2 or 4.
	public interface Listener {
		public void refresh(int position);
	}
}
