/*
 * Shows a bottom-anchored sheet for buying a VIP level. The user picks one of three level ids (1,
 * 2 and 4), a price option within that level, and whether to apply a coin balance, and an order is
 * then created on the server. The level tabs and a ViewPager of VipPriceFragment pages stay in
 * step through currentPosition, which holds a level id; current1_price_p, current2_price_p and
 * current3_price_p keep the chosen price index for each level. Every change (tab tap, page swipe,
 * price pick or coin toggle) ends in setPricePanel, which recomputes the button text, the shown
 * deduction and the Deduct field that createForm later posts. createForm runs the request off the
 * UI thread and opens a result screen or a payment screen depending on the amount the server says
 * is due, while a one-second Timer drives a promotional countdown label.
 */
package com.solvito.newer.tiku.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.VipNewInfo;
import com.solvito.newer.tiku.bean.VipPri;
import com.solvito.newer.tiku.bean.VipPriceInfo;
import com.solvito.newer.tiku.dialog.VipUpgradeDialog;
import com.solvito.newer.tiku.test_activity.SecurePayChoice4Activity;
import com.solvito.newer.tiku.test_activity.SecurePayResultActivity;
import com.solvito.newer.tiku.test_fragment.VipPriceFragment;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.wantiku.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the tabs, the upgrade hint row, the coin checkbox and label,
 * and the buy button. Its state lives in fields changed on the UI thread, except the order fields,
 * which createForm's background task writes.
 */
public class MemberNewBuyDialog extends DialogFragment implements
		OnClickListener {
	/**
	 * Host activity used for the loading dialog, toasts, resources and launching the payment
	 * screens; createForm keeps using it after this fragment has been dismissed.
	 */
	private Activity	mContext;
	private View			mMainView;
	/**
	 * 选择哪个会员
	 */
	private RelativeLayout	member1;
	/**
	 * 功勋会员
	 */
	private RelativeLayout	member2;
	/**
	 * Tab for level 4, as member1 and member2 are for levels 1 and 2. setNavLayout only ever makes
	 * tabs visible, so a tab for a level missing from the configuration keeps the visibility the
	 * layout gives it.
	 */
	private RelativeLayout	member3;
	/**
	 * 轻享会员
	 */
	private TextView		nav_title1;
	private TextView		nav_title2;
	private TextView		nav_title3;
	private ImageView		nav_title_logo1;
	private ImageView		nav_title_logo2;
	private ImageView		nav_title_logo3;
	private View			line1;
	private View			line2;
	private View			line3;
	private LinearLayout	upgrade_layout;
	private TextView		upgrade_tv;
	private RelativeLayout	yuanbao_layout;
	private ImageView		yuanbao_duihao;
	private TextView		yuanbao;
	private TextView		jian_jiangjin;
	private TextView		buy_text;
	private ViewPager		mViewPager;
	private Dialog			dialog;
	private MyDialog		mMyDialog;
	/**
	 * Holds the selected VIP level id (1, 2 or 4), not a pager index. setNav, setPricePanel and
	 * refreshVipTime switch on exactly these three values, so any other value leaves the tabs, the
	 * panel and the countdown text unchanged.
	 */
	private int				currentPosition	= 1;
	private VipPriceFragment	fragment1;
	private VipPriceFragment	fragment2;
	private VipPriceFragment	fragment3;
	private ArrayList<Fragment>	list				= null;
	private MyPagerAdapter	mMyPagerAdapter;
	private Timer			mTimer;
	private TextView		vip_lijian_tv_bottom;
	/**
	 * Selected index into each level's Prices list, for levels 1, 2 and 4 respectively. The
	 * constructor sets them to the recommended option, and the VipPriceFragment callbacks update
	 * them.
	 */
	private int				current1_price_p	= 0;
	private int				current2_price_p	= 0;
	private int				current3_price_p	= 0;
	/**
	 * Price lists per level, one per pager page in list order; the constructor replaces this
	 * initial empty list with the caller's list.
	 */
	private List<VipPriceInfo>	mPriceInfoList	= new ArrayList<VipPriceInfo>();
	/**
	 * Level configuration from the application. Its index order translates pager positions into
	 * level ids, so it must line up page for page with mPriceInfoList.
	 */
	private List<VipNewInfo> mVipNewInfoLists;
	/**
	 * 订单返回的信息
	 */
	protected String				ordername, time, duration;
	/**
	 * 是否选中元宝抵扣
	 */
	private boolean				isCheckYuanBao		= true;
	/**
	 * 订单来源
	 */
	private int					source				= 0;
	/**
	 * 抵扣的金额
	 */
	private double				Deduct				= 0;
	/**
	 * Coin balance available for deduction, clamped to zero or more in the constructor; any value
	 * above zero makes the coin row visible in setPricePanel.
	 */
	public double				elseMoney			= 0;

	/**
	 * 实际支付需要的金额
	 */
	protected double			zhifumoney;

	/**
	 * Callback to the opener; success is called only when the server reports an order with nothing
	 * left to pay.
	 */
	public interface Listener {
		void success();
	}

	/**
	 * May be null; createForm checks it before calling.
	 */
	Listener	mListener;

	/**
	 * Takes its data through constructor parameters, so the fields are filled only when this
	 * constructor runs. For each price list of level 1, 2 or 4 it stores the index of the
	 * recommended price. The loop does not break, so if several prices are flagged the last one
	 * wins; with none flagged the index stays 0.
	 */
	public MemberNewBuyDialog(Activity context, int currentPosition,
			int source, double elseMoney, List<VipPriceInfo> vipNewInfoLists, Listener l) {
		mContext = context;
		mListener = l;
		this.elseMoney = elseMoney;
		this.source = source;
		// A negative balance is treated as no balance, so the elseMoney > 0 checks in
		// setPricePanel hide the coin row and force Deduct to 0.
		if (this.elseMoney < 0) {
			this.elseMoney = 0;
		}
		this.currentPosition = currentPosition;
		// The configuration list is read once, at construction, and reused by setNavLayout,
		// setViewPager and the page listener.
		mVipNewInfoLists = ExamApplication.VipPrivilege.getVipSubjectConfig().getConfigs();
		mPriceInfoList = vipNewInfoLists;
		for (int m = 0; m < mPriceInfoList.size(); m++) {
			if (mPriceInfoList.get(m).VipLevel == 1) {
				for (int i = 0; i < mPriceInfoList.get(m).Prices.size(); i++) {
					if (mPriceInfoList.get(m).Prices.get(i).IsRecommend)
						current1_price_p = i;
				}
			}
			if (mPriceInfoList.get(m).VipLevel == 2) {
				for (int i = 0; i < mPriceInfoList.get(m).Prices.size(); i++) {
					if (mPriceInfoList.get(m).Prices.get(i).IsRecommend)
						current2_price_p = i;
				}
			}
			if (mPriceInfoList.get(m).VipLevel == 4) {
				for (int i = 0; i < mPriceInfoList.get(m).Prices.size(); i++) {
					if (mPriceInfoList.get(m).Prices.get(i).IsRecommend)
						current3_price_p = i;
				}
			}
		}
	}

	/**
	 * Applies the dialog theme; DialogFragment only honours setStyle before its dialog is created,
	 * which is why it happens in onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.upgrade_dialog);
	}

	/**
	 * Configures the window as a full-width sheet anchored to the bottom with a slide animation,
	 * lets a tap outside cancel it, and then builds the content.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.dialog_member_new_buy, container,
				false);
		// Must run before the dialog receives its content view, which DialogFragment attaches only
		// after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		// Set straight after setGravity(BOTTOM), this gravity takes its place.
		getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
		getDialog().getWindow().setWindowAnimations(R.style.AnimBottom);
		getDialog().setCanceledOnTouchOutside(true);
		initView(mMainView);
		return mMainView;
	}

	/**
	 * Binds the views, starts the countdown timer if needed, builds one VipPriceFragment per price
	 * list entry, and then selects the initial page and tab.
	 */
	private void initView(View view) {
		mMyDialog = new MyDialog(mContext, R.style.dialog, true);
		// The countdown label and its timer appear only when IsOldPeople is false and the
		// application's limit countdown is still positive.
		vip_lijian_tv_bottom = view
				.findViewById(R.id.vip_lijian_tv_bottom);
		/*** 活动的定时器 ***/
		if (!ExamApplication.IsOldPeople
				&& ExamApplication.VipPrivilege.getLimitCountDown() > 0) {
			// The null check keeps a second timer from being started if initView runs again on the
			// same instance.
			if (mTimer == null) {
				mTimer = createNewTimer();
			}
			vip_lijian_tv_bottom.setVisibility(View.VISIBLE);
		} else {
			vip_lijian_tv_bottom.setVisibility(View.GONE);
		}
		member1 = view.findViewById(R.id.member1);
		member2 = view.findViewById(R.id.member2);
		member3 = view.findViewById(R.id.member3);
		member1.setOnClickListener(this);
		member2.setOnClickListener(this);
		member3.setOnClickListener(this);
		nav_title1 = view.findViewById(R.id.nav_title1);
		nav_title2 = view.findViewById(R.id.nav_title2);
		nav_title3 = view.findViewById(R.id.nav_title3);
		nav_title_logo1 = view.findViewById(R.id.nav_title_logo1);
		nav_title_logo2 = view.findViewById(R.id.nav_title_logo2);
		nav_title_logo3 = view.findViewById(R.id.nav_title_logo3);
		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);
		line3 = view.findViewById(R.id.line3);
		upgrade_layout = view.findViewById(R.id.upgrade_layout);
		upgrade_layout.setOnClickListener(this);
		upgrade_tv = view.findViewById(R.id.upgrade_tv);
		yuanbao_layout = view.findViewById(R.id.yuanbao_layout);
		yuanbao_duihao = view.findViewById(R.id.yuanbao_duihao);
		yuanbao_duihao.setOnClickListener(this);
		yuanbao = view.findViewById(R.id.yuanbao);
		yuanbao.setOnClickListener(this);
		jian_jiangjin = view.findViewById(R.id.jian_jiangjin);
		buy_text = view.findViewById(R.id.buy_text);
		buy_text.setOnClickListener(this);
		mViewPager = view.findViewById(R.id.price_view_pager);
		list = new ArrayList<Fragment>();
		// Only list sizes 1, 2 and 3 produce pages, and any other size leaves the adapter empty.
		// Every callback below has the same body: the picked index goes into the slot for
		// currentPosition, so it is stored under whichever level is selected when the page reports
		// it, and the panel is then redrawn.
		if (mPriceInfoList.size() == 1) {
			fragment1 = new VipPriceFragment(mPriceInfoList.get(0),
					new VipPriceFragment.Listener() {

						@Override
						public void refresh(int _position) {
							switch (currentPosition) {
							case 1:
								current1_price_p = _position;
								break;
							case 2:
								current2_price_p = _position;
								break;
							case 4:
								current3_price_p = _position;
								break;
							}
							setPricePanel(currentPosition);
						}
					});

			list.add(fragment1);
		} else if (mPriceInfoList.size() == 2) {
			fragment1 = new VipPriceFragment(mPriceInfoList.get(0),
					new VipPriceFragment.Listener() {

						@Override
						public void refresh(int _position) {
							switch (currentPosition) {
							case 1:
								current1_price_p = _position;
								break;
							case 2:
								current2_price_p = _position;
								break;
							case 4:
								current3_price_p = _position;
								break;
							}
							setPricePanel(currentPosition);
						}
					});
			fragment2 = new VipPriceFragment(mPriceInfoList.get(1),
					new VipPriceFragment.Listener() {

						@Override
						public void refresh(int _position) {
							switch (currentPosition) {
							case 1:
								current1_price_p = _position;
								break;
							case 2:
								current2_price_p = _position;
								break;
							case 4:
								current3_price_p = _position;
								break;
							}
							setPricePanel(currentPosition);
						}
					});
			list.add(fragment1);
			list.add(fragment2);
		} else if (mPriceInfoList.size() == 3) {
			fragment1 = new VipPriceFragment(mPriceInfoList.get(0),
					new VipPriceFragment.Listener() {

						@Override
						public void refresh(int _position) {
							switch (currentPosition) {
							case 1:
								current1_price_p = _position;
								break;
							case 2:
								current2_price_p = _position;
								break;
							case 4:
								current3_price_p = _position;
								break;
							}
							setPricePanel(currentPosition);
						}
					});
			fragment2 = new VipPriceFragment(mPriceInfoList.get(1),
					new VipPriceFragment.Listener() {

						@Override
						public void refresh(int _position) {
							switch (currentPosition) {
							case 1:
								current1_price_p = _position;
								break;
							case 2:
								current2_price_p = _position;
								break;
							case 4:
								current3_price_p = _position;
								break;
							}
							setPricePanel(currentPosition);
						}
					});
			fragment3 = new VipPriceFragment(mPriceInfoList.get(2),
					new VipPriceFragment.Listener() {

						@Override
						public void refresh(int _position) {
							switch (currentPosition) {
							case 1:
								current1_price_p = _position;
								break;
							case 2:
								current2_price_p = _position;
								break;
							case 4:
								current3_price_p = _position;
								break;
							}
							setPricePanel(currentPosition);
						}
					});
			list.add(fragment1);
			list.add(fragment2);
			list.add(fragment3);
		}

		mMyPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mMyPagerAdapter);
		// The initial page is the first entry whose VipLevel equals the starting level. With no
		// match the pager stays on page 0 while the tabs still show the starting level.
		int viewPagerPosition = 0;
		
		for (int i = 0; i < mPriceInfoList.size(); i++) {
			if (mPriceInfoList.get(i).VipLevel == currentPosition) {
				viewPagerPosition = i;
				break;
			}
		}
		// A limit of 3 covers every page this dialog can build, so no page is destroyed while
		// swiping between them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Maps the page index to a level id through the configuration list, not
				// mPriceInfoList, so both lists must name the levels in the same order.
				currentPosition = mVipNewInfoLists.get(position).getLevelId();
				setCurrentPosition(currentPosition);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Called after the listener is attached, so selecting any page other than 0 also runs
		// onPageSelected. The explicit setCurrentPosition below covers page 0, where no callback
		// fires.
		mViewPager.setCurrentItem(viewPagerPosition);
		
		setNavLayout();
		setCurrentPosition(currentPosition);
		
	}

	/**
	 * 切换到对应会员的页面
	 */
	private void setViewPager(int currentPosition) {
		// Looks up the page index of a level id in the configuration list and shows that page,
		// falling back to page 0 when the level is absent. If the page actually changes,
		// onPageSelected redraws the panel a second time for the same level.
		int viewPagerPosition = 0;
		for (int i = 0; i < mVipNewInfoLists.size(); i++) {
			if (mVipNewInfoLists.get(i).getLevelId() == currentPosition) {
				viewPagerPosition = i;
				break;
			}
		}
		mViewPager.setCurrentItem(viewPagerPosition);
	}

	/**
	 * 是否显示
	 */
	private void setNavLayout() {
		// Shows the tab for each configured level id 1, 2 and 4, plus its recommend badge when the
		// configuration flags it. Other level ids are ignored, and nothing is hidden here.
		for (int i = 0; i < mVipNewInfoLists.size(); i++) {
			VipNewInfo vni = mVipNewInfoLists.get(i);
			if (vni.getLevelId() == 1) {
				member1.setVisibility(View.VISIBLE);
				if (vni.getIsRecommend()) {
					nav_title_logo1.setVisibility(View.VISIBLE);
				}
			} else if (vni.getLevelId() == 2) {
				member2.setVisibility(View.VISIBLE);
				if (vni.getIsRecommend()) {
					nav_title_logo2.setVisibility(View.VISIBLE);
				}
			} else if (vni.getLevelId() == 4) {
				member3.setVisibility(View.VISIBLE);
				if (vni.getIsRecommend()) {
					nav_title_logo3.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}

	/**
	 * 选择
	 */
	private void setCurrentPosition(int position) {
		// Single entry point for a level change: it restyles the tabs and then recomputes the
		// prices. The parameter is a level id, like currentPosition.
		setNav(position);
		setPricePanel(position);

	}

	/**
	 * 设置导航条样式
	 * 
	 * @param position
	 */
	private void setNav(int position) {
		// Highlights the selected tab with dark text and its underline and greys the other two; an
		// id other than 1, 2 or 4 leaves the tabs unchanged.
		switch (position) {
		case 1:
			nav_title1.setTextColor(Color.parseColor("#333333"));
			nav_title2.setTextColor(Color.parseColor("#BBBBBB"));
			nav_title3.setTextColor(Color.parseColor("#BBBBBB"));
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			break;
		case 2:
			nav_title1.setTextColor(Color.parseColor("#BBBBBB"));
			nav_title2.setTextColor(Color.parseColor("#333333"));
			nav_title3.setTextColor(Color.parseColor("#BBBBBB"));
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.GONE);
			break;
		case 4:
			nav_title1.setTextColor(Color.parseColor("#BBBBBB"));
			nav_title2.setTextColor(Color.parseColor("#BBBBBB"));
			nav_title3.setTextColor(Color.parseColor("#333333"));
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 设置面板
	 * 
	 * @param position
	 */
	private void setPricePanel(int position) {
		// Recomputes everything below the price pages for the given level: the button's text,
		// background and enabled state, the coin row and its deduction label, the upgrade hint
		// row, and Deduct. The countdown is refreshed first, so the bonus days match the newly
		// selected price without waiting for the next timer tick.
		if (!ExamApplication.IsOldPeople && ExamApplication.VipPrivilege.getLimitCountDown() > 0) {
			refreshVipTime();
		}
		// The button is re-enabled first because an earlier level may have disabled it; only the
		// branches that show an "already included" message disable it again.
		buy_text.setEnabled(true);
		switch (position) {
		case 1:
			VipPriceInfo info = null;
			// The level-1 panel reads the first price list entry directly instead of searching by
			// VipLevel, so level 1 is expected at index 0.
			info = mPriceInfoList.get(0);
			upgrade_layout.setVisibility(View.INVISIBLE);
			buy_text.setTextColor(Color.parseColor("#FFFFFF"));
			String btnStr;
			VipPri vp_1 = info.Prices.get(current1_price_p);
			// With coins checked, the button shows the price minus the balance, floored at 0. For
			// example, price 68 with balance 20 gives 确认另付48元, and price 10 with balance 20 gives
			// 确认另付0元. With no balance, or with the box unchecked, the full price is shown.
			if (elseMoney > 0) {
				if (isCheckYuanBao) {
					if (vp_1.Price > elseMoney) {
						btnStr = "确认另付" + Utils.getNum(vp_1.Price - elseMoney)
								+ "元";
					} else {
						btnStr = "确认另付0元";
					}
				} else {
					btnStr = "确认支付" + Utils.getNum(vp_1.Price) + "元";
				}
			} else {
				btnStr = "确认支付" + Utils.getNum(vp_1.Price) + "元";
			}
			// Holders of level 2 or 4 with zero or more remaining days get a disabled button with
			// an "already included" message. Holders with no level or level 1, and lapsed holders,
			// see the normal price text.
			if (ExamApplication.VipPrivilege.getUserVipLevel() == 0) {
				buy_text.setText(btnStr);
				buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg1);
			} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 1) {
				buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg1);
				if (ExamApplication.VipPrivilege.getRemainDays() < 0) {
					buy_text.setText(btnStr);
				} else {
					buy_text.setText(btnStr);
				}
			} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 2) {
				if (ExamApplication.VipPrivilege.getRemainDays() < 0) {
					buy_text.setText(btnStr);
					buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg1);
				} else {
					buy_text.setText("功勋会员，已含轻享所有特权");
					buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg_n);
					buy_text.setEnabled(false);
				}
			} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 4) {
				if (ExamApplication.VipPrivilege.getRemainDays() < 0) {
					buy_text.setText(btnStr);
					buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg1);
				} else {
					buy_text.setText("超级会员，已含轻享所有特权");
					buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg_n);
					buy_text.setEnabled(false);
				}
			}
			
			// With the box checked, Deduct is the smaller of the balance and the price; unchecked
			// or with no balance it is 0, and createForm posts this value. For example, price 10
			// with balance 20 sets Deduct to 10 and shows -10.
			if (elseMoney > 0) {
				yuanbao_layout.setVisibility(View.VISIBLE);
				yuanbao.setText("元宝" + elseMoney);
				if (isCheckYuanBao) {
					yuanbao_duihao.setImageResource(R.drawable.yuanbao_check_qingxiang);
					if (info.Prices.get(current1_price_p).Price > elseMoney) {
						jian_jiangjin.setText("-" + elseMoney);
						Deduct = elseMoney;
					} else {
						jian_jiangjin.setText("-"
								+ Utils.getNum(info.Prices.get(current1_price_p).Price));
						Deduct = info.Prices.get(current1_price_p).Price;
					}

				} else {
					jian_jiangjin.setText("-0");
					yuanbao_duihao.setImageResource(R.drawable.member_vip_choice_n);
					Deduct = 0;
				}
			} else {
				Deduct = 0;
				yuanbao_layout.setVisibility(View.GONE);
			}
			break;
		case 2:
			// Uses the last entry whose VipLevel is 2; this same lookup repeats for the upgrade
			// credit below.
			VipPriceInfo info1 = new VipPriceInfo();
			for (int i = 0; i < mPriceInfoList.size(); i++) {
				if (mPriceInfoList.get(i).VipLevel == 2) {
					info1 = mPriceInfoList.get(i);
				}
			}
			if (elseMoney > 0) {
				yuanbao_layout.setVisibility(View.VISIBLE);
				yuanbao.setText("元宝" + elseMoney);
				if (isCheckYuanBao) {
					yuanbao_duihao.setImageResource(R.drawable.yuanbao_check_gongxun);
					if (info1.Prices.get(current2_price_p).Price > elseMoney) {
						jian_jiangjin.setText("-" + elseMoney);
						Deduct = elseMoney;

					} else {
						jian_jiangjin.setText("-"
								+ Utils.getNum(info1.Prices.get(current2_price_p).Price));
						Deduct = info1.Prices.get(current2_price_p).Price;
					}
				} else {
					jian_jiangjin.setText("-0");
					yuanbao_duihao.setImageResource(R.drawable.member_vip_choice_n);
					Deduct = 0;
				}
			} else {
				Deduct = 0;
				yuanbao_layout.setVisibility(View.GONE);
			}
			VipPri vp_2 = info1.Prices.get(current2_price_p);
			String btnStr1;

			// Same button text rule as for level 1, applied to the selected level-2 option.
			if (elseMoney > 0) {
				if (isCheckYuanBao) {
					if (vp_2.Price > elseMoney) {
						btnStr1 = "确认另付"
								+ Utils.getNum(vp_2.Price - elseMoney) + "元";
					} else {
						btnStr1 = "确认另付0元";
					}
				} else {
					btnStr1 = "确认支付" + Utils.getNum(vp_2.Price) + "元";
				}
			} else {
				btnStr1 = "确认支付" + Utils.getNum(vp_2.Price) + "元";
			}
			buy_text.setTextColor(Color.parseColor("#FFFFFF"));
			// 充值功勋
			if (ExamApplication.VipPrivilege.getUserVipLevel() == 0) {
				// Users with no level see the plain purchase text and no upgrade hint.
				upgrade_layout.setVisibility(View.INVISIBLE);
				buy_text.setText(btnStr1);
				buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg2);
			} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 1) {
				buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg2);
				// Level-1 holders whose membership has lapsed (remaining days below 0), or who may
				// not upgrade, pay the full level-2 price. Otherwise the remaining value of their
				// current membership is credited.
				if (ExamApplication.VipPrivilege.getRemainDays() < 0
						|| !ExamApplication.VipPrivilege.getCanUpgrade()) {
					upgrade_layout.setVisibility(View.INVISIBLE);
					buy_text.setText(btnStr1);
				} else {
					// The remaining value is the amount paid divided by the days bought, times the
					// remaining days. For example, 90 paid for 90 days with 30 days left gives 1
					// per day and a credit of 30.
					double pricePerDay = ExamApplication.VipPrivilege.getBuyAmount()
							/ ExamApplication.VipPrivilege.getBuyLength();
					double shengYuMoney = pricePerDay
							* ExamApplication.VipPrivilege.getRemainDays();
					VipPriceInfo vipPriceInfo = null;
					for (int i = 0; i < mPriceInfoList.size(); i++) {
						if (mPriceInfoList.get(i).VipLevel == 2) {
							vipPriceInfo = mPriceInfoList.get(i);
						}
					}
					VipPri vipPri = vipPriceInfo.Prices.get(current2_price_p);
					// When the credit covers only part of the price, the user pays the difference,
					// minus coins if checked, and this overwrites the Deduct set by the coin block
					// above. For example, price 68, credit 30 and balance 20 set Deduct to 20 and
					// show 18元升级. With balance 50, Deduct becomes 38 and the button shows 0元升级.
					if (shengYuMoney <= vipPri.Price) {
						upgrade_tv.setText("您的轻享会员剩"
								+ ExamApplication.VipPrivilege.getRemainDays()
								+ "天，升级可抵" + Utils.getNum(shengYuMoney) + "元");
						if (elseMoney > 0) {
							if (isCheckYuanBao) {
								if (vipPri.Price - shengYuMoney > elseMoney) {
									jian_jiangjin.setText("-" + elseMoney);
									Deduct = elseMoney;
									buy_text.setText(Utils.getNum(vipPri.Price
											- shengYuMoney - elseMoney)
											+ "元升级");
								} else {
									jian_jiangjin.setText("-"
											+ Utils.getNum(vipPri.Price
													- shengYuMoney));
									Deduct = vipPri.Price - shengYuMoney;
									buy_text.setText("0元升级");
								}

							} else {
								jian_jiangjin.setText("-0");
								Deduct = 0;
								buy_text.setText(Utils.getNum(vipPri.Price
										- shengYuMoney)
										+ "元升级");
							}
						} else {
							jian_jiangjin.setText("-0");
							Deduct = 0;
							buy_text.setText(Utils.getNum(vipPri.Price
									- shengYuMoney)
									+ "元升级");
						}
					} else {
						// When the credit exceeds the price, nothing is paid, no coins are used,
						// and the surplus becomes extra days at the option's daily rate. For
						// example, credit 100 against price 68 for 365 days gives 32 / (68/365) ≈
						// 171.8, shown rounded up as 172 extra days.
						jian_jiangjin.setText("-0");
						Deduct = 0;
						double buyDay = (shengYuMoney - vipPri.Price)
								/ (vipPri.Price / vipPri.VipLength);
						upgrade_tv.setText("您的轻享会员剩"
								+ ExamApplication.VipPrivilege.getRemainDays()
								+ "天，可升级功勋会员"
								+ vipPri.PriceTypeString + "+"
								+ (int) Math.ceil(buyDay) + "天");
						buy_text.setText("0元升级");
					}
					// The hint row is shown only on this upgrade path; tapping it opens the
					// breakdown dialog in onClick.
					upgrade_layout.setVisibility(View.VISIBLE);
				}

			} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 2) {
				// A level-2 holder renews level 2 at the full price whether or not days remain;
				// both branches set the same text and background.
				upgrade_layout.setVisibility(View.INVISIBLE);
				if (ExamApplication.VipPrivilege.getRemainDays() < 0) {
					buy_text.setText(btnStr1);
					buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg2);
				} else {
					buy_text.setText(btnStr1);
					buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg2);
				}
			}
					// 超级会员
					else if (ExamApplication.VipPrivilege.getUserVipLevel() == 4) {
						upgrade_layout.setVisibility(View.INVISIBLE);
						if (ExamApplication.VipPrivilege.getRemainDays() < 0) {
							buy_text.setText(btnStr1);
							buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg2);
						} else {
							buy_text.setText("超级会员，已含功勋所有特权");
							buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg_n);
							buy_text.setEnabled(false);
						}
					}
					break;
			case 4:
				// Uses the last entry whose VipLevel is 4, the same way as for level 2.
				VipPriceInfo info2 = new VipPriceInfo();
				for (int i = 0; i < mPriceInfoList.size(); i++) {
					if (mPriceInfoList.get(i).VipLevel == 4) {
						info2 = mPriceInfoList.get(i);
					}
				}
				// Level 4 uses dark text on its own background for every user level, so both are
				// set once before the branches.
				buy_text.setTextColor(Color.parseColor("#333333"));
				buy_text.setBackgroundResource(R.drawable.member_new_buy_btn_bg3);
				if (elseMoney > 0) {
					yuanbao_layout.setVisibility(View.VISIBLE);
					yuanbao.setText("元宝" + elseMoney);
					if (isCheckYuanBao) {
						yuanbao_duihao.setImageResource(R.drawable.yuanbao_check_chaoji);
						if (info2.Prices.get(current3_price_p).Price > elseMoney) {
							jian_jiangjin.setText("-" + elseMoney);
							Deduct = elseMoney;

						} else {
							jian_jiangjin.setText("-"
									+ Utils.getNum(info2.Prices.get(current3_price_p).Price));
							Deduct = info2.Prices.get(current3_price_p).Price;
						}
					} else {
						jian_jiangjin.setText("-0");
						yuanbao_duihao
								.setImageResource(R.drawable.member_vip_choice_n);
						Deduct = 0;
					}
				} else {
					Deduct = 0;
					yuanbao_layout.setVisibility(View.GONE);
				}
				VipPri vp_3 = info2.Prices.get(current3_price_p);
				String btnStr2;
				if (elseMoney > 0) {
					if (isCheckYuanBao) {
						if (vp_3.Price > elseMoney) {
							btnStr2 = "确认另付"
									+ Utils.getNum(vp_3.Price - elseMoney) + "元";
						} else {
							btnStr2 = "确认另付0元";
						}
					} else {
						btnStr2 = "确认支付" + Utils.getNum(vp_3.Price) + "元";
					}
				} else {
					btnStr2 = "确认支付" + Utils.getNum(vp_3.Price) + "元";
				}
				// 充值超级
				if (ExamApplication.VipPrivilege.getUserVipLevel() == 0
						|| (!ExamApplication.VipPrivilege.getCanUpgrade())) {
					// Reached by users with no level and by any user for whom canUpgrade is false,
					// whatever level they hold; only past this check do the level-specific upgrade
					// branches run.
					upgrade_layout.setVisibility(View.INVISIBLE);
					buy_text.setText(btnStr2);

				} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 1) {
					// Uses the same credit formula and the same two outcomes as the level-2
					// upgrade, priced against the selected level-4 option, with a hint naming the
					// level-1 membership.
					if (ExamApplication.VipPrivilege.getRemainDays() < 0) {
						upgrade_layout.setVisibility(View.INVISIBLE);
						buy_text.setText(btnStr2);
					} else {
						double pricePerDay = ExamApplication.VipPrivilege.getBuyAmount()
								/ ExamApplication.VipPrivilege.getBuyLength();
						double shengYuMoney = pricePerDay
								* ExamApplication.VipPrivilege.getRemainDays();
						VipPriceInfo vipPriceInfo = null;
						for (int i = 0; i < mPriceInfoList.size(); i++) {
							if (mPriceInfoList.get(i).VipLevel == 4) {
								vipPriceInfo = mPriceInfoList.get(i);
							}
						}
						VipPri vipPri = vipPriceInfo.Prices.get(current3_price_p);
						if (shengYuMoney <= vipPri.Price) {
							upgrade_tv.setText("您的轻享会员剩"
									+ ExamApplication.VipPrivilege.getRemainDays()
									+ "天，升级可抵" + Utils.getNum(shengYuMoney) + "元");
							if (elseMoney > 0) {
								if (isCheckYuanBao) {
									if (vipPri.Price - shengYuMoney > elseMoney) {
										jian_jiangjin.setText("-" + elseMoney);
										Deduct = elseMoney;
										buy_text.setText(Utils
												.getNum(vipPri.Price - shengYuMoney
														- elseMoney) + "元升级");
									} else {
										jian_jiangjin.setText("-"
												+ Utils.getNum(vipPri.Price
														- shengYuMoney));
										Deduct = vipPri.Price - shengYuMoney;
										buy_text.setText("0元升级");
									}

								} else {
									jian_jiangjin.setText("-0");
									Deduct = 0;
									buy_text.setText(Utils.getNum(vipPri.Price
											- shengYuMoney)
											+ "元升级");
								}
							} else {
								jian_jiangjin.setText("-0");
								Deduct = 0;
								buy_text.setText(Utils.getNum(vipPri.Price
										- shengYuMoney)
										+ "元升级");
							}
						} else {
							jian_jiangjin.setText("-0");
							Deduct = 0;
							double buyDay = (shengYuMoney - vipPri.Price)
									/ (vipPri.Price / vipPri.VipLength);
							upgrade_tv.setText("您的轻享会员剩"
									+ ExamApplication.VipPrivilege
											.getRemainDays() + "天，可升级超级会员"
									+ vipPri.PriceTypeString + "+"
									+ (int) Math.ceil(buyDay) + "天");
							buy_text.setText("0元升级");
						}
						upgrade_layout.setVisibility(View.VISIBLE);
					}

				} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 2) {
					// Lapsed level-2 holders pay the full price. Otherwise the same credit
					// computation applies, with a hint naming the level-2 membership.
					if (ExamApplication.VipPrivilege.getRemainDays() < 0
							|| !ExamApplication.VipPrivilege.getCanUpgrade()) {
						upgrade_layout.setVisibility(View.INVISIBLE);
						buy_text.setText(btnStr2);
					} else {
						double pricePerDay = ExamApplication.VipPrivilege.getBuyAmount()
								/ ExamApplication.VipPrivilege.getBuyLength();
						double shengYuMoney = pricePerDay
								* ExamApplication.VipPrivilege.getRemainDays();
						VipPriceInfo vipPriceInfo = null;
						for (int i = 0; i < mPriceInfoList.size(); i++) {
							if (mPriceInfoList.get(i).VipLevel == 4) {
								vipPriceInfo = mPriceInfoList.get(i);
							}
						}
						VipPri vipPri = vipPriceInfo.Prices.get(current3_price_p);
						if (shengYuMoney <= vipPri.Price) {
							upgrade_tv.setText("您的功勋会员剩"
									+ ExamApplication.VipPrivilege.getRemainDays()
									+ "天，升级可抵" + Utils.getNum(shengYuMoney) + "元");
							if (elseMoney > 0) {
								if (isCheckYuanBao) {
									if (vipPri.Price - shengYuMoney > elseMoney) {
										jian_jiangjin.setText("-" + elseMoney);
										Deduct = elseMoney;
										buy_text.setText(Utils
												.getNum(vipPri.Price - shengYuMoney
														- elseMoney) + "元升级");
									} else {
										jian_jiangjin.setText("-"
												+ Utils.getNum(vipPri.Price
														- shengYuMoney));
										Deduct = vipPri.Price - shengYuMoney;
										buy_text.setText("0元升级");
									}

								} else {
									jian_jiangjin.setText("-0");
									Deduct = 0;
									buy_text.setText(Utils.getNum(vipPri.Price
											- shengYuMoney)
											+ "元升级");
								}
							} else {
								jian_jiangjin.setText("-0");
								Deduct = 0;
								buy_text.setText(Utils.getNum(vipPri.Price
										- shengYuMoney)
										+ "元升级");
							}
						} else {
							jian_jiangjin.setText("-0");
							Deduct = 0;
							double buyDay = (shengYuMoney - vipPri.Price)
									/ (vipPri.Price / vipPri.VipLength);
							upgrade_tv.setText("您的功勋会员剩"
									+ ExamApplication.VipPrivilege.getRemainDays()
									+ "天，可升级超级会员"
									+ vipPri.PriceTypeString + "+"
									+ (int) Math.ceil(buyDay) + "天");
							buy_text.setText("0元升级");
						}
						upgrade_layout.setVisibility(View.VISIBLE);
					}

				} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 4) {
					// A level-4 holder renews at the displayed price whether or not days remain;
					// no upgrade hint is shown.
					upgrade_layout.setVisibility(View.INVISIBLE);
					if (ExamApplication.VipPrivilege.getRemainDays() < 0) {
						buy_text.setText(btnStr2);
					} else {
						buy_text.setText(btnStr2);
					}

				}

				break;
			}
	}

	/**
	 * Dispatches taps on the three tabs, the upgrade hint row, the coin checkbox or label, and the
	 * buy button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.member1:
				// Each tab sets the level id, redraws, and then moves the pager; moving the pager
				// can trigger onPageSelected and a second, identical redraw.
				currentPosition = 1;
				setCurrentPosition(currentPosition);
				setViewPager(currentPosition);
				break;
			case R.id.member2:
				currentPosition = 2;
				setCurrentPosition(currentPosition);
				setViewPager(currentPosition);
				break;
			case R.id.member3:
				currentPosition = 4;
				setCurrentPosition(currentPosition);
				setViewPager(currentPosition);
				break;
			case R.id.upgrade_layout:
				// This path repeats the credit and extra-day calculation from
				// setPricePanel to fill the explanation dialog; the two must stay in step.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				// Credit for the days left on the current membership, using the same formula as
				// setPricePanel.
				double pricePerDay = ExamApplication.VipPrivilege.getBuyAmount()
						/ ExamApplication.VipPrivilege.getBuyLength();
				double shengYuMoney = pricePerDay
						* ExamApplication.VipPrivilege.getRemainDays();
				// Only levels 2 and 4 have a breakdown; a tap while level 1 is selected does
				// nothing.
				if (currentPosition == 2) {
					VipPriceInfo vipPriceInfo = null;
					for (int i = 0; i < mPriceInfoList.size(); i++) {
						if (mPriceInfoList.get(i).VipLevel == 2) {
							vipPriceInfo = mPriceInfoList.get(i);
						}
					}
					VipPri vipPri = vipPriceInfo.Prices.get(current2_price_p);
					if (shengYuMoney <= vipPri.Price) {
						// The shown expiry is now plus the option's length in days, at 86400000 ms
						// per day. The final argument is 1 in this partial-payment branch and 2 in
						// the extra-days branch.
						Date date = new Date(System.currentTimeMillis()
								+ (86400000L * vipPri.VipLength));
						String time = sdf.format(date);
						new VipUpgradeDialog(
								mContext,
								"轻享会员",
								"升级功勋会员",
								"剩余时长："
										+ ExamApplication.VipPrivilege
												.getRemainDays() + "天",
								"折现金额：" + Utils.getNum(shengYuMoney) + "元",
								"时长：" + vipPri.PriceTypeString,
								"需付金额："
										+ Utils.getNum(vipPri.Price
												- shengYuMoney) + "元", time,
								ExamApplication.VipPrivilege.getRemainDays()
										+ "*("
										+ ExamApplication.VipPrivilege
												.getBuyAmount()
										+ "/"
										+ ExamApplication.VipPrivilege
												.getBuyLength() + ")="
										+ Utils.getNum(shengYuMoney), 1).show();
					} else {
						// When the credit exceeds the price, the expiry adds the rounded-up extra
						// days to the option length, matching the +N天 shown in the panel, and the
						// last string spells out the division. For example, credit 100, price 68
						// and length 365 give 172 extra days and an expiry 537 days ahead.
						double buyDay = (shengYuMoney - vipPri.Price)
								/ (vipPri.Price / vipPri.VipLength);
						Date date = new Date(System.currentTimeMillis()
								+ (86400000L * ((int) Math.ceil(buyDay) + vipPri.VipLength)));
						String time = sdf.format(date);
						new VipUpgradeDialog(mContext, "轻享会员", "升级功勋会员", "剩余时长："
								+ ExamApplication.VipPrivilege.getRemainDays()
								+ "天",
								"折现金额：" + Utils.getNum(shengYuMoney) + "元",
								"时长：" + vipPri.PriceTypeString
										+ "<font color='#FFDB84'>+"
										+ (int) Math.ceil(buyDay) + "天</font>",
								"需付金额：<font color='#FFDB84'>0</font>元", time,
								"(" + Utils.getNum(shengYuMoney) + "-"
										+ vipPri.Price + ")/(" + vipPri.Price
										+ "/" + vipPri.VipLength + ")="
										+ (int) Math.ceil(buyDay) + "天", 2)
								.show();
					}
				} else if (currentPosition == 4) {
					VipPriceInfo vipPriceInfo = null;
					for (int i = 0; i < mPriceInfoList.size(); i++) {
						if (mPriceInfoList.get(i).VipLevel == 4) {
							vipPriceInfo = mPriceInfoList.get(i);
						}
					}
					VipPri vipPri = vipPriceInfo.Prices.get(current3_price_p);
					// For level 4, the wording depends on the level the user holds; holders of
					// levels other than 1 or 2 get no dialog.
					if (ExamApplication.VipPrivilege.getUserVipLevel() == 1) {
						if (shengYuMoney <= vipPri.Price) {
							Date date = new Date(System.currentTimeMillis()
									+ (86400000L * vipPri.VipLength));
							String time = sdf.format(date);
							new VipUpgradeDialog(
									mContext,
									"轻享会员",
									"升级超级会员",
									"剩余时长："
											+ ExamApplication.VipPrivilege
													.getRemainDays() + "天",
									"折现金额：" + Utils.getNum(shengYuMoney) + "元",
									"时长：" + vipPri.PriceTypeString,
									"需付金额："
											+ Utils.getNum(vipPri.Price
													- shengYuMoney) + "元", time,
									ExamApplication.VipPrivilege.getRemainDays()
											+ "*("
											+ ExamApplication.VipPrivilege
													.getBuyAmount()
											+ "/"
											+ ExamApplication.VipPrivilege
													.getBuyLength() + ")="
											+ Utils.getNum(shengYuMoney), 1)
									.show();
						} else {
							double buyDay = (shengYuMoney - vipPri.Price)
									/ (vipPri.Price / vipPri.VipLength);
							Date date = new Date(System.currentTimeMillis()
									+ (86400000L * ((int) Math.ceil(buyDay) + vipPri.VipLength)));
							String time = sdf.format(date);
							new VipUpgradeDialog(mContext, "轻享会员", "升级超级会员",
									"剩余时长："
											+ ExamApplication.VipPrivilege
													.getRemainDays() + "天", "折现金额："
											+ Utils.getNum(shengYuMoney) + "元",
									"时长：" + vipPri.PriceTypeString
											+ "<font color='#FFDB84'>+"
											+ (int) Math.ceil(buyDay)
											+ "天</font>",
									"需付金额：<font color='#FFDB84'>0</font>元", time,
									"(" + Utils.getNum(shengYuMoney) + "-"
											+ vipPri.Price + ")/("
											+ vipPri.Price + "/"
											+ vipPri.VipLength + ")="
											+ (int) Math.ceil(buyDay) + "天", 2)
									.show();
						}
					} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 2) {
						if (shengYuMoney <= vipPri.Price) {
							Date date = new Date(System.currentTimeMillis()
									+ (86400000L * vipPri.VipLength));
							String time = sdf.format(date);
							new VipUpgradeDialog(
									mContext,
									"功勋会员",
									"升级超级会员",
									"剩余时长："
											+ ExamApplication.VipPrivilege
													.getRemainDays() + "天",
									"折现金额：" + Utils.getNum(shengYuMoney) + "元",
									"时长：" + vipPri.PriceTypeString,
									"需付金额："
											+ Utils.getNum(vipPri.Price
													- shengYuMoney) + "元", time,
									ExamApplication.VipPrivilege.getRemainDays()
											+ "*("
											+ ExamApplication.VipPrivilege
													.getBuyAmount()
											+ "/"
											+ ExamApplication.VipPrivilege
													.getBuyLength() + ")="
											+ Utils.getNum(shengYuMoney), 1)
									.show();
						} else {
							double buyDay = (shengYuMoney - vipPri.Price)
									/ (vipPri.Price / vipPri.VipLength);
							Date date = new Date(System.currentTimeMillis()
									+ (86400000L * ((int) Math.ceil(buyDay) + vipPri.VipLength)));
							String time = sdf.format(date);
							new VipUpgradeDialog(mContext, "功勋会员", "升级超级会员",
									"剩余时长："
											+ ExamApplication.VipPrivilege
													.getRemainDays() + "天", "折现金额："
											+ Utils.getNum(shengYuMoney) + "元",
									"时长：" + vipPri.PriceTypeString
											+ "<font color='#FFDB84'>+"
											+ (int) Math.ceil(buyDay)
											+ "天</font>",
									"需付金额：<font color='#FFDB84'>0</font>元", time,
									"(" + Utils.getNum(shengYuMoney) + "-"
											+ vipPri.Price + ")/("
											+ vipPri.Price + "/"
											+ vipPri.VipLength + ")="
											+ (int) Math.ceil(buyDay) + "天", 2)
									.show();
						}
					}
				}
				break;
			case R.id.yuanbao_duihao:
			case R.id.yuanbao:
				// Flips the coin choice and redraws, which recomputes Deduct for the current
				// level.
				if (isCheckYuanBao) {
					isCheckYuanBao = false;
				} else {
					isCheckYuanBao = true;
				}
				setPricePanel(currentPosition);
				break;
			case R.id.buy_text:
				// The sheet closes before the order request starts; from here on createForm works
				// only through mContext and this object's fields.
				dismiss();
				createForm();
				break;
		}
	}

	/**
	 * Creates the order on the server in a background task. It looks up the selected price option
	 * for currentPosition, posts the price type, order source, Deduct and level as key/value
	 * pairs, and parses the JSON reply. Every outcome, including any exception from the request or
	 * parsing, returns to the UI thread, which dismisses the loading dialog and then shows a toast
	 * or opens the next screen.
	 */
	private void createForm() {
		mMyDialog.setTextTip("生成订单中");
		mMyDialog.show();
		Utils.executeTask(new Runnable() {

			@Override
			public void run() {
				try {
					String post;
					List<HashMap<String, String>> listPost = new ArrayList<>();
					HashMap<String, String> map1 = new HashMap<>();
					HashMap<String, String> map2 = new HashMap<>();
					HashMap<String, String> map3 = new HashMap<>();
					HashMap<String, String> map4 = new HashMap<>();
					JSONObject jobj;
					String msg;
					VipPriceInfo vipPriceInfo = null;
					VipPri vipPri = null;
					// Selects the option at the stored index for the current level, searching the
					// list by VipLevel and keeping the last match.
					if (currentPosition == 1) {
						for (int i = 0; i < mPriceInfoList.size(); i++) {
							if (mPriceInfoList.get(i).VipLevel == 1) {
								vipPriceInfo = mPriceInfoList.get(i);
							}
						}
						vipPri = vipPriceInfo.Prices
								.get(current1_price_p);
					} else if (currentPosition == 2) {
						for (int i = 0; i < mPriceInfoList.size(); i++) {
							if (mPriceInfoList.get(i).VipLevel == 2) {
								vipPriceInfo = mPriceInfoList.get(i);
							}
						}
						vipPri = vipPriceInfo.Prices
								.get(current2_price_p);
					} else if (currentPosition == 4) {
						for (int i = 0; i < mPriceInfoList.size(); i++) {
							if (mPriceInfoList.get(i).VipLevel == 4) {
								vipPriceInfo = mPriceInfoList.get(i);
							}
						}
						vipPri = vipPriceInfo.Prices
								.get(current3_price_p);
					}
					// Each parameter is a map with a key entry and a value entry, the shape passed
					// to HttpUtil.post here. Deduct is sent as Java's text for a double, so 20
					// becomes 20.0.
					map1.put("key", "PriceType");
					map1.put("value", "" + vipPri.PriceType);
					map2.put("key", "OrderSource");
					map2.put("value", "" + source);
					map3.put("key", "Deduct");
					map3.put("value", Deduct + "");
					map4.put("key", "VipLevel");
					map4.put("value", currentPosition + "");
					listPost.add(map1);
					listPost.add(map2);
					listPost.add(map3);
					listPost.add(map4);
					String urlPath = getOrderInfoURL();
					post = HttpUtil.post(urlPath, listPost);
					jobj = new JSONObject(post);
					// Any MsgCode other than 1 is a refusal, and its Msg is shown as a toast.
					if (jobj.getInt("MsgCode") != 1) {
						msg = jobj.getString("Msg");
						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mMyDialog.dismiss();
								MyToast.show(mContext, msg, 0);

							}
						});

					} else {
						// Stored in fields so the UI-thread runnable below can read them.
						ordername = jobj.getString("OrderName");
						time = jobj.getString("ExpireDesc");
						duration = jobj.getString("ExpireDate");
						zhifumoney = jobj.getDouble("OrderPaymentAmount");
						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mMyDialog.dismiss();
								Intent intent;
								// A due amount below 0.0001 counts as zero, which absorbs
								// floating-point remainders. The order is treated as paid: the
								// result screen opens with type 2 and the order details, and the
								// listener is told of success.
								if (zhifumoney < 0.0001) {
									intent = new Intent(mContext,
											SecurePayResultActivity.class);
									intent.putExtra("type", 2);
									intent.putExtra("ordername", ordername);
									intent.putExtra("time", time);
									intent.putExtra("duration", duration);
									// The intent is also stored in the application-wide
									// ExamApplication.intent field.
									ExamApplication.intent = intent;
									mContext.startActivity(intent);
									mContext.overridePendingTransition(
											R.anim.animation_right_in,
											R.anim.animation);
									if (mListener != null)
										mListener.success();
								} else {
									// Otherwise, the payment choice screen receives the amount and
									// the raw server reply. It is started from the host activity
									// with request code 0x666, so the result reaches the
									// activity's onActivityResult rather than this dismissed
									// fragment.
									intent = new Intent(mContext,
											SecurePayChoice4Activity.class);
									intent.putExtra("Price", zhifumoney);
									intent.putExtra("post", post);
									mContext.startActivityForResult(intent, 0x666);
									mContext.overridePendingTransition(
											R.anim.animation_right_in,
											R.anim.animation);
								}

							}
						});
					}
				} catch (Exception e) {
					// Network, JSON and lookup errors all end here with a generic failure toast
					// and the loading dialog closed.
					mContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							MyToast.show(mContext, "订单生成失败", 0);
							mMyDialog.dismiss();
						}
					});

					e.printStackTrace();
				}

			}

			// The order endpoint is read from a string resource.
			private String getOrderInfoURL() {
				return mContext.getResources().getString(
						R.string.url_BigVIPOrderConfirm);
			}
		});
	}

	/**
	 * Serves the prebuilt pages from list in order. FragmentPagerAdapter calls getItem only when
	 * its FragmentManager has no fragment for that position yet, so replacing list entries later
	 * would not change pages already created.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}



	}

	/**
	 * Starts a Timer that posts message 0 to NewTimerHandler immediately and then every second.
	 * run executes on the Timer's own thread, so it touches no views and only sends a message.
	 */
	private Timer createNewTimer() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				NewTimerHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
		return timer;
	}

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructs this dialog. On each tick it redraws the countdown while the application's
	 * value is positive; once it is not, it cancels the timer and hides the label.
	 */
	Handler	NewTimerHandler	= new Handler() {

								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									switch (msg.what) {
										case 0:
											if (ExamApplication.VipPrivilege.getLimitCountDown() > 0) {
												refreshVipTime();
											} else {
												// Cancelling stops further ticks, but mTimer is not
												// cleared, so initView's null check will not start a
												// new timer for this instance.
												mTimer.cancel();
												vip_lijian_tv_bottom.setVisibility(View.GONE);
											}
											break;
									}
								}
							};

	/**
	 * Picks the bonus-day count for the selected level and price index: indexes 0 to 2 map to the
	 * matching getter, and any other index leaves day at 0. The label then shows that count
	 * followed by the countdown, cast to int and passed through Utils.getSecToTime.
	 */
	private void refreshVipTime() {

		int day = 0;
		switch (currentPosition) {
			case 1:
				switch (current1_price_p) {
					case 0:
						day = ExamApplication.VipPrivilege.getLevel1_1();
						break;
					case 1:
						day = ExamApplication.VipPrivilege.getLevel1_2();
						break;
					case 2:
						day = ExamApplication.VipPrivilege.getLevel1_3();
						break;
				}
				break;
			case 2:
				switch (current2_price_p) {
					case 0:
						day = ExamApplication.VipPrivilege.getLevel2_1();
						break;
					case 1:
						day = ExamApplication.VipPrivilege.getLevel2_2();
						break;
					case 2:
						day = ExamApplication.VipPrivilege.getLevel2_3();
						break;
				}
				break;
			case 4:
				switch (current3_price_p) {
					case 0:
						day = ExamApplication.VipPrivilege.getLevel4_1();
						break;
					case 1:
						day = ExamApplication.VipPrivilege.getLevel4_2();
						break;
					case 2:
						day = ExamApplication.VipPrivilege.getLevel4_3();
						break;
				}
				break;
		}
		vip_lijian_tv_bottom.setText("新人赠" + day + "天 "
				+ Utils.getSecToTime((int) ExamApplication.VipPrivilege.getLimitCountDown()));

	}

}
