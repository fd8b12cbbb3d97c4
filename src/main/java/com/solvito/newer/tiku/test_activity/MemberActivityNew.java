/*
 * Drives a membership purchase screen for level ids 1, 2 and 4. onCreate picks the level to show
 * from the intent or the privilege config in ExamApplication.VipPrivilege and builds the views. It
 * then fetches the user's balance and, after that either way, the price list on worker threads,
 * with Handlers bringing each result back to the main thread. currentPosition holds the level on
 * screen; the tabs, the price pager and the dialogs read or change it, and each change redraws
 * through setCurrentPosition and setPricePanel. The price panel works out the 元宝 deduction and the
 * upgrade credit, and createForm posts the order with those same figures; after a purchase with
 * nothing to pay, the balance and privileges are fetched again and an EventBus event redraws the
 * screen.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.adapter.MemberNewTeQuanAdapter;
import com.solvito.newer.tiku.adapter.VipTeQuanDetailDoltAdapter;
import com.solvito.newer.tiku.bean.VipNewInfo;
import com.solvito.newer.tiku.bean.VipPri;
import com.solvito.newer.tiku.bean.VipPriceInfo;
import com.solvito.newer.tiku.bean.VipPrivilegeRes;
import com.solvito.newer.tiku.dialog.VipUpgradeDialog;
import com.solvito.newer.tiku.test_fragment.TequanFragment;
import com.solvito.newer.tiku.test_fragment.VipPriceFragment;
import com.solvito.newer.tiku.tools.MemberNewBuyDialog;
import com.solvito.newer.tiku.util.StatusBarUtil;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.newer.tiku.view.MyScrollView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.MemberNewInfo;
import com.solvito.tiku.util.CenterLayoutManager1;
import com.solvito.tiku.util.GalleryItemDecoration;
import com.solvito.tiku.util.HttpUtil;
import com.solvito.tiku.util.SpaceItemDecorationMemberNew;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.VipUtils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyToast;
import com.solvito.tiku.view.loopviewpager.EnableChildSlideFrameLayout;
import com.solvito.tiku.view.loopviewpager.LoopViewPager;
import com.solvito.tiku.view.loopviewpager.ViewPagerModify;
import com.solvito.wantiku.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Also serves as the carousel's page transformer (transformPage) and as the click listener that
 * initView sets on its buttons; onClick dispatches on the view id.
 */
public class MemberActivityNew extends FragmentActivity implements View.OnClickListener, ViewPagerModify.PageTransformer {

	/**
	 * Backs the price pager with the activity's list field; getCount follows its current size, so
	 * the fragments must be in list before this adapter is set on mViewPager, as mPriceHandler
	 * does.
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
	 * Fire-and-forget request that passes a source and a type to the order-data URL; the reply is
	 * read and dropped, and any failure is only printed, so the screen never waits on it.
	 */
	class SaveVipOrderDataRunnable implements Runnable {
		private int Source = 0;
		private int Type = 0;

		SaveVipOrderDataRunnable(int Source, int Type) {
			this.Source = Source;
			this.Type = Type;
		}

		@Override
		public void run() {
			String url = getString(R.string.url_Sys_SaveVipOrderData, Source + "", Type + "");
			try {
				HttpDownload httpDownload = new HttpDownload(url);
				httpDownload.getContent();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the user's balance into elseMoney. Only with isFirst does it report back through
	 * YuanbaoHandler (1 on success, 2 on any failure), which starts the price fetch; onBought runs
	 * it with isFirst false, so no second price fetch follows.
	 */
	class GetUserMoneyRunnable implements Runnable {
		boolean isFirst;

		public GetUserMoneyRunnable(boolean isFirst) {
			this.isFirst = isFirst;
		}

		private String getUserInfoURL() {
			return String.format(getString(R.string.url_getuserinfo), ExamApplication.getAccountInfo().userId + "");
		}

		@Override
		public void run() {
			String url = getUserInfoURL();
			try {
				HttpDownload download = new HttpDownload(url);
				String str = download.getContent();
				// Reads UserInfo.UserMoney from the JSON reply; a missing key or a bad reply
				// throws before the assignment, leaving elseMoney at its previous value (0.0 at
				// first), which hides the 元宝 row in setPricePanel.
				elseMoney = new JSONObject(str).getJSONObject("UserInfo").getDouble("UserMoney");
				if (isFirst) {
					YuanbaoHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				if (isFirst) {
					YuanbaoHandler.sendEmptyMessage(2);
				}
				e.printStackTrace();
			}
		}
	}

	private LoopViewPager loopViewPager;
	private EnableChildSlideFrameLayout homeHeaderView;
	private ImageView head_bg_icon, member_logo, player_bg;
	private CircleImageView head_icon;
	private TextView player_info, upgrade_tv, user_state_tv, nav_title1, nav_title2, nav_title3, header_title;
	private ImageView user_state_img;
	private RelativeLayout user_state_layout, yuanbao_layout;
	private RecyclerView tequanRW1, tequanRW2, tequanRW3, dolt_recyclerView;
	private VipTeQuanDetailDoltAdapter mVipTeQuanAdapter;
	private FrameLayout back;
	private ImageView back2;
	private View dolt;

	private ViewPager mViewPager;
	private List<VipNewInfo> mVipNewInfoLists;
	private ArrayList<Fragment> list = null;
	private VipNewInfo mVipNewInfo1;
	private VipNewInfo mVipNewInfo2;
	private VipNewInfo mVipNewInfo3;
	private List<MemberNewInfo> mMemberNewInfosLast;
	private MemberNewTeQuanAdapter mTeQuanAdapter1;
	private MemberNewTeQuanAdapter mTeQuanAdapter2;
	private MemberNewTeQuanAdapter mTeQuanAdapter3;
	private LinearLayout main_bg;//整体的背景
	private TextView title, num_layout1, num_layout2, num_layout3, n_layout, see_more_text, jian_jiangjin;
	private MyPagerAdapter mMyPagerAdapter;
	private ImageView nav_title_logo1, nav_title_logo2, nav_title_logo3, nav_title_logo1_s, nav_title_logo2_s,
			nav_title_logo3_s, see_more_arrow;
	private LinearLayout inner, sticky_header_s, see_more_btn, vip_lijian_layout, vip_lijian_layout_bottom, upgrade_layout;
	private LinearLayout bottom_info_layout;
	private TextView bottom_info, bottom_price, title_info, bottom_yang, nav_title1_s, nav_title2_s, nav_title3_s,
			tequan_title, tequan_title_s, bottom_btn_left, bottom_btn_right, vip_lijian_tv, vip_lijian_tv_bottom;

	private RelativeLayout bottom_layout, member1, member2, member3, member1_s, member2_s, member3_s, buy_btn;
	private RelativeLayout card_layout, see_more_layout, buy_btn_layout, member_play_layout;
	private LinearLayout s_layout, tequan_db;
	private View headerbg, line1, line2, line3, line1_s, line2_s, line3_s, tequan_fenge_line1, tequan_fenge_line2;
	private TextView buy_text;
	private ImageView buy_anim, vip_lijian_iv, vip_lijian_iv_bottom;
	private TranslateAnimation anim;
	private MyDialog mMyDialog;
	/**
	 * Index of the chosen price option for level ids 1, 2 and 4 in that order; mPriceHandler
	 * starts each at the recommended option (0 when none is), the price pages' listeners change
	 * them, and getPricePosition and refreshVipTime read them.
	 */
	private int current1_price_p = 0;
	private int current2_price_p = 0;
	private int current3_price_p = 0;
	/**
	 * Whether the privilege grids for higher levels are expanded; toggled by see_more_btn and read
	 * by setTeQuanList.
	 */
	private boolean isSeeMore = false;
	/**
	 * Header fade fraction from 0 (not scrolled) to 1 (past the panel), kept by the scroll
	 * listener so setMainCard can redraw the header colours for a newly chosen level at the same
	 * scroll.
	 */
	private float sticky = 0F;
	/**
	 * Level id on screen (1, 2 or 4), not an index into any list; most redraws and the order form
	 * read it.
	 */
	private int currentPosition = 1;//当前等级
	private String examTime = "";
	private TextView yuanbao;
	private ImageView yuanbao_duihao;
	private List<VipPriceInfo> mPriceInfoList = new ArrayList<VipPriceInfo>();
	private VipPriceFragment fragment1, fragment2, fragment3;
	private MyScrollView scroll_view;
	/**
	 * Whether the 元宝 balance is applied to the price; starts on and is toggled by the yuanbao
	 * views in onClick.
	 */
	private boolean isCheckYuanBao = true;
	/**
	 * Order source from the intent extra, default 0; sent with SaveVipOrderDataRunnable, with the
	 * order form and to the purchase sheet.
	 */
	private int source = 0;
	/**
	 * 元宝 amount applied to the shown option, recomputed by each setPricePanel and posted as the
	 * order's Deduct field.
	 */
	private double Deduct = 0.0;
	/**
	 * User's balance, written on a worker thread by GetUserMoneyRunnable and read by setPricePanel
	 * and the purchase sheet.
	 */
	public double elseMoney = 0.0;
	/**
	 * Whether the bottom bar is shown, so the scroll listener starts its in or out animation only
	 * once per crossing.
	 */
	private boolean isBottomShow = false;
	/**
	 * Compared with currentPosition in the scroll listener; nothing in this class assigns it, so
	 * it stays 0.
	 */
	private int currentTemp = 0;
	/**
	 * Countdown ticker, created only in initView's limited-offer branch and cancelled at zero or
	 * in onDestroy.
	 */
	private Timer mTimer;
	private boolean isVipToast;
	/**
	 * Carousel page size in pixels, set by setLoopViewPager.
	 */
	private int mMiddleBannerHeight;
	private int mMiddleBannerWidth;
	private LoopViewPagerAdapter mLoopViewPagerAdapter;
	/**
	 * Order reply fields, set on the worker thread in createForm and read by the main-thread
	 * runnable it posts.
	 */
	protected String duration;
	protected String ordername;
	protected String time;
	protected double zhifumoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_new);
		StatusBarUtil.setTransparent(MemberActivityNew.this);
		// Registered before any early finish, so the unregister in onDestroy has a matching
		// register on every path.
		EventBus.getDefault().register(this);
		source = getIntent().getIntExtra("source", 0);
		isVipToast = getIntent().getBooleanExtra("isVipToast", false);
		// Kept in the application's activity list until onDestroy removes it.
		ExamApplication.mActivityList.add(MemberActivityNew.this);
		// Reports this screen's opening (type 1) with the source, in the background.
		Utils.executeTask(new SaveVipOrderDataRunnable(source, 1));
		// -1 when the caller sends no level; any value up to 0 falls through to the choice below,
		// while a positive one is kept as given.
		currentPosition = getIntent().getIntExtra("currentPosition", -1);
		// Without the privilege reply, or with no level config, there is nothing to show, so the
		// activity closes before initView and no view or dialog is set up.
		if (ExamApplication.VipPrivilege == null) {
			finish();
		} else {
			mVipNewInfoLists = ExamApplication.VipPrivilege.getVipSubjectConfig().getConfigs();
			if (mVipNewInfoLists.size() == 0) {
				finish();
			} else {
				// Fallback when the caller gave no level: the config's recommended id, or with
				// none (0 or less) the last config entry's level id. With a recommended id, a
				// running level 2 user recommended 1 sees 2 instead and a running level 4 user
				// sees 4; expired users and levels 0 and 1 keep the recommended id. E.g. recommend
				// 1, user level 2 with 10 days left: currentPosition becomes 2.
				if (currentPosition <= 0) {
					currentPosition = ExamApplication.VipPrivilege.getVipSubjectConfig().getRecommendId();
					if (currentPosition <= 0) {
						if (mVipNewInfoLists != null && mVipNewInfoLists.size() > 0) {
							currentPosition = mVipNewInfoLists.get(mVipNewInfoLists.size() - 1).getLevelId();
						} else {
							currentPosition = 0;
						}
					} else {
						if (ExamApplication.VipPrivilege.getRemainDays() < 0) {
							currentPosition = ExamApplication.VipPrivilege.getVipSubjectConfig().getRecommendId();
						} else {
							if (ExamApplication.VipPrivilege.getUserVipLevel() == 0) {
								currentPosition = ExamApplication.VipPrivilege.getVipSubjectConfig().getRecommendId();
							} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 1) {
								currentPosition = ExamApplication.VipPrivilege.getVipSubjectConfig().getRecommendId();
							} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 2) {
								if (currentPosition == 1) {
									currentPosition = 2;
								} else if (currentPosition == 2) {
									currentPosition = 2;
								} else if (currentPosition == 4) {
									currentPosition = 4;
								}
							} else if (ExamApplication.VipPrivilege.getUserVipLevel() == 4) {
								currentPosition = 4;
							}
						}
					}
				}
				// Picks each level's config by id, so the three fields hold levels 1, 2 and 4
				// whatever the list order; an id not in the list leaves its field null, which
				// getPris and setMainCard allow for, and a repeated id keeps the later entry.
				for (int i = 0; i < mVipNewInfoLists.size(); i++) {
					VipNewInfo info = mVipNewInfoLists.get(i);
					if (info.getLevelId() == 1) {
						mVipNewInfo1 = info;
					} else if (info.getLevelId() == 2) {
						mVipNewInfo2 = info;
					} else if (info.getLevelId() == 4) {
						mVipNewInfo3 = info;
					}
				}
				// The last config entry's privileges feed the carousel, its dots and the compare
				// overlay's full set.
				mMemberNewInfosLast = mVipNewInfoLists.get(mVipNewInfoLists.size() - 1).getPris();
				// Expiry is turned from the reply's date-time form into the dotted day form kept
				// as examTime; a parse failure leaves examTime empty.
				String time = ExamApplication.VipPrivilege.getExpireTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");//注意月份是MM
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
				Date date;
				try {
					date = sdf.parse(time);
					examTime = sdf1.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// initView creates mMyDialog, so it has to run before the dialog is shown; the
				// dialog stays up until mPriceHandler hears back from the price fetch.
				initView();
				mMyDialog.setTextTip("加载中");
				mMyDialog.show();
				// Starts the load chain: balance first, then, whichever way that goes, the price
				// list (see YuanbaoHandler).
				Utils.executeTask(new GetUserMoneyRunnable(true));
			}
		}
	}

	/**
	 * Runs on the main thread with the list filled by GetBigVipPriceInfo. On 1 it picks each
	 * level's recommended option, builds one VipPriceFragment per price entry in the list's order,
	 * moves the pager to the level on screen and draws the panel; on 2 it only dismisses the
	 * loading dialog, so the buy buttons stay disabled.
	 */
	Handler mPriceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 成功
				case 1:
					mMyDialog.dismiss();
					// If several options of one level are recommended, the last one wins; with
					// none the index stays 0.
					for (int m = 0; m < mPriceInfoList.size(); m++) {
						if (mPriceInfoList.get(m).VipLevel == 1) {
							for (int i = 0; i < mPriceInfoList.get(m).Prices.size(); i++) {
								if (mPriceInfoList.get(m).Prices.get(i).IsRecommend) {
									current1_price_p = i;
								}
							}
						}
						if (mPriceInfoList.get(m).VipLevel == 2) {
							for (int i = 0; i < mPriceInfoList.get(m).Prices.size(); i++) {
								if (mPriceInfoList.get(m).Prices.get(i).IsRecommend) {
									current2_price_p = i;
								}
							}
						}
						if (mPriceInfoList.get(m).VipLevel == 4) {
							for (int i = 0; i < mPriceInfoList.get(m).Prices.size(); i++) {
								if (mPriceInfoList.get(m).Prices.get(i).IsRecommend) {
									current3_price_p = i;
								}
							}
						}
					}
					// Only lists of one to three entries get pages; any other size leaves the
					// pager with no page.
					if (mPriceInfoList.size() == 1) {
						fragment1 = new VipPriceFragment(mPriceInfoList.get(0), new VipPriceFragment.Listener() {
							@Override
							public void refresh(int position) {
								// The chosen index is stored against the level on screen, not
								// against this page's own entry, and then the panel is redrawn for
								// it.
								switch (currentPosition) {
									case 1:
										current1_price_p = position;
										break;
									case 2:
										current2_price_p = position;
										break;
									case 4:
										current3_price_p = position;
										break;
									default:
										break;
								}
								setPricePanel(currentPosition);
							}
						});
						list.add(fragment1);
					} else if (mPriceInfoList.size() == 2) {
						fragment1 = new VipPriceFragment(mPriceInfoList.get(0), new VipPriceFragment.Listener() {
							@Override
							public void refresh(int position) {
								switch (currentPosition) {
									case 1:
										current1_price_p = position;
										break;
									case 2:
										current2_price_p = position;
										break;
									case 4:
										current3_price_p = position;
										break;
									default:
										break;
								}
								setPricePanel(currentPosition);
							}
						});
						fragment2 = new VipPriceFragment(mPriceInfoList.get(1), new VipPriceFragment.Listener() {
							@Override
							public void refresh(int position) {
								switch (currentPosition) {
									case 1:
										current1_price_p = position;
										break;
									case 2:
										current2_price_p = position;
										break;
									case 4:
										current3_price_p = position;
										break;
									default:
										break;
								}
								setPricePanel(currentPosition);
							}
						});
						list.add(fragment1);
						list.add(fragment2);
					} else if (mPriceInfoList.size() == 3) {
						fragment1 = new VipPriceFragment(mPriceInfoList.get(0), new VipPriceFragment.Listener() {
							@Override
							public void refresh(int position) {
								switch (currentPosition) {
									case 1:
										current1_price_p = position;
										break;
									case 2:
										current2_price_p = position;
										break;
									case 4:
										current3_price_p = position;
										break;
									default:
										break;
								}
								setPricePanel(currentPosition);
							}
						});
						fragment2 = new VipPriceFragment(mPriceInfoList.get(1), new VipPriceFragment.Listener() {
							@Override
							public void refresh(int position) {
								switch (currentPosition) {
									case 1:
										current1_price_p = position;
										break;
									case 2:
										current2_price_p = position;
										break;
									case 4:
										current3_price_p = position;
										break;
									default:
										break;
								}
								setPricePanel(currentPosition);
							}
						});
						fragment3 = new VipPriceFragment(mPriceInfoList.get(2), new VipPriceFragment.Listener() {
							@Override
							public void refresh(int position) {
								switch (currentPosition) {
									case 1:
										current1_price_p = position;
										break;
									case 2:
										current2_price_p = position;
										break;
									case 4:
										current3_price_p = position;
										break;
									default:
										break;
								}
								setPricePanel(currentPosition);
							}
						});
						list.add(fragment1);
						list.add(fragment2);
						list.add(fragment3);
					}
					// Set only now, after list holds the fragments, because MyPagerAdapter reads
					// list's size.
					mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
					mViewPager.setAdapter(mMyPagerAdapter);
					// Index of the price entry whose VipLevel matches the level on screen, falling
					// back to the first page. E.g. entries for levels 1, 2, 4 with level 4 shown:
					// page 2.
					int viewPagerPosition = 0;
					for (int i = 0; i < mPriceInfoList.size(); i++) {
						if (mPriceInfoList.get(i).VipLevel == currentPosition) {
							viewPagerPosition = i;
							break;
						}
					}
					mViewPager.setCurrentItem(viewPagerPosition);
					// First panel draw: until here setPricePanel found no price entry and returned
					// early, so the buy buttons were still disabled.
					setPricePanel(currentPosition);
					break;
				// 失败
				case 2:
					mMyDialog.dismiss();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Handles the Timer's per-second ticks on the main thread, where the views may be touched.
	 */
	Handler NewTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// The countdown is read from ExamApplication.VipPrivilege on each tick; at 0
					// or less the ticker stops and both offer bars are hidden.
					if (ExamApplication.VipPrivilege.getLimitCountDown() > 0) {
						refreshVipTime();
					} else {
						//为0 取消定时
						mTimer.cancel();
						vip_lijian_layout.setVisibility(View.GONE);
						vip_lijian_layout_bottom.setVisibility(View.GONE);
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Carousel listener: the scroll-state cases do nothing; onPageSelected is the only place that
	 * moves and highlights the dots, since touches on the dots row are consumed in initView.
	 */
	ViewPagerModify.OnPageChangeListener onPageChangeListener = new ViewPagerModify.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				case 1://手势滑动
					break;
				case 2://界面切换中
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Scrolls the dots row to the page's dot and marks it current in the adapter.
			dolt_recyclerView.smoothScrollToPosition(position);
			mVipTeQuanAdapter.setCurrentPosition(position);
		}
	};

	/**
	 * Both outcomes of the first balance fetch start the price fetch, so a failed balance only
	 * means no 元宝 row.
	 */
	Handler YuanbaoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 成功
				case 1:
					Utils.executeTask(new GetBigVipPriceInfo());
					break;
				case 2:
					Utils.executeTask(new GetBigVipPriceInfo());
					break;

				default:
					break;
			}
		}
	};

    /**
     * Finds and wires the views, then builds the carousel, the tabs and the level-dependent parts
     * for currentPosition. It runs once from onCreate, before any handler message, and creates
     * list, mMyDialog and the adapters the handlers later use.
     */
    private void initView() {
        mMyDialog = new MyDialog(this, R.style.dialog, true);
        main_bg = findViewById(R.id.main_bg);
        headerbg = findViewById(R.id.headerbg);
        header_title = findViewById(R.id.header_title);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        back2 = findViewById(R.id.back2);
        inner = findViewById(R.id.inner);
        scroll_view = findViewById(R.id.scroll_view);
        // Three scroll bands decide the header: at the top it is clear, over the first 119.5 dp it
        // fades in, and beyond that it is opaque with the sticky tab bar shown. Level 4 keeps
        // black title text and a light status bar in every band; levels 1 and 2 fade the title
        // from white to black.
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int panelHeight = Utils.dip2px(MemberActivityNew.this, 119.5f);
                if (scrollY <= 0) {// 头部完全显示
                    sticky = 0f;
                    headerbg.setAlpha(0f);
                    sticky_header_s.setVisibility(View.GONE);
                    switch (currentPosition) {
                        case 1:
                            header_title.setTextColor(Color.parseColor("#FFFFFF"));
                            back2.setAlpha(0f);
                            StatusBarUtil.setAndroidNativeLightStatusBar(MemberActivityNew.this, false);
                            break;
                        case 2:
                            header_title.setTextColor(Color.parseColor("#FFFFFF"));
                            back2.setAlpha(0f);
                            StatusBarUtil.setAndroidNativeLightStatusBar(MemberActivityNew.this, false);
                            break;
                        case 4:
                            header_title.setTextColor(Color.parseColor("#000000"));
                            back2.setAlpha(1f);
                            StatusBarUtil.setAndroidNativeLightStatusBar(MemberActivityNew.this, true);
                            break;
                        default:
                            break;
                    }
                } else if (scrollY > 0 && scrollY <= panelHeight) {// 渐变
                    // alpha = scrollY / panelHeight; e.g. panelHeight 239 px and scrollY 120 give
                    // alpha 0.502 and a grey of (int)(255 * 0.498) = 126 in each channel.
                    float alpha = scrollY * 1.0f / panelHeight;
                    sticky = alpha;
                    headerbg.setAlpha(alpha);
                    int c = Color.argb(255, (int) (255 * (1 - alpha)), (int) (255 * (1 - alpha)), (int) (255 * (1 - alpha)));
                    sticky_header_s.setVisibility(View.GONE);
                    switch (currentPosition) {
                        case 1:
                            header_title.setTextColor(c);
                            back2.setAlpha(alpha);
                            StatusBarUtil.setAndroidNativeLightStatusBar(MemberActivityNew.this, false);
                            break;
                        case 2:
                            header_title.setTextColor(c);
                            back2.setAlpha(alpha);
                            StatusBarUtil.setAndroidNativeLightStatusBar(MemberActivityNew.this, false);
                            break;
                        case 4:
                            header_title.setTextColor(Color.parseColor("#000000"));
                            back2.setAlpha(1f);
                            StatusBarUtil.setAndroidNativeLightStatusBar(MemberActivityNew.this, true);
                            break;
                        default:
                            break;
                    }
                } else {// 完全吸顶
                    sticky = 1f;
                    sticky_header_s.setVisibility(View.VISIBLE);
                    headerbg.setAlpha(1f);
                    back2.setAlpha(1f);
                    header_title.setTextColor(Color.parseColor("#000000"));
                    StatusBarUtil.setAndroidNativeLightStatusBar(MemberActivityNew.this, true);
                }
                //显示底部
                int top = buy_btn_layout.getBottom() - Utils.dip2px(MemberActivityNew.this, 107);
                // With currentTemp at 0, this return only happens while currentPosition is 0.
                if (MemberActivityNew.this.currentTemp == MemberActivityNew.this.currentPosition)
                    return;
                if (scrollY > top) {
                    // isBottomShow makes the slide-in start only on the crossing, not on each
                    // scroll event past it.
                    if (!isBottomShow) {
                        isBottomShow = true;
                        bottom_layout.setVisibility(View.VISIBLE);

                        Animation animation = AnimationUtils.loadAnimation(MemberActivityNew.this, R.anim.ad_anim_in);
                        bottom_layout.setAnimation(animation);
                    }
                } else {
                    if (isBottomShow) {
                        isBottomShow = false;
                        Animation animation = AnimationUtils.loadAnimation(MemberActivityNew.this, R.anim.ad_anim_out);
                        // The bar is set GONE only when the slide-out ends, so it stays visible
                        // while it animates.
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                bottom_layout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        bottom_layout.startAnimation(animation);
                    }
                }
            }
        });
        card_layout = findViewById(R.id.card_layout);
        head_icon = findViewById(R.id.head_icon);
        head_icon.setOnClickListener(this);
        head_bg_icon = findViewById(R.id.head_bg_icon);
        //加载头像
        ExamApplication.imageLoader.displayImage(ExamApplication.getAccountInfo().picUrl, head_icon, Utils.optionshead);
        title = findViewById(R.id.title);
        title_info = findViewById(R.id.title_info);
        user_state_layout = findViewById(R.id.user_state_layout);
        user_state_img = findViewById(R.id.user_state_img);
        user_state_tv = findViewById(R.id.user_state_tv);
        user_state_tv.setOnClickListener(this);
        member_logo = findViewById(R.id.member_logo);
        member1 = findViewById(R.id.member1);
        member2 = findViewById(R.id.member2);
        member3 = findViewById(R.id.member3);
        member1.setOnClickListener(this);
        member2.setOnClickListener(this);
        member3.setOnClickListener(this);
        nav_title1 = findViewById(R.id.nav_title1);
        nav_title2 = findViewById(R.id.nav_title2);
        nav_title3 = findViewById(R.id.nav_title3);
        nav_title_logo1 = findViewById(R.id.nav_title_logo1);
        nav_title_logo2 = findViewById(R.id.nav_title_logo2);
        nav_title_logo3 = findViewById(R.id.nav_title_logo3);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        sticky_header_s = findViewById(R.id.sticky_header_s);
        member1_s = findViewById(R.id.member1_s);
        member2_s = findViewById(R.id.member2_s);
        member3_s = findViewById(R.id.member3_s);
        member1_s.setOnClickListener(this);
        member2_s.setOnClickListener(this);
        member3_s.setOnClickListener(this);
        nav_title1_s = findViewById(R.id.nav_title1_s);
        nav_title2_s = findViewById(R.id.nav_title2_s);
        nav_title3_s = findViewById(R.id.nav_title3_s);
        nav_title_logo1_s = findViewById(R.id.nav_title_logo1_s);
        nav_title_logo2_s = findViewById(R.id.nav_title_logo2_s);
        nav_title_logo3_s = findViewById(R.id.nav_title_logo3_s);
        line1_s = findViewById(R.id.line1_s);
        line2_s = findViewById(R.id.line2_s);
        line3_s = findViewById(R.id.line3_s);
        // Price pager; list is created here empty and filled by mPriceHandler.
        mViewPager = findViewById(R.id.price_view_pager);
        list = new ArrayList<>();
        // A limit of 3 keeps all of at most three price pages alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the page index to a level through the config list, then redraws the card
                // and the panel for that level.
                currentPosition = mVipNewInfoLists.get(position).getLevelId();
                setCurrentPosition(currentPosition);
                setPricePanel(currentPosition);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        upgrade_layout = findViewById(R.id.upgrade_layout);
        upgrade_layout.setOnClickListener(this);
        upgrade_tv = findViewById(R.id.upgrade_tv);
        yuanbao_layout = findViewById(R.id.yuanbao_layout);
        yuanbao_duihao = findViewById(R.id.yuanbao_duihao);
        yuanbao_duihao.setOnClickListener(this);
        yuanbao = findViewById(R.id.yuanbao);
        yuanbao.setOnClickListener(this);
        jian_jiangjin = findViewById(R.id.jian_jiangjin);
        vip_lijian_tv = findViewById(R.id.vip_lijian_tv);
        vip_lijian_tv_bottom = findViewById(R.id.vip_lijian_tv_bottom);
        vip_lijian_iv = findViewById(R.id.vip_lijian_iv);
        vip_lijian_iv_bottom = findViewById(R.id.vip_lijian_iv_bottom);
        vip_lijian_layout = findViewById(R.id.vip_lijian_layout);
        vip_lijian_layout_bottom = findViewById(R.id.vip_lijian_layout_bottom);
        // Old users, or no running countdown, get clickable offer bars with their icons; otherwise
        // the icons are hidden, no click listener is set here, and a per-second ticker drives the
        // countdown text.
        if (ExamApplication.IsOldPeople || ExamApplication.VipPrivilege.getLimitCountDown() <= 0) {//如果是老用户，直接显示按钮
            vip_lijian_layout.setOnClickListener(this);
            vip_lijian_layout_bottom.setOnClickListener(this);
            vip_lijian_iv.setVisibility(View.VISIBLE);
            vip_lijian_iv_bottom.setVisibility(View.VISIBLE);
        } else {
            vip_lijian_iv.setVisibility(View.GONE);
            vip_lijian_iv_bottom.setVisibility(View.GONE);
            if (mTimer == null) {
                mTimer = createNewTimer();
            }
        }
        buy_btn_layout = findViewById(R.id.buy_btn_layout);
        buy_btn = findViewById(R.id.buy_btn);
        // Disabled until setPricePanel finds a price entry, so no order can be placed before the
        // prices load; bottom_btn_right likewise.
        buy_btn.setEnabled(false);
        buy_btn.setOnClickListener(this);
        buy_anim = findViewById(R.id.buy_anim);
        // The shine slides across the screen width less 19.2 dp plus 80 dp over 800 ms, repeating
        // without end after a 3000 ms start offset; setPricePanel starts and stops it.
        int distance = UiUtil.getScreenWidth() - Utils.dip2px(this, 19.2f) + Utils.dip2px(this, 80f);
        anim = new TranslateAnimation(0f, distance, 0f, 0f);
        anim.setDuration(800);
        anim.setStartOffset(3000);
        anim.setRepeatCount(Animation.INFINITE);
        buy_text = findViewById(R.id.buy_text);
        bottom_layout = findViewById(R.id.bottom_layout);
        bottom_info_layout = findViewById(R.id.bottom_info_layout);
        bottom_btn_left = findViewById(R.id.bottom_btn_left);
        bottom_btn_left.setOnClickListener(this);
        bottom_btn_right = findViewById(R.id.bottom_btn_right);
        bottom_btn_right.setEnabled(false);
        bottom_btn_right.setOnClickListener(this);
        bottom_yang = findViewById(R.id.bottom_yang);
        bottom_price = findViewById(R.id.bottom_price);
        bottom_info = findViewById(R.id.bottom_info);
        s_layout = findViewById(R.id.s_layout);
        n_layout = findViewById(R.id.n_layout);
        tequan_title = findViewById(R.id.tequan_title);
        tequan_title_s = findViewById(R.id.tequan_title_s);
        tequan_db = findViewById(R.id.tequan_db);
        // Number of subjects the privileges cover, from the application.
        tequan_title_s.setText("（" + ExamApplication.subjectNum + "科通用）");
        tequan_db.setOnClickListener(this);
        tequanRW1 = findViewById(R.id.tequan_recyclerView1);
        tequanRW1.setLayoutManager(new GridLayoutManager(this, 3));
        tequanRW1.addItemDecoration(new SpaceItemDecorationMemberNew(Utils.dip2px(this, 23.8f), Utils.dip2px(this, 0f)));
        mTeQuanAdapter1 = new MemberNewTeQuanAdapter();
        tequanRW1.setItemAnimator(new DefaultItemAnimator());
        tequanRW1.setAdapter(mTeQuanAdapter1);
        // Each grid item opens its privilege in the carousel and scrolls the page to its bottom;
        // grid 1's positions map straight to carousel pages.
        mTeQuanAdapter1.setOnItemClickListener(new MemberNewTeQuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                loopViewPager.setCurrentItem(position);
                // Scroll target is the content height less the visible height, clamped at 0 when
                // the content is shorter than the view.
                int scrollTarget = MemberActivityNew.this.inner.getMeasuredHeight() - scroll_view.getHeight();
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
                scroll_view.smoothScrollTo(0, scrollTarget);
            }
        });

        tequanRW2 = findViewById(R.id.tequan_recyclerView2);
        tequanRW2.setLayoutManager(new GridLayoutManager(this, 3));
        tequanRW2.addItemDecoration(new SpaceItemDecorationMemberNew(Utils.dip2px(this, 23.8f), Utils.dip2px(this, 0f)));
        mTeQuanAdapter2 = new MemberNewTeQuanAdapter();
        tequanRW2.setItemAnimator(new DefaultItemAnimator());
        tequanRW2.setAdapter(mTeQuanAdapter2);
        mTeQuanAdapter2.setOnItemClickListener(new MemberNewTeQuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Grid 2's items come after the first config entry's privileges in the carousel;
                // e.g. with 6 there, item 1 opens page 7.
                loopViewPager.setCurrentItem(mVipNewInfoLists.get(0).getPris().size() + position);
                int scrollTarget = MemberActivityNew.this.inner.getMeasuredHeight() - scroll_view.getHeight();
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
                scroll_view.smoothScrollTo(0, scrollTarget);
            }
        });

        tequanRW3 = findViewById(R.id.tequan_recyclerView3);
        tequanRW3.setLayoutManager(new GridLayoutManager(this, 3));
        tequanRW3.addItemDecoration(new SpaceItemDecorationMemberNew(Utils.dip2px(this, 23.8f), Utils.dip2px(this, 0f)));
        mTeQuanAdapter3 = new MemberNewTeQuanAdapter();
        tequanRW3.setItemAnimator(new DefaultItemAnimator());
        tequanRW3.setAdapter(mTeQuanAdapter3);
        mTeQuanAdapter3.setOnItemClickListener(new MemberNewTeQuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Grid 3's offset is the second config entry's privilege count; with 9 there, item
                // 0 opens page 9.
                loopViewPager.setCurrentItem(mVipNewInfoLists.get(1).getPris().size() + position);
                int scrollTarget = MemberActivityNew.this.inner.getMeasuredHeight() - scroll_view.getHeight();
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
                scroll_view.smoothScrollTo(0, scrollTarget);
            }
        });
        tequan_fenge_line1 = findViewById(R.id.tequan_fenge_line1);
        tequan_fenge_line2 = findViewById(R.id.tequan_fenge_line2);
        num_layout1 = findViewById(R.id.num_layout1);
        num_layout2 = findViewById(R.id.num_layout2);
        num_layout3 = findViewById(R.id.num_layout3);
        see_more_layout = findViewById(R.id.see_more_layout);
        see_more_btn = findViewById(R.id.see_more_btn);
        see_more_btn.setOnClickListener(this);
        see_more_text = findViewById(R.id.see_more_text);
        see_more_arrow = findViewById(R.id.see_more_arrow);
        dolt = findViewById(R.id.dolt);

        member_play_layout = findViewById(R.id.member_play_layout);
        member_play_layout.setOnClickListener(this);
        player_bg = findViewById(R.id.player_bg);
        player_info = findViewById(R.id.player_info);

        //轮播图
        homeHeaderView = findViewById(R.id.root);
        homeHeaderView.setDisableLoop(false);
        loopViewPager = findViewById(R.id.head_view_pager);
        loopViewPager.setPageTransformer(false, MemberActivityNew.this);
        loopViewPager.setOnPageChangeListener(onPageChangeListener);
        loopViewPager.setOffscreenPageLimit(3);
        dolt_recyclerView = findViewById(R.id.dolt_recyclerView);
        CenterLayoutManager1 layoutManager = new CenterLayoutManager1(this, LinearLayoutManager.HORIZONTAL, false);
        dolt_recyclerView.setLayoutManager(layoutManager);
        dolt_recyclerView.addItemDecoration(new GalleryItemDecoration(Utils.dip2px(this, 2), Utils.dip2px(this, 28)));
        // The dots adapter gets the same list the carousel pages show, so there is one dot per
        // page.
        mVipTeQuanAdapter = new VipTeQuanDetailDoltAdapter(this, mMemberNewInfosLast);
        dolt_recyclerView.setItemAnimator(new DefaultItemAnimator());
        dolt_recyclerView.setAdapter(mVipTeQuanAdapter);
        // 指示条只随轮播图滚动，屏蔽手指触摸
        dolt_recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Snaps the dots row onto an item after it scrolls.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(dolt_recyclerView);

        // Carousel first: setCurrentPosition's setTeQuanDolt reads its current item.
        setLoopViewPager();
        setNavLayout();
        setCurrentPosition(currentPosition);
    }

    /**
     * Redraws each level-dependent part except the price panel, which callers draw apart because
     * the prices may not have loaded yet.
     */
    private void setCurrentPosition(int position){
        setMainCard(position);
        setNav(position);
        setTeQuanTitle(position);
        setTeQuanList(position);
        setDolt(position);
        setVideo(position);
        setTeQuanDolt(position);
    }

    /**
     * Colours the card, header and status for a level id. The status text starts disabled and ends
     * enabled unless the user runs (remainDays 0 or more) level 1, 2 or 4 at or above the shown
     * one; when enabled, a click places an order through onClick. The head ring shows only when
     * the user runs exactly the shown level, and 已过期 only when the expired level is the shown one.
     */
    private void setMainCard(int position){
        user_state_tv.setEnabled(false);
        switch (position){
            case 1:
                // Same bands as the scroll listener, taken from sticky: e.g. sticky 0.5 gives
                // (int)(255 * 0.5) = 127 per channel.
                if (sticky <= 0) {
                    header_title.setTextColor(Color.parseColor("#FFFFFF"));
                    back2.setAlpha(0f);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,false);
                } else if (sticky < 1) {
                    int color = Color.argb(255, (int)(255f * (1f - sticky)),
                            (int)(255f * (1f - sticky)), (int)(255f * (1f - sticky)));
                    header_title.setTextColor(color);
                    back2.setAlpha(sticky);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,false);
                } else {
                    header_title.setTextColor(Color.parseColor("#000000"));
                    back2.setAlpha(1f);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,true);
                }
                main_bg.setBackgroundResource(R.drawable.member_new_title_bg1);
                card_layout.setBackgroundResource(R.drawable.member_new_card_bg1);
                title.setText(ExamApplication.subjectParentName+"轻享会员");
                // An empty or missing description leaves the previous level's text in title_info.
                if (mVipNewInfo1 != null) {
                    if (!TextUtils.isEmpty(mVipNewInfo1.getDescription())) {
                        title_info.setText(mVipNewInfo1.getDescription());
                    }
                }
                title.setTextColor(Color.parseColor("#8E4300"));
                title_info.setTextColor(Color.parseColor("#8E4300"));
                member_logo.setImageResource(R.drawable.member_new_logo1);
                head_bg_icon.setVisibility(View.GONE);
                if (ExamApplication.VipPrivilege.getUserVipLevel() == 1) {
                    // 轻享
                    if(ExamApplication.VipPrivilege.getRemainDays() < 0){
                        // 轻享 已过期
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_yiguoqi);
                        user_state_img.setAlpha(1f);
                        user_state_img.setVisibility(View.VISIBLE);
                        user_state_tv.setText("已过期");
                        user_state_tv.setTextColor(Color.parseColor("#FFFFFF"));
                        user_state_tv.setEnabled(true);
                    }else{
                        head_bg_icon.setImageResource(R.drawable.vip_head_icon_bg_qingxiang);
                        head_bg_icon.setVisibility(View.VISIBLE);
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                        user_state_img.setVisibility(View.GONE);
                        user_state_tv.setText(  "使用中 " + examTime + "到期");
                        user_state_tv.setTextColor(Color.parseColor("#FF7327"));
                        user_state_tv.setEnabled(false);
                    }
                } else if (ExamApplication.VipPrivilege.getUserVipLevel() == 2) {
                    // 功勋
                    if(ExamApplication.VipPrivilege.getRemainDays() < 0){
                        // 功勋 已过期
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                        user_state_img.setVisibility(View.GONE);
                        user_state_tv.setText("暂未开通");
                        user_state_tv.setTextColor(Color.parseColor("#FF7327"));
                        user_state_tv.setEnabled(true);
                    }else {
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                        user_state_img.setVisibility(View.GONE);
                        user_state_tv.setText("使用中 " + examTime + "到期");
                        user_state_tv.setTextColor(Color.parseColor("#FF7327"));
                        user_state_tv.setEnabled(false);
                    }
                } else if (ExamApplication.VipPrivilege.getUserVipLevel() == 4) {
                    // 超级
                    if(ExamApplication.VipPrivilege.getRemainDays() < 0){
                        // 超级 已过期
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                        user_state_img.setVisibility(View.GONE);
                        user_state_tv.setText("暂未开通");
                        user_state_tv.setTextColor(Color.parseColor("#FF7327"));
                        user_state_tv.setEnabled(true);
                    }else {
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                        user_state_img.setVisibility(View.GONE);
                        user_state_tv.setText("使用中 " + examTime + "到期");
                        user_state_tv.setTextColor(Color.parseColor("#FF7327"));
                        user_state_tv.setEnabled(false);
                    }
                }else {
                    user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                    user_state_img.setVisibility(View.GONE);
                    user_state_tv.setText("暂未开通");
                    user_state_tv.setTextColor(Color.parseColor("#FF7327"));
                    user_state_tv.setEnabled(true);
                }

                break;
            case 2:
                if (sticky <= 0) {
                    header_title.setTextColor(Color.parseColor("#FFFFFF"));
                    back2.setAlpha(0f);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,false);
                } else if (sticky < 1) {
                    int color = Color.argb(255, (int)(255f * (1f - sticky)),
                            (int)(255f * (1f - sticky)), (int)(255f * (1f - sticky)));
                    header_title.setTextColor(color);
                    back2.setAlpha(sticky);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,false);
                } else {
                    header_title.setTextColor(Color.parseColor("#000000"));
                    back2.setAlpha(1f);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,true);
                }

                main_bg.setBackgroundResource(R.drawable.member_new_title_bg2);
                card_layout.setBackgroundResource(R.drawable.member_new_card_bg2);
                if (mVipNewInfo2 != null) {
                    if (!TextUtils.isEmpty(mVipNewInfo2.getDescription())) {
                        title_info.setText(mVipNewInfo2.getDescription());
                    }
                }
                title.setText(ExamApplication.subjectParentName+"功勋会员");
                title.setTextColor(Color.parseColor("#83140C"));
                title_info.setTextColor(Color.parseColor("#9D312A"));
                member_logo.setImageResource(R.drawable.member_new_logo2);
                head_bg_icon.setVisibility(View.GONE);
                if (ExamApplication.VipPrivilege.getUserVipLevel() == 1) {
                    // 轻享
                    user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                    user_state_img.setVisibility(View.GONE);
                    user_state_tv.setText("暂未开通");
                    user_state_tv.setTextColor(Color.parseColor("#FF5041"));
                    user_state_tv.setEnabled(true);
                } else if (ExamApplication.VipPrivilege.getUserVipLevel() == 2) {
                    // 功勋
                    if(ExamApplication.VipPrivilege.getRemainDays() < 0){
                        // 功勋 已过期
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_yiguoqi);
                        user_state_img.setAlpha(1f);
                        user_state_img.setVisibility(View.VISIBLE);
                        user_state_tv.setText("已过期");
                        user_state_tv.setTextColor(Color.parseColor("#FFFFFF"));
                        user_state_tv.setEnabled(true);
                    }else{
                        head_bg_icon.setImageResource(R.drawable.vip_head_icon_bg_gongxun);
                        head_bg_icon.setVisibility(View.VISIBLE);
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                        user_state_img.setVisibility(View.GONE);
                        user_state_tv.setText(  "使用中 " + examTime + "到期");
                        user_state_tv.setTextColor(Color.parseColor("#FF5041"));
                        user_state_tv.setEnabled(false);
                    }
                } else if (ExamApplication.VipPrivilege.getUserVipLevel() == 4) {
                    // 超级
                    if(ExamApplication.VipPrivilege.getRemainDays() < 0){
                        // 超级 已过期
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                        user_state_img.setVisibility(View.GONE);
                        user_state_tv.setText("暂未开通");
                        user_state_tv.setTextColor(Color.parseColor("#FF5041"));
                        user_state_tv.setEnabled(true);
                    }else {
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                        user_state_img.setVisibility(View.GONE);
                        user_state_tv.setText("使用中 " + examTime + "到期");
                        user_state_tv.setTextColor(Color.parseColor("#FF5041"));
                        user_state_tv.setEnabled(false);
                    }
                }else {
                    user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong);
                    user_state_img.setVisibility(View.GONE);
                    user_state_tv.setText("暂未开通");
                    user_state_tv.setTextColor(Color.parseColor("#FF5041"));
                    user_state_tv.setEnabled(true);
                }

                break;
            case 4:
                // Level 4 looks the same in all three bands.
                if (sticky <= 0) {
                    header_title.setTextColor(Color.parseColor("#000000"));
                    back2.setAlpha(1f);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,true);
                } else if (sticky < 1) {
                    header_title.setTextColor(Color.parseColor("#000000"));
                    back2.setAlpha(1f);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,true);
                } else {
                    header_title.setTextColor(Color.parseColor("#000000"));
                    back2.setAlpha(1f);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,true);
                }

                main_bg.setBackgroundResource(R.drawable.member_new_title_bg3);
                card_layout.setBackgroundResource(R.drawable.member_new_card_bg3);
                title.setText(ExamApplication.subjectParentName+"超级会员");
                if (mVipNewInfo3 != null) {
                    if (!TextUtils.isEmpty(mVipNewInfo3.getDescription())) {
                        title_info.setText(mVipNewInfo3.getDescription());
                    }
                }
                title.setTextColor(Color.parseColor("#FFDB84"));
                title_info.setTextColor(Color.parseColor("#D7B874"));
                member_logo.setImageResource(R.drawable.member_new_logo3);
                head_bg_icon.setVisibility(View.GONE);
                if (ExamApplication.VipPrivilege.getUserVipLevel() == 1) {
                    // 轻享
                    user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong1);
                    user_state_img.setVisibility(View.GONE);
                    user_state_tv.setText("暂未开通");
                    user_state_tv.setTextColor(Color.parseColor("#A58970"));
                    user_state_tv.setEnabled(true);
                } else if (ExamApplication.VipPrivilege.getUserVipLevel() == 2) {
                    // 功勋
                    user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong1);
                    user_state_img.setVisibility(View.GONE);
                    user_state_tv.setText("暂未开通");
                    user_state_tv.setTextColor(Color.parseColor("#A58970"));
                    user_state_tv.setEnabled(true);
                } else if (ExamApplication.VipPrivilege.getUserVipLevel() == 4) {
                    // 超级
                    if(ExamApplication.VipPrivilege.getRemainDays() < 0){
                        // 超级 已过期
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_yiguoqi1);
                        user_state_img.setAlpha(0.5f);
                        user_state_img.setVisibility(View.VISIBLE);
                        user_state_tv.setText("已过期");
                        user_state_tv.setTextColor(Color.parseColor("#BCB29B"));
                        user_state_tv.setEnabled(true);
                    }else{
                        head_bg_icon.setImageResource(R.drawable.vip_head_icon_bg_chaoji);
                        head_bg_icon.setVisibility(View.VISIBLE);
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong1);
                        user_state_img.setVisibility(View.GONE);
                        user_state_tv.setText(  "使用中 " + examTime + "到期");
                        user_state_tv.setTextColor(Color.parseColor("#A58970"));
                        user_state_tv.setEnabled(false);
                    }
                }else {
                    user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_weikaitong1);
                    user_state_img.setVisibility(View.GONE);
                    user_state_tv.setText("暂未开通");
                    user_state_tv.setTextColor(Color.parseColor("#A58970"));
                    user_state_tv.setEnabled(true);
                }

                break;

            default:
                break;
        }

    }

    /**
     * Shows the tab and its sticky copy for each level id in the config, plus the recommended
     * badge where the config asks for it; it never hides anything.
     */
    private void setNavLayout(){
        for (int i = 0; i < mVipNewInfoLists.size(); i++){
            VipNewInfo vipNewInfo = mVipNewInfoLists.get(i);
            if(vipNewInfo.getLevelId() == 1){
                //轻享会员
                member1.setVisibility(View.VISIBLE);
                member1_s.setVisibility(View.VISIBLE);
                // 推荐角标
                if(vipNewInfo.getIsRecommend()){
                    nav_title_logo1.setVisibility(View.VISIBLE);
                    nav_title_logo1_s.setVisibility(View.VISIBLE);
                }

            }else if(vipNewInfo.getLevelId() == 2){
                //功勋会员
                member2.setVisibility(View.VISIBLE);
                member2_s.setVisibility(View.VISIBLE);
                // 推荐角标
                if(vipNewInfo.getIsRecommend()){
                    nav_title_logo2.setVisibility(View.VISIBLE);
                    nav_title_logo2_s.setVisibility(View.VISIBLE);
                }
            }else if(vipNewInfo.getLevelId() == 4){
                //超级会员
                member3.setVisibility(View.VISIBLE);
                member3_s.setVisibility(View.VISIBLE);
                // 推荐角标
                if(vipNewInfo.getIsRecommend()){
                    nav_title_logo3.setVisibility(View.VISIBLE);
                    nav_title_logo3_s.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Highlights the chosen level's tab in both tab bars: dark text and an underline for it, light
     * text and no underline for the others; an unknown id changes nothing.
     */
    private void setNav(int position){
        switch (position){
            case 1:
                nav_title1.setTextColor(Color.parseColor("#333333"));
                nav_title2.setTextColor(Color.parseColor("#BBBBBB"));
                nav_title3.setTextColor(Color.parseColor("#BBBBBB"));
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                nav_title1_s.setTextColor(Color.parseColor("#333333"));
                nav_title2_s.setTextColor(Color.parseColor("#BBBBBB"));
                nav_title3_s.setTextColor(Color.parseColor("#BBBBBB"));
                line1_s.setVisibility(View.VISIBLE);
                line2_s.setVisibility(View.GONE);
                line3_s.setVisibility(View.GONE);
                break;
            case 2:
                nav_title1.setTextColor(Color.parseColor("#BBBBBB"));
                nav_title2.setTextColor(Color.parseColor("#333333"));
                nav_title3.setTextColor(Color.parseColor("#BBBBBB"));
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                nav_title1_s.setTextColor(Color.parseColor("#BBBBBB"));
                nav_title2_s.setTextColor(Color.parseColor("#333333"));
                nav_title3_s.setTextColor(Color.parseColor("#BBBBBB"));
                line1_s.setVisibility(View.GONE);
                line2_s.setVisibility(View.VISIBLE);
                line3_s.setVisibility(View.GONE);
                break;
            case 4:
                nav_title1.setTextColor(Color.parseColor("#BBBBBB"));
                nav_title2.setTextColor(Color.parseColor("#BBBBBB"));
                nav_title3.setTextColor(Color.parseColor("#333333"));
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                nav_title1_s.setTextColor(Color.parseColor("#BBBBBB"));
                nav_title2_s.setTextColor(Color.parseColor("#BBBBBB"));
                nav_title3_s.setTextColor(Color.parseColor("#333333"));
                line1_s.setVisibility(View.GONE);
                line2_s.setVisibility(View.GONE);
                line3_s.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置列表位置
     * @param position
     */
    private void setViewPager(int position) {
        // Moves the price pager to the config index of the level id, or to 0 when none matches; a
        // page change fires the pager's onPageSelected, which redraws once more.
        int viewPagerPosition = 0;
        for (int i = 0; i < mVipNewInfoLists.size(); i++){
            if(mVipNewInfoLists.get(i).getLevelId() ==  position){
                viewPagerPosition = i;
                break;
            }
        }
        mViewPager.setCurrentItem(viewPagerPosition);
    }

	/**
	 * Loads the price list of every level into mPriceInfoList and tells mPriceHandler: 1 when it
	 * loaded, 2 when it failed.
	 */
	class GetBigVipPriceInfo implements Runnable {
		@Override
		public void run() {
			try {
				// The reply's Data array is parsed with Gson into price entries; any network or
				// parse failure lands in the catch.
				String str = new HttpDownload(getString(R.string.url_GetBigVipPriceInfo)).getContent();
				List<VipPriceInfo> prices = new Gson().fromJson(new JSONObject(str).getJSONArray("Data").toString(),
						new TypeToken<List<VipPriceInfo>>() {
						}.getType());
				// The old list is cleared only after the reply parsed, so a failed fetch keeps
				// what was there; the clear and refill happen on this worker thread before the
				// main thread is told.
				mPriceInfoList.clear();
				mPriceInfoList.addAll(prices);
				mPriceHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				mPriceHandler.sendEmptyMessage(2);
				e.printStackTrace();
			}
		}
	}

	/** The carousel: one page per privilege of mMemberNewInfosLast, its icon and name. */
	class LoopViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mMemberNewInfosLast.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Inflates a fresh view each time, adds it to the container and returns it as its own key,
		 * so isViewFromObject compares identity and destroyItem removes that same view.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MemberNewInfo info = mMemberNewInfosLast.get(position);
			View view = LayoutInflater.from(MemberActivityNew.this).inflate(R.layout.item_member_new_banner, container, false);
			ExamApplication.imageLoader.displayImage(info.getValidIcon(), (ImageView) view.findViewById(R.id.banner_icon), Utils.optionAd);
			((TextView) view.findViewById(R.id.banner_name)).setText(info.getPrivilegeName());
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** The carousel's pages are narrower than the screen, so their neighbours show at the sides. */
	private void setLoopViewPager() {
		// Page width is the screen less 100 dp; height is 3/5 of that in integer maths, e.g. 980
		// px wide gives 588 px.
		mMiddleBannerWidth = UiUtil.getScreenWidth() - Utils.dip2px(this, 100);
		mMiddleBannerHeight = mMiddleBannerWidth * 3 / 5;
		ViewGroup.LayoutParams params = loopViewPager.getLayoutParams();
		params.width = mMiddleBannerWidth;
		params.height = mMiddleBannerHeight;
		loopViewPager.setLayoutParams(params);
		mLoopViewPagerAdapter = new LoopViewPagerAdapter();
		loopViewPager.setAdapter(mLoopViewPagerAdapter);
	}

	/** The page in the middle at full size, its neighbours smaller. */
	@Override
	public void transformPage(View page, float position) {
		// scale = 0.85 + 0.15 * (1 - min(1, |position|)): 1.0 at the centre, 0.925 half a page
		// away, and 0.85 at one page or more.
		float scale = 0.85f + 0.15f * (1f - Math.min(1f, Math.abs(position)));
		page.setScaleX(scale);
		page.setScaleY(scale);
	}

	private void setTeQuanTitle(int position) {
		tequan_title.setText(VipUtils.getPrivilegeName(position) + "特权");
	}

	/**
	 * The three grids: level 1's privileges, what level 2 adds and what level 4 adds (the item
	 * clicks in initView count on that order), each shown up to the level on screen. Collapsed,
	 * only the first grid shows.
	 */
	private void setTeQuanList(int position) {
		// getPris turns a missing level into an empty list, so the counts read 0 rather than
		// failing.
		List<MemberNewInfo> pris1 = getPris(mVipNewInfo1);
		List<MemberNewInfo> pris2 = VipUtils.subList(pris1, getPris(mVipNewInfo2));
		List<MemberNewInfo> pris3 = VipUtils.subList(getPris(mVipNewInfo2), getPris(mVipNewInfo3));
		mTeQuanAdapter1.setList(pris1);
		mTeQuanAdapter2.setList(pris2);
		mTeQuanAdapter3.setList(pris3);
		num_layout1.setText("轻享会员特权 " + pris1.size() + "项");
		num_layout2.setText("功勋会员新增 " + pris2.size() + "项");
		num_layout3.setText("超级会员新增 " + pris3.size() + "项");
		// The higher grids need both the level and the expanded state: level 2 expanded shows grid
		// 2, and only level 4 can show grid 3; level 1 hides the see-more row, so it only ever
		// shows grid 1.
		int show2 = position >= 2 && isSeeMore ? View.VISIBLE : View.GONE;
		int show3 = position >= 4 && isSeeMore ? View.VISIBLE : View.GONE;
		tequanRW2.setVisibility(show2);
		num_layout2.setVisibility(show2);
		tequan_fenge_line1.setVisibility(show2);
		tequanRW3.setVisibility(show3);
		num_layout3.setVisibility(show3);
		tequan_fenge_line2.setVisibility(show3);
		see_more_layout.setVisibility(position >= 2 ? View.VISIBLE : View.GONE);
		see_more_text.setText(isSeeMore ? "收起" : "查看更多特权");
		see_more_arrow.setImageResource(isSeeMore ? R.drawable.member_new_arrow_up : R.drawable.member_new_arrow_down);
	}

	private List<MemberNewInfo> getPris(VipNewInfo info) {
		return info == null || info.getPris() == null ? new ArrayList<MemberNewInfo>() : info.getPris();
	}

	/** The bar over the carousel's dots, in the level's colour. */
	private void setDolt(int position) {
		// Any id but 4 or 2 uses the level 1 colour.
		dolt.setBackgroundResource(position == 4 ? R.drawable.member_new_dolt3
				: position == 2 ? R.drawable.member_new_dolt2 : R.drawable.member_new_dolt1);
	}

	/** Nothing in the config gives a level something to play. */
	private void setVideo(int position) {
		member_play_layout.setVisibility(View.GONE);
	}

	/** The dots follow the carousel's page. */
	private void setTeQuanDolt(int position) {
		mVipTeQuanAdapter.setCurrentPosition(loopViewPager.getCurrentItem());
	}

	/** The price list entry of a level id, or null when it has none (or none has loaded). */
	private VipPriceInfo getPriceInfo(int level) {
		VipPriceInfo info = null;
		// Scans the whole list; if a level appears twice, the last entry wins.
		for (int i = 0; i < mPriceInfoList.size(); i++) {
			if (mPriceInfoList.get(i).VipLevel == level) {
				info = mPriceInfoList.get(i);
			}
		}
		return info;
	}

	/** The price option chosen for a level id. */
	private int getPricePosition(int level) {
		// Any id other than 1 or 2, level 4 included, reads current3_price_p.
		return level == 1 ? current1_price_p : level == 2 ? current2_price_p : current3_price_p;
	}

	/** What the rest of the user's running plan is worth: remaining days at the price paid per day. */
	private double getUpgradeMoney() {
		// E.g. 360 paid for 360 days with 90 days left: 360 / 360 * 90 = 90.
		return ExamApplication.VipPrivilege.getBuyAmount() / ExamApplication.VipPrivilege.getBuyLength()
				* ExamApplication.VipPrivilege.getRemainDays();
	}

	/** A running level 1 or 2 member may upgrade to a higher level while the server allows it. */
	private boolean canUpgradeTo(int level) {
		int userLevel = ExamApplication.VipPrivilege.getUserVipLevel();
		// E.g. a running level 1 user may go to 2 or 4 and a level 2 user only to 4; level 4
		// users, expired users, or a false CanUpgrade never may.
		return (userLevel == 1 || userLevel == 2) && userLevel < level
				&& ExamApplication.VipPrivilege.getRemainDays() >= 0 && ExamApplication.VipPrivilege.getCanUpgrade();
	}

	/**
	 * The panel for a level id, by the purchase sheet's rules: the 元宝 deduction (at most the
	 * price, or what is left after the upgrade credit), the upgrade line, the buy button and the
	 * bottom bar's amount to pay. A running higher level disables buying.
	 */
	private void setPricePanel(int position) {
		VipPriceInfo info = getPriceInfo(position);
		// Nothing to draw before the price list has this level; the buttons stay as they were.
		if (info == null) {
			return;
		}
		// Refreshes the offer text at once, so a newly chosen option's bonus days show without
		// waiting for the next tick.
		if (!ExamApplication.IsOldPeople && ExamApplication.VipPrivilege.getLimitCountDown() > 0) {
			refreshVipTime();
		}
		// Chosen option of this level; its index comes from a page listener or the recommended
		// default.
		VipPri vipPri = info.Prices.get(getPricePosition(position));
		int userLevel = ExamApplication.VipPrivilege.getUserVipLevel();
		int remainDays = ExamApplication.VipPrivilege.getRemainDays();
		boolean enabled = true;
		String btnStr;
		// 元宝 cover at most the price: e.g. price 100 with 30 checked deducts 30 and reads 确认另付70元;
		// with 150 it deducts 100 and leaves 0 to pay.
		if (elseMoney > 0) {
			yuanbao_layout.setVisibility(View.VISIBLE);
			// The label shows the balance as a plain double, e.g. 元宝30.0.
			yuanbao.setText("元宝" + elseMoney);
			if (isCheckYuanBao) {
				// The tick image follows the level's colour: 4, 2, else level 1's.
				yuanbao_duihao.setImageResource(position == 4 ? R.drawable.yuanbao_check_chaoji
						: position == 2 ? R.drawable.yuanbao_check_gongxun : R.drawable.yuanbao_check_qingxiang);
				if (vipPri.Price > elseMoney) {
					jian_jiangjin.setText("-" + elseMoney);
					Deduct = elseMoney;
				} else {
					jian_jiangjin.setText("-" + Utils.getNum(vipPri.Price));
					Deduct = vipPri.Price;
				}
				btnStr = "确认另付" + Utils.getNum(vipPri.Price - Deduct) + "元";
			} else {
				jian_jiangjin.setText("-0");
				yuanbao_duihao.setImageResource(R.drawable.member_vip_choice_n);
				Deduct = 0;
				btnStr = "确认支付" + Utils.getNum(vipPri.Price) + "元";
			}
		} else {
			Deduct = 0;
			yuanbao_layout.setVisibility(View.GONE);
			btnStr = "确认支付" + Utils.getNum(vipPri.Price) + "元";
		}
		double upgradeMoney = 0;
		upgrade_layout.setVisibility(View.INVISIBLE);
		// A running level above the shown one disables buying and puts the reason in the button
		// text.
		if (userLevel > position && remainDays >= 0) {
			enabled = false;
			btnStr = VipUtils.getPrivilegeName(userLevel) + "，已含" + VipUtils.getPrivilegeName1(position) + "所有特权";
		} else if (canUpgradeTo(position)) {
			upgradeMoney = getUpgradeMoney();
			// Credit at most the price: pay the difference, less 元宝. E.g. price 100, credit 90 and
			// a checked balance of 30: 元宝 cover 10 and the button reads 0元升级.
			if (upgradeMoney <= vipPri.Price) {
				upgrade_tv.setText("您的" + VipUtils.getPrivilegeName(userLevel) + "剩" + remainDays + "天，升级可抵"
						+ Utils.getNum(upgradeMoney) + "元");
				// With an upgrade, 元宝 pay only what the credit leaves.
				if (elseMoney > 0 && isCheckYuanBao) {
					if (vipPri.Price - upgradeMoney > elseMoney) {
						jian_jiangjin.setText("-" + elseMoney);
						Deduct = elseMoney;
					} else {
						jian_jiangjin.setText("-" + Utils.getNum(vipPri.Price - upgradeMoney));
						Deduct = vipPri.Price - upgradeMoney;
					}
				} else {
					jian_jiangjin.setText("-0");
					Deduct = 0;
				}
				btnStr = Utils.getNum(vipPri.Price - upgradeMoney - Deduct) + "元升级";
			} else {
				// The credit left over buys extra days at the new level's daily price.
				jian_jiangjin.setText("-0");
				Deduct = 0;
				// Extra days = surplus credit / daily price, rounded up for the text. E.g. price
				// 365 for 365 days and credit 400: (400 - 365) / (365 / 365) = 35 days, with
				// nothing to pay.
				double buyDay = (upgradeMoney - vipPri.Price) / (vipPri.Price / vipPri.VipLength);
				upgrade_tv.setText("您的" + VipUtils.getPrivilegeName(userLevel) + "剩" + remainDays + "天，可升级"
						+ VipUtils.getPrivilegeName(position) + vipPri.PriceTypeString + "+" + (int) Math.ceil(buyDay) + "天");
				btnStr = "0元升级";
			}
			// Shown only for an upgrade; otherwise it is INVISIBLE, which keeps its space in the
			// layout.
			upgrade_layout.setVisibility(View.VISIBLE);
		}
		buy_text.setText(btnStr);
		// Dark text on level 4's button, white otherwise; a disabled button uses the grey
		// background whatever the level.
		buy_text.setTextColor(Color.parseColor(position == 4 ? "#333333" : "#FFFFFF"));
		buy_btn.setBackgroundResource(!enabled ? R.drawable.member_new_buy_btn_bg_n : position == 4 ? R.drawable.member_new_buy_btn_bg3
				: position == 2 ? R.drawable.member_new_buy_btn_bg2 : R.drawable.member_new_buy_btn_bg1);
		buy_btn.setEnabled(enabled);
		bottom_btn_right.setEnabled(enabled);
		// Amount to pay, floored at 0; e.g. 100 - 90 - 10 = 0.
		bottom_price.setText(Utils.getNum(Math.max(0, vipPri.Price - upgradeMoney - Deduct)));
		// The bottom bar shows the option's length text when buying is enabled, otherwise the same
		// reason as the button.
		bottom_info.setText(enabled ? vipPri.PriceTypeString : btnStr);
		// The shine runs only while buying is enabled, and is cleared and hidden otherwise.
		if (enabled) {
			buy_anim.setVisibility(View.VISIBLE);
			buy_anim.startAnimation(anim);
		} else {
			buy_anim.clearAnimation();
			buy_anim.setVisibility(View.GONE);
		}
	}

	/** The limited offer: the bonus days of the level's chosen price option and the time left. */
	private void refreshVipTime() {
		VipPrivilegeRes v = ExamApplication.VipPrivilege;
		// Three bonus-day values per level, one per price option; the chosen option picks one, and
		// an unknown level or an option past the third gives 0. E.g. level 2 with option 1 uses
		// getLevel2_2().
		int[] days = currentPosition == 1 ? new int[] { v.getLevel1_1(), v.getLevel1_2(), v.getLevel1_3() }
				: currentPosition == 2 ? new int[] { v.getLevel2_1(), v.getLevel2_2(), v.getLevel2_3() }
				: currentPosition == 4 ? new int[] { v.getLevel4_1(), v.getLevel4_2(), v.getLevel4_3() } : new int[0];
		int p = getPricePosition(currentPosition);
		String text = "新人赠" + (p < days.length ? days[p] : 0) + "天 " + Utils.getSecToTime((int) v.getLimitCountDown());
		vip_lijian_tv.setText(text);
		vip_lijian_tv_bottom.setText(text);
	}

	/** Ticks every second from now; the handler redraws the countdown on the main thread. */
	private Timer createNewTimer() {
		Timer timer = new Timer();
		// Delay 0, so the first tick comes at once; the TimerTask runs on the Timer's own thread,
		// hence the hop through NewTimerHandler.
		timer.schedule(new TimerTask() {
			public void run() {
				NewTimerHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
		return timer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.member1:
			case R.id.member1_s:
				selectLevel(1);
				break;
			case R.id.member2:
			case R.id.member2_s:
				selectLevel(2);
				break;
			case R.id.member3:
			case R.id.member3_s:
				selectLevel(4);
				break;
			// Flips the 元宝 choice; the panel then recomputes Deduct and the amounts.
			case R.id.yuanbao:
			case R.id.yuanbao_duihao:
				isCheckYuanBao = !isCheckYuanBao;
				setPricePanel(currentPosition);
				break;
			case R.id.upgrade_layout:
				// upgrade_layout is visible only after setPricePanel's upgrade branch ran with a
				// price entry found, which showUpgradeDialog depends on.
				showUpgradeDialog();
				break;
			case R.id.buy_btn:
			case R.id.bottom_btn_right:
			case R.id.user_state_tv:
				// The status text is enabled only when the user lacks the shown level, so it
				// orders just like the buy buttons.
				createForm();
				break;
			case R.id.bottom_btn_left:
			case R.id.vip_lijian_layout:
			case R.id.vip_lijian_layout_bottom:
				// Like the buy button, only once the price list is loaded.
				if (mPriceInfoList.isEmpty()) {
					break;
				}
				// The sheet gets the level on screen, the source, the balance and the loaded
				// prices; a success reloads the balance and privileges.
				new MemberNewBuyDialog(this, currentPosition, source, elseMoney, mPriceInfoList, new MemberNewBuyDialog.Listener() {
					@Override
					public void success() {
						onBought();
					}
				}).show(getSupportFragmentManager(), "MemberNewBuyDialog");
				break;
			case R.id.tequan_db:
				showTeQuanCompare();
				break;
			// Tapping the compare overlay removes its fragment and hides it; the listener is set
			// in showTeQuanCompare.
			case R.id.tequan_compare_layout:
				getSupportFragmentManager().beginTransaction()
						.remove(getSupportFragmentManager().findFragmentById(R.id.tequan_compare_content)).commitAllowingStateLoss();
				v.setVisibility(View.GONE);
				break;
			case R.id.see_more_btn:
				// Expands or collapses the higher grids for the level on screen.
				isSeeMore = !isSeeMore;
				setTeQuanList(currentPosition);
				break;
			// member_play_layout and head_icon: nothing in the files to play or show.
			default:
				break;
		}
	}

	/** A tab: the level's page, tabs, card and panel. */
	private void selectLevel(int level) {
		// currentPosition is set first because setPricePanel's refreshVipTime reads it; the pager
		// moves last, and its onPageSelected redraws again if the page changes.
		currentPosition = level;
		setCurrentPosition(level);
		setPricePanel(level);
		setViewPager(level);
	}

	/** What the level on screen holds and what it lacks of all the privileges, over the page. */
	private void showTeQuanCompare() {
		VipNewInfo info = currentPosition == 4 ? mVipNewInfo3 : currentPosition == 2 ? mVipNewInfo2 : mVipNewInfo1;
		List<MemberNewInfo> pris = getPris(info);
		// The title colour matches the level's status text colour in setMainCard; the last config
		// entry's privileges are the full set compared against.
		TequanFragment fragment = new TequanFragment(VipUtils.getPrivilegeName(currentPosition) + "特权对比",
				currentPosition == 4 ? "#A58970" : currentPosition == 2 ? "#FF5041" : "#FF7327",
				VipUtils.subList1(pris, mMemberNewInfosLast), VipUtils.subList(pris, mMemberNewInfosLast), null,
				true, false, false);
		View layout = findViewById(R.id.tequan_compare_layout);
		layout.setOnClickListener(this);
		layout.setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction().replace(R.id.tequan_compare_content, fragment).commitAllowingStateLoss();
	}

	/** The upgrade explanation, with the same figures as the panel. */
	private void showUpgradeDialog() {
		// Relies on the price entry existing, which holds once upgrade_layout is visible.
		VipPri vipPri = getPriceInfo(currentPosition).Prices.get(getPricePosition(currentPosition));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		VipPrivilegeRes v = ExamApplication.VipPrivilege;
		double shengYuMoney = getUpgradeMoney();
		String from = VipUtils.getPrivilegeName(v.getUserVipLevel());
		String to = "升级" + VipUtils.getPrivilegeName(currentPosition);
		if (shengYuMoney <= vipPri.Price) {
			// New expiry = now plus the option's days; 86400000L keeps the product in long, since
			// in int any length of 25 days or more would overflow (86400000 * 25 > 2147483647).
			String time = sdf.format(new Date(System.currentTimeMillis() + (86400000L * vipPri.VipLength)));
			new VipUpgradeDialog(this, from, to, "剩余时长：" + v.getRemainDays() + "天",
					"折现金额：" + Utils.getNum(shengYuMoney) + "元", "时长：" + vipPri.PriceTypeString,
					"需付金额：" + Utils.getNum(vipPri.Price - shengYuMoney) + "元", time,
					v.getRemainDays() + "*(" + v.getBuyAmount() + "/" + v.getBuyLength() + ")=" + Utils.getNum(shengYuMoney), 1).show();
		} else {
			// Same extra days as the panel: e.g. credit 400 on a 365-day option costing 365 gives
			// 35 days, so the new expiry is now plus 400 days.
			int buyDay = (int) Math.ceil((shengYuMoney - vipPri.Price) / (vipPri.Price / vipPri.VipLength));
			String time = sdf.format(new Date(System.currentTimeMillis() + (86400000L * (buyDay + vipPri.VipLength))));
			new VipUpgradeDialog(this, from, to, "剩余时长：" + v.getRemainDays() + "天",
					"折现金额：" + Utils.getNum(shengYuMoney) + "元",
					"时长：" + vipPri.PriceTypeString + "<font color='#FFDB84'>+" + buyDay + "天</font>",
					"需付金额：<font color='#FFDB84'>0</font>元", time,
					"(" + Utils.getNum(shengYuMoney) + "-" + vipPri.Price + ")/(" + vipPri.Price + "/" + vipPri.VipLength + ")=" + buyDay + "天", 2).show();
		}
	}

	/**
	 * Places the order for the level and price option shown, as the purchase sheet does: an amount
	 * to pay opens the payment choice, none opens the result.
	 */
	private void createForm() {
		mMyDialog.setTextTip("生成订单中");
		mMyDialog.show();
		// The worker reads currentPosition, the chosen option and Deduct when it runs; a missing
		// price entry throws inside the try and ends in the failure toast.
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					VipPri vipPri = getPriceInfo(currentPosition).Prices.get(getPricePosition(currentPosition));
					List<HashMap<String, String>> listPost = new ArrayList<>();
					// Posted as a list of key/value maps, one per form field.
					String[][] pairs = { { "PriceType", "" + vipPri.PriceType }, { "OrderSource", "" + source },
							{ "Deduct", Deduct + "" }, { "VipLevel", currentPosition + "" } };
					for (String[] pair : pairs) {
						HashMap<String, String> map = new HashMap<>();
						map.put("key", pair[0]);
						map.put("value", pair[1]);
						listPost.add(map);
					}
					final String post = HttpUtil.post(getString(R.string.url_BigVIPOrderConfirm), listPost);
					final JSONObject jobj = new JSONObject(post);
					// MsgCode 1 means the order was made; any other code shows the server's Msg.
					if (jobj.getInt("MsgCode") != 1) {
						final String msg = jobj.getString("Msg");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mMyDialog.dismiss();
								MyToast.show(MemberActivityNew.this, msg, 0);
							}
						});
					} else {
						// Stored in fields before the hop to the main thread, where the posted
						// runnable reads them.
						ordername = jobj.getString("OrderName");
						time = jobj.getString("ExpireDesc");
						duration = jobj.getString("ExpireDate");
						zhifumoney = jobj.getDouble("OrderPaymentAmount");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mMyDialog.dismiss();
								Intent intent;
								// Below 0.0001 counts as nothing to pay, absorbing floating-point
								// remainders: the result screen opens and the balance and
								// privileges reload. Otherwise the payment choice gets the amount
								// and the raw reply.
								if (zhifumoney < 0.0001) {
									intent = new Intent(MemberActivityNew.this, SecurePayResultActivity.class);
									intent.putExtra("type", 2);
									intent.putExtra("ordername", ordername);
									intent.putExtra("time", time);
									intent.putExtra("duration", duration);
									// The result intent is also kept in ExamApplication.intent.
									ExamApplication.intent = intent;
									startActivity(intent);
									overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
									onBought();
								} else {
									intent = new Intent(MemberActivityNew.this, SecurePayChoice4Activity.class);
									intent.putExtra("Price", zhifumoney);
									intent.putExtra("post", post);
									startActivityForResult(intent, 0x666);
									overridePendingTransition(R.anim.animation_right_in, R.anim.animation);
								}
							}
						});
					}
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MyToast.show(MemberActivityNew.this, "订单生成失败", 0);
							mMyDialog.dismiss();
						}
					});
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * A purchase went through without paying: the balance and then the privileges are loaded
	 * again, so the screen's refresh on the privilege reply shows the new balance too.
	 */
	private void onBought() {
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				// Run inline on this worker, so the balance is set before the privileges load;
				// isFirst false sends no handler message, so the prices are not fetched again.
				new GetUserMoneyRunnable(false).run();
				VipUtils.loadVipPrivilege(MemberActivityNew.this);
			}
		});
	}

	/** The privilege reply was loaded again (as after a purchase): the screen shows it. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMain(VipPrivilegeRes event) {
		try {
			// On a parse failure examTime keeps its previous value; the redraw after it reads
			// ExamApplication.VipPrivilege, not the event.
			examTime = new SimpleDateFormat("yyyy.MM.dd").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(event.getExpireTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setCurrentPosition(currentPosition);
		setPricePanel(currentPosition);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate; the timer is cancelled so no tick reaches a finished
		// screen.
		EventBus.getDefault().unregister(this);
		if (mTimer != null) {
			mTimer.cancel();
		}
		ExamApplication.mActivityList.remove(this);
	}
}
