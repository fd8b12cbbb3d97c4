package com.solvito.newer.tiku.test_activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.adapter.MemberNewTeQuanAdapter;
import com.solvito.newer.tiku.adapter.VipTeQuanDetailDoltAdapter;
import com.solvito.newer.tiku.bean.VipNewInfo;
import com.solvito.newer.tiku.bean.VipPriceInfo;
import com.solvito.newer.tiku.test_fragment.VipPriceFragment;
import com.solvito.newer.tiku.util.StatusBarUtil;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.newer.tiku.view.MyScrollView;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.MemberNewInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.loopviewpager.EnableChildSlideFrameLayout;
import com.solvito.tiku.view.loopviewpager.LoopViewPager;
import com.solvito.tiku.view.loopviewpager.ViewPagerModify;
import com.solvito.wantiku.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MemberActivityNew extends FragmentActivity implements View.OnClickListener, ViewPagerModify.PageTransformer {

	/**
	 * Reads the fragment list live, so entries must be added before setAdapter is called.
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
	 * Reports a VIP order event to the server for the given source and type. The response body is
	 * ignored.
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
			// Fires once per open with Type 1 to record the entry source. Any network or parse
			// failure is only printed and never reaches the UI.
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
	 * Loads the user's balance into elseMoney. isFirst decides whether the price loading chain
	 * continues afterwards.
	 */
	class GetAllExamsRunnable implements Runnable {
		boolean isFirst;

		public GetAllExamsRunnable(boolean isFirst) {
			this.isFirst = isFirst;
		}

		private String getExerciseCountURL() {
			String url = String.format(getString(R.string.url_getuserinfo), ExamApplication.getAccountInfo().userId + "");
			return url;
		}

		/**
		 * This runs off the main thread. elseMoney is written here and read later on the UI
		 * thread, with no synchronization.
		 */
		@Override
		public void run() {
			String url = getExerciseCountURL();
			try {
				HttpDownload download = new HttpDownload(url);
				String str = download.getContent();
				elseMoney = new JSONObject(str).getJSONObject("UserInfo").getDouble("UserMoney");
				// Only the first load continues to the price request. Both success and failure
				// send a message, so prices still load when the balance request fails, with
				// elseMoney left at its last value.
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
	private LinearLayout main_bg;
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
	private int current1_price_p = 0;
	private int current2_price_p = 0;
	private int current3_price_p = 0;
	private boolean isSeeMore = false;
	private float sticky = 0F;
	private int currentPosition = 1;
	private String examTime = "";
	private TextView yuanbao;
	private ImageView yuanbao_duihao;
	private List<VipPriceInfo> mPriceInfoList = new ArrayList<VipPriceInfo>();
	private VipPriceFragment fragment1, fragment2, fragment3;
	private MyScrollView scroll_view;
	private boolean isCheckYuanBao = true;
	private int source = 0;
	private double Deduct = 0.0;
	public double elseMoney = 0.0;
	private boolean isBottomShow = false;
	private int currentTemp = 0;
	private Timer mTimer;
	private boolean isVipToast;
	private int mMiddleBannerHeight;
	private int mMiddleBannerWidth;
	private LoopViewPagerAdapter mLoopViewPagerAdapter;
	protected String duration;
	protected String ordername;
	protected String time;
	protected double zhifumoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_new);
		StatusBarUtil.setTransparent(MemberActivityNew.this);
		EventBus.getDefault().register(this);
		source = getIntent().getIntExtra("source", 0);
		isVipToast = getIntent().getBooleanExtra("isVipToast", false);
		ExamApplication.mActivityList.add(MemberActivityNew.this);
		// Sent before the VipPrivilege checks, so the entry is recorded even when the activity
		// finishes right away.
		Utils.executeTask(new SaveVipOrderDataRunnable(source, 1));
		currentPosition = getIntent().getIntExtra("currentPosition", -1);
		// Without privilege data or configs, nothing else in onCreate runs and the screen closes
		// at once.
		if (ExamApplication.VipPrivilege == null) {
			finish();
		} else {
			mVipNewInfoLists = ExamApplication.VipPrivilege.getVipSubjectConfig().getConfigs();
			if (mVipNewInfoLists.size() == 0) {
				finish();
			} else {
				// An explicit position from the intent (any value above 0) is kept as is.
				// Otherwise the recommended level is used, and the user's VIP level may override
				// it. The values 1, 2 and 4 are level ids, not indexes.
				if (currentPosition <= 0) {
					currentPosition = ExamApplication.VipPrivilege.getVipSubjectConfig().getRecommendId();
					// With no recommended id, the fallback is the level id of the last config
					// entry. The size check always passes here, because an empty list already
					// finished the activity above.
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
								// For a level 2 user, a recommendation of 1 is raised to 2, while
								// 2 and 4 stay unchanged. Any other recommended id falls through
								// untouched.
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
				// The three level slots are filled by level id, not by list order. A level missing
				// from the config leaves its slot null, and a duplicate id means the later entry
				// wins.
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
				// The privilege rows always come from the last config entry, whatever level is
				// selected.
				mMemberNewInfosLast = mVipNewInfoLists.get(mVipNewInfoLists.size() - 1).getPris();
				String time = ExamApplication.VipPrivilege.getExpireTime();
				// The server time has no zone designator, so it is parsed in the device's default
				// time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");//注意月份是MM
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
				Date date;
				// If the expiry time fails to parse, examTime stays empty and the screen continues
				// without it.
				try {
					date = sdf.parse(time);
					examTime = sdf1.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The views must exist before the dialog is shown and before the balance request
				// is started, because its handlers use them.
				initView();
				mMyDialog.setTextTip("加载中");
				mMyDialog.show();
				Utils.executeTask(new GetAllExamsRunnable(true));
			}
		}
	}

	Handler mPriceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 成功
				case 1:
					mMyDialog.dismiss();
					// If several prices are flagged IsRecommend, the last one wins. If none is
					// flagged, the index stays at its previous value, initially 0.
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
					// One page is built per price entry. Only sizes 1 to 3 are handled, so any
					// other size adds no fragment and leaves the pager empty.
					if (mPriceInfoList.size() == 1) {
						fragment1 = new VipPriceFragment(mPriceInfoList.get(0), new VipPriceFragment.Listener() {
							@Override
							public void refresh(int position) {
								// Every listener writes into the slot of the currently selected
								// level, not the level of the fragment it belongs to. So
								// currentPosition must already match the visible page when a price
								// is tapped.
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
					mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
					mViewPager.setAdapter(mMyPagerAdapter);
					// If no price entry matches currentPosition, the pager falls back to page 0.
					// The panel is still drawn for currentPosition, though. For example, with
					// levels [1, 2] and currentPosition 4, page 0 shows level 1 while the panel
					// uses slot 3.
					int viewPagerPosition = 0;
					for (int i = 0; i < mPriceInfoList.size(); i++) {
						if (mPriceInfoList.get(i).VipLevel == currentPosition) {
							viewPagerPosition = i;
							break;
						}
					}
					mViewPager.setCurrentItem(viewPagerPosition);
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

	Handler NewTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// While the limited-offer countdown is positive, each tick redraws it. Once it
					// reaches 0, the timer stops and both discount banners are hidden for good.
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

		;
	};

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

		// Keeps the dot indicator in step with the selected banner page.
		@Override
		public void onPageSelected(int position) {
			dolt_recyclerView.smoothScrollToPosition(position);
			mVipTeQuanAdapter.setCurrentPosition(position);
		}
	};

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

		;
	};

}
