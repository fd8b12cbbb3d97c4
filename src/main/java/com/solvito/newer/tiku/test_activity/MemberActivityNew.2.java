package com.solvito.newer.tiku.test_activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.solvito.newer.tiku.util.StatusBarUtil;
import com.solvito.newer.tiku.view.CircleImageView;
import com.solvito.newer.tiku.view.MyScrollView;
import com.solvito.tiku.info.MemberNewInfo;
import com.solvito.tiku.util.CenterLayoutManager1;
import com.solvito.tiku.util.GalleryItemDecoration;
import com.solvito.tiku.util.SpaceItemDecorationMemberNew;
import com.solvito.tiku.util.UiUtil;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.loopviewpager.EnableChildSlideFrameLayout;
import com.solvito.tiku.view.loopviewpager.LoopViewPager;
import com.solvito.tiku.view.loopviewpager.ViewPagerModify;
import com.solvito.wantiku.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Membership purchase screen. It shows one price page per membership level, a privilege grid per
 * level, and a looping privilege carousel. It acts as the click listener for its controls and as
 * the page transformer for the carousel.
 */
public class MemberActivityNew extends FragmentActivity implements View.OnClickListener, ViewPagerModify.PageTransformer {

    private MyDialog mMyDialog;
    private LinearLayout main_bg;//整体的背景
    private View headerbg;
    private ImageView head_bg_icon;
    private TextView header_title;
    private FrameLayout back;
    private ImageView back2;
    private LinearLayout inner;
    private MyScrollView scroll_view;
    private RelativeLayout card_layout;
    private CircleImageView head_icon;
    private TextView title;
    private TextView title_info;
    private RelativeLayout user_state_layout;
    private ImageView user_state_img;
    private TextView user_state_tv;
    private ImageView member_logo;
    private RelativeLayout member1;
    private RelativeLayout member2;
    private RelativeLayout member3;
    private TextView nav_title1;
    private TextView nav_title2;
    private TextView nav_title3;
    private ImageView nav_title_logo1;
    private ImageView nav_title_logo2;
    private ImageView nav_title_logo3;
    private View line1;
    private View line2;
    private View line3;
    private LinearLayout sticky_header_s;
    private RelativeLayout member1_s;
    private RelativeLayout member2_s;
    private RelativeLayout member3_s;
    private TextView nav_title1_s;
    private TextView nav_title2_s;
    private TextView nav_title3_s;
    private ImageView nav_title_logo1_s;
    private ImageView nav_title_logo2_s;
    private ImageView nav_title_logo3_s;
    private View line1_s;
    private View line2_s;
    private View line3_s;
    private ViewPager mViewPager;
    private List<VipNewInfo> mVipNewInfoLists;
    private LinearLayout upgrade_layout;
    private TextView upgrade_tv;
    private RelativeLayout yuanbao_layout;
    private ImageView yuanbao_duihao;
    private TextView yuanbao;
    private TextView jian_jiangjin;
    private TextView vip_lijian_tv;
    private ImageView vip_lijian_iv;
    private LinearLayout vip_lijian_layout;
    private TextView vip_lijian_tv_bottom;
    private ImageView vip_lijian_iv_bottom;
    private LinearLayout vip_lijian_layout_bottom;
    private Timer mTimer;
    private RelativeLayout buy_btn_layout;
    private RelativeLayout buy_btn;
    private ImageView buy_anim;
    private TranslateAnimation anim;
    private TextView buy_text;
    private RelativeLayout bottom_layout;
    private LinearLayout bottom_info_layout;
    private TextView bottom_btn_left;
    private TextView bottom_btn_right;
    private TextView bottom_yang;
    private TextView bottom_price;
    private TextView bottom_info;
    private ArrayList<Fragment> list = null;
    private float sticky = 0;
    private int currentPosition = 1;//当前等级
    private boolean isBottomShow = false;
    private int currentTemp = 0;
    private LinearLayout s_layout;
    private TextView n_layout;
    private TextView tequan_title;
    private TextView tequan_title_s;
    private LinearLayout tequan_db;
    private RecyclerView tequanRW1, tequanRW2, tequanRW3;
    private MemberNewTeQuanAdapter mTeQuanAdapter1;
    private MemberNewTeQuanAdapter mTeQuanAdapter2;
    private MemberNewTeQuanAdapter mTeQuanAdapter3;
    private View tequan_fenge_line1;
    private View tequan_fenge_line2;
    private TextView num_layout1;
    private TextView num_layout2;
    private TextView num_layout3;
    private RelativeLayout see_more_layout;
    private LinearLayout see_more_btn;
    private TextView see_more_text;
    private ImageView see_more_arrow;
    private View dolt;
    private RelativeLayout member_play_layout;
    private ImageView player_bg;
    private TextView player_info;
    private LoopViewPager loopViewPager;
    private EnableChildSlideFrameLayout homeHeaderView;
    private RecyclerView dolt_recyclerView;
    private List<MemberNewInfo> mMemberNewInfosLast;
    private VipTeQuanDetailDoltAdapter mVipTeQuanAdapter;

    private void initView() {
        mMyDialog = new MyDialog(this, R.style.dialog, true);
        main_bg = (LinearLayout) findViewById(R.id.main_bg);
        headerbg = findViewById(R.id.headerbg);
        header_title = (TextView) findViewById(R.id.header_title);
        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        back2 = (ImageView) findViewById(R.id.back2);
        inner = (LinearLayout) findViewById(R.id.inner);
        scroll_view = (MyScrollView) findViewById(R.id.scroll_view);
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The header fades over the first 119.5dp of scroll. Past that height the sticky
                // tab bar takes over.
                int panelHeight = Utils.dip2px(MemberActivityNew.this, 119.5f);
                // This branch also takes negative scrollY from overscroll, so the header resets to
                // fully transparent.
                if (scrollY <= 0) {// 头部完全显示
                    sticky = 0f;
                    headerbg.setAlpha(0f);
                    sticky_header_s.setVisibility(View.GONE);
                    // Only levels 1, 2 and 4 are styled here. Level 1 and 2 pages start with a
                    // white title and a dark status bar, and level 4 with a black title and a
                    // light status bar. Any other level leaves the header colours as they were.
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
                    // Fade fraction in 0..1, for example scrollY at half of panelHeight gives 0.5.
                    // The header background, the second back icon and the sticky value all follow
                    // it.
                    float alptha = scrollY * 1.0f / panelHeight;
                    sticky = alptha;
                    headerbg.setAlpha(alptha);
                    // Gray level runs from white to black as the fade goes from 0 to 1. At 0.5
                    // each channel is (int)(255*0.5) = 127.
                    int c = Color.argb(255, (int) (255 * (1 - alptha)), (int) (255 * (1 - alptha)), (int) (255 * (1 - alptha)));
                    sticky_header_s.setVisibility(View.GONE);
                    switch (currentPosition) {
                        case 1:
                            header_title.setTextColor(c);
                            back2.setAlpha(alptha);
                            StatusBarUtil.setAndroidNativeLightStatusBar(MemberActivityNew.this, false);
                            break;
                        case 2:
                            header_title.setTextColor(c);
                            back2.setAlpha(alptha);
                            StatusBarUtil.setAndroidNativeLightStatusBar(MemberActivityNew.this, false);
                            break;
                        // Level 4 already shows dark header content, so it stays fixed at black
                        // and does not fade.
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
                // When currentTemp equals the current level, the bottom bar is not shown or
                // hidden. It keeps whatever state it had.
                if (MemberActivityNew.this.currentTemp == MemberActivityNew.this.currentPosition)
                    return;
                if (scrollY > top) {
                    // isBottomShow makes sure the slide-in runs once per crossing rather than on
                    // every scroll event.
                    if (!isBottomShow) {
                        isBottomShow = true;
                        bottom_layout.setVisibility(View.VISIBLE);

                        Animation animation = AnimationUtils.loadAnimation(MemberActivityNew.this, R.anim.ad_anim_in);
                        bottom_layout.setAnimation(animation);
                    }
                } else {
                    // Hiding animates first. The layout is set to GONE only in onAnimationEnd, so
                    // the slide-out stays visible while it plays.
                    if (isBottomShow) {
                        isBottomShow = false;
                        Animation animation = AnimationUtils.loadAnimation(MemberActivityNew.this, R.anim.ad_anim_out);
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
        card_layout = (RelativeLayout) findViewById(R.id.card_layout);
        head_icon = (CircleImageView) findViewById(R.id.head_icon);
        head_icon.setOnClickListener(this);
        head_bg_icon = (ImageView) findViewById(R.id.head_bg_icon);
        //加载头像
        ExamApplication.imageLoader.displayImage(ExamApplication.getAccountInfo().picUrl, head_icon, Utils.optionshead);
        title = (TextView) findViewById(R.id.title);
        title_info = (TextView) findViewById(R.id.title_info);
        user_state_layout = (RelativeLayout) findViewById(R.id.user_state_layout);
        user_state_img = (ImageView) findViewById(R.id.user_state_img);
        user_state_tv = (TextView) findViewById(R.id.user_state_tv);
        user_state_tv.setOnClickListener(this);
        member_logo = (ImageView) findViewById(R.id.member_logo);
        member1 = (RelativeLayout) findViewById(R.id.member1);
        member2 = (RelativeLayout) findViewById(R.id.member2);
        member3 = (RelativeLayout) findViewById(R.id.member3);
        member1.setOnClickListener(this);
        member2.setOnClickListener(this);
        member3.setOnClickListener(this);
        nav_title1 = (TextView) findViewById(R.id.nav_title1);
        nav_title2 = (TextView) findViewById(R.id.nav_title2);
        nav_title3 = (TextView) findViewById(R.id.nav_title3);
        nav_title_logo1 = (ImageView) findViewById(R.id.nav_title_logo1);
        nav_title_logo2 = (ImageView) findViewById(R.id.nav_title_logo2);
        nav_title_logo3 = (ImageView) findViewById(R.id.nav_title_logo3);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        sticky_header_s = (LinearLayout) findViewById(R.id.sticky_header_s);
        member1_s = (RelativeLayout) findViewById(R.id.member1_s);
        member2_s = (RelativeLayout) findViewById(R.id.member2_s);
        member3_s = (RelativeLayout) findViewById(R.id.member3_s);
        member1_s.setOnClickListener(this);
        member2_s.setOnClickListener(this);
        member3_s.setOnClickListener(this);
        nav_title1_s = (TextView) findViewById(R.id.nav_title1_s);
        nav_title2_s = (TextView) findViewById(R.id.nav_title2_s);
        nav_title3_s = (TextView) findViewById(R.id.nav_title3_s);
        nav_title_logo1_s = (ImageView) findViewById(R.id.nav_title_logo1_s);
        nav_title_logo2_s = (ImageView) findViewById(R.id.nav_title_logo2_s);
        nav_title_logo3_s = (ImageView) findViewById(R.id.nav_title_logo3_s);
        line1_s = findViewById(R.id.line1_s);
        line2_s = findViewById(R.id.line2_s);
        line3_s = findViewById(R.id.line3_s);
        mViewPager = (ViewPager) findViewById(R.id.price_view_pager);
        list = new ArrayList<>();
        // Keeps up to three price pages on each side alive, so swiping between levels does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The page index is turned into the level id of that entry. currentPosition holds
                // level ids (1, 2, 4 and so on), not page indexes.
                currentPosition = mVipNewInfoLists.get(arg0).getLevelId();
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

        upgrade_layout = (LinearLayout) findViewById(R.id.upgrade_layout);
        upgrade_layout.setOnClickListener(this);
        upgrade_tv = (TextView) findViewById(R.id.upgrade_tv);
        yuanbao_layout = (RelativeLayout) findViewById(R.id.yuanbao_layout);
        yuanbao_duihao = (ImageView) findViewById(R.id.yuanbao_duihao);
        yuanbao_duihao.setOnClickListener(this);
        yuanbao = (TextView) findViewById(R.id.yuanbao);
        yuanbao.setOnClickListener(this);
        jian_jiangjin = (TextView) findViewById(R.id.jian_jiangjin);
        vip_lijian_tv = (TextView) findViewById(R.id.vip_lijian_tv);
        vip_lijian_tv_bottom = (TextView) findViewById(R.id.vip_lijian_tv_bottom);
        vip_lijian_iv = (ImageView) findViewById(R.id.vip_lijian_iv);
        vip_lijian_iv_bottom = (ImageView) findViewById(R.id.vip_lijian_iv_bottom);
        vip_lijian_layout = (LinearLayout) findViewById(R.id.vip_lijian_layout);
        vip_lijian_layout_bottom = (LinearLayout) findViewById(R.id.vip_lijian_layout_bottom);
        // Old users, or users whose limited-time countdown has run out, get the clickable
        // instant-discount rows with their icons. Everyone else gets the rows without icons plus a
        // countdown timer.
        if (ExamApplication.IsOldPeople || ExamApplication.VipPrivilege.getLimitCountDown() <= 0) {//如果是老用户，直接显示按钮
            vip_lijian_layout.setOnClickListener(this);
            vip_lijian_layout_bottom.setOnClickListener(this);
            vip_lijian_iv.setVisibility(View.VISIBLE);
            vip_lijian_iv_bottom.setVisibility(View.VISIBLE);
        } else {
            vip_lijian_iv.setVisibility(View.GONE);
            vip_lijian_iv_bottom.setVisibility(View.GONE);
            // The null check keeps a second timer from starting if initView runs again.
            if (mTimer == null) {
                mTimer = createNewTimer();
            }
        }
        buy_btn_layout = (RelativeLayout) findViewById(R.id.buy_btn_layout);
        buy_btn = (RelativeLayout) findViewById(R.id.buy_btn);
        // Both buy buttons start disabled. Clicks on them do nothing until they are enabled.
        buy_btn.setEnabled(false);
        buy_btn.setOnClickListener(this);
        buy_anim = (ImageView) findViewById(R.id.buy_anim);
        // Distance for the shine sweep across the buy button, in pixels: screen width minus 19.2dp
        // plus 80dp, so the shine leaves the right edge. On a 1080px-wide screen at density 3 this
        // is roughly 1080 − 58 + 240 = 1262.
        int r = UiUtil.getScreenWidth() - Utils.dip2px(this, 19.2f) + Utils.dip2px(this, 80f);
        anim = new TranslateAnimation(0f, r, 0f, 0f);
        anim.setDuration(800);
        // Each sweep lasts 800ms after a 3s pause and repeats forever. It is only configured here,
        // not started.
        anim.setStartOffset(3000);
        anim.setRepeatCount(Animation.INFINITE);
        buy_text = (TextView) findViewById(R.id.buy_text);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottom_info_layout = (LinearLayout) findViewById(R.id.bottom_info_layout);
        bottom_btn_left = (TextView) findViewById(R.id.bottom_btn_left);
        bottom_btn_left.setOnClickListener(this);
        bottom_btn_right = (TextView) findViewById(R.id.bottom_btn_right);
        bottom_btn_right.setEnabled(false);
        bottom_btn_right.setOnClickListener(this);
        bottom_yang = (TextView) findViewById(R.id.bottom_yang);
        bottom_price = (TextView) findViewById(R.id.bottom_price);
        bottom_info = (TextView) findViewById(R.id.bottom_info);
        s_layout = (LinearLayout) findViewById(R.id.s_layout);
        n_layout = (TextView) findViewById(R.id.n_layout);
        tequan_title = (TextView) findViewById(R.id.tequan_title);
        tequan_title_s = (TextView) findViewById(R.id.tequan_title_s);
        tequan_db = (LinearLayout) findViewById(R.id.tequan_db);
        // The subject count comes from the application state at the time the view is built.
        tequan_title_s.setText("（" + ExamApplication.subjectNum + "科通用）");
        tequan_db.setOnClickListener(this);
        tequanRW1 = (RecyclerView) findViewById(R.id.tequan_recyclerView1);
        tequanRW1.setLayoutManager(new GridLayoutManager(this, 3));
        tequanRW1.addItemDecoration(new SpaceItemDecorationMemberNew(Utils.dip2px(this, 23.8f), Utils.dip2px(this, 0f)));
        mTeQuanAdapter1 = new MemberNewTeQuanAdapter();
        tequanRW1.setItemAnimator(new DefaultItemAnimator());
        tequanRW1.setAdapter(mTeQuanAdapter1);
        mTeQuanAdapter1.setOnItemClickListener(new MemberNewTeQuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The carousel lists every level's privileges back to back. Items in the first
                // grid map straight to the carousel position.
                loopViewPager.setCurrentItem(position);
                // Scroll target is the bottom of the content, meaning content height minus
                // viewport height. It is clamped to 0 when the content is shorter than the screen.
                int a = MemberActivityNew.this.inner.getMeasuredHeight() - scroll_view.getHeight();
                if (a < 0) {
                    a = 0;
                }
                scroll_view.smoothScrollTo(0, a);
            }
        });

        tequanRW2 = (RecyclerView) findViewById(R.id.tequan_recyclerView2);
        tequanRW2.setLayoutManager(new GridLayoutManager(this, 3));
        tequanRW2.addItemDecoration(new SpaceItemDecorationMemberNew(Utils.dip2px(this, 23.8f), Utils.dip2px(this, 0f)));
        mTeQuanAdapter2 = new MemberNewTeQuanAdapter();
        tequanRW2.setItemAnimator(new DefaultItemAnimator());
        tequanRW2.setAdapter(mTeQuanAdapter2);
        mTeQuanAdapter2.setOnItemClickListener(new MemberNewTeQuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items in the second grid are offset by the number of privileges in the first
                // level entry.
                loopViewPager.setCurrentItem(mVipNewInfoLists.get(0).getPris().size() + position);
                int a = MemberActivityNew.this.inner.getMeasuredHeight() - scroll_view.getHeight();
                if (a < 0) {
                    a = 0;
                }
                scroll_view.smoothScrollTo(0, a);
            }
        });

        tequanRW3 = (RecyclerView) findViewById(R.id.tequan_recyclerView3);
        tequanRW3.setLayoutManager(new GridLayoutManager(this, 3));
        tequanRW3.addItemDecoration(new SpaceItemDecorationMemberNew(Utils.dip2px(this, 23.8f), Utils.dip2px(this, 0f)));
        mTeQuanAdapter3 = new MemberNewTeQuanAdapter();
        tequanRW3.setItemAnimator(new DefaultItemAnimator());
        tequanRW3.setAdapter(mTeQuanAdapter3);
        mTeQuanAdapter3.setOnItemClickListener(new MemberNewTeQuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items in the third grid are offset by the size of entry 1's privilege list.
                loopViewPager.setCurrentItem(mVipNewInfoLists.get(1).getPris().size() + position);
                int a = MemberActivityNew.this.inner.getMeasuredHeight() - scroll_view.getHeight();
                if (a < 0) {
                    a = 0;
                }
                scroll_view.smoothScrollTo(0, a);
            }
        });
        tequan_fenge_line1 = findViewById(R.id.tequan_fenge_line1);
        tequan_fenge_line2 = findViewById(R.id.tequan_fenge_line2);
        num_layout1 = (TextView) findViewById(R.id.num_layout1);
        num_layout2 = (TextView) findViewById(R.id.num_layout2);
        num_layout3 = (TextView) findViewById(R.id.num_layout3);
        see_more_layout = (RelativeLayout) findViewById(R.id.see_more_layout);
        see_more_btn = (LinearLayout) findViewById(R.id.see_more_btn);
        see_more_btn.setOnClickListener(this);
        see_more_text = (TextView) findViewById(R.id.see_more_text);
        see_more_arrow = (ImageView) findViewById(R.id.see_more_arrow);
        dolt = findViewById(R.id.dolt);

        member_play_layout = (RelativeLayout) findViewById(R.id.member_play_layout);
        member_play_layout.setOnClickListener(this);
        player_bg = (ImageView) findViewById(R.id.player_bg);
        player_info = (TextView) findViewById(R.id.player_info);

        //轮播图
        homeHeaderView = (EnableChildSlideFrameLayout) findViewById(R.id.root);
        // Looping is turned on for the carousel container.
        homeHeaderView.setDisableLoop(false);
        loopViewPager = (LoopViewPager) findViewById(R.id.head_view_pager);
        // This activity transforms the carousel pages. The false argument keeps the normal drawing
        // order of the pages.
        loopViewPager.setPageTransformer(false, MemberActivityNew.this);
        loopViewPager.setOnPageChangeListener(onPageChangeListener);
        loopViewPager.setOffscreenPageLimit(3);
        dolt_recyclerView = (RecyclerView) findViewById(R.id.dolt_recyclerView);
        CenterLayoutManager1 layoutManager = new CenterLayoutManager1(this, LinearLayoutManager.HORIZONTAL, false);
        dolt_recyclerView.setLayoutManager(layoutManager);
        dolt_recyclerView.addItemDecoration(new GalleryItemDecoration(Utils.dip2px(this, 2), Utils.dip2px(this, 28)));
        // The dot indicator adapter gets the current value of mMemberNewInfosLast at this point.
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
        // Snapping keeps the active indicator item aligned after programmatic scrolls.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(dolt_recyclerView);

        // These run last, because they use the views and listeners bound above.
        setLoopViewPager();
        setNavLayout();
        setCurrentPosition(currentPosition);
    }
}
