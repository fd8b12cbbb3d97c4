package com.solvito.newer.tiku.test_activity;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.VipNewInfo;
import com.solvito.newer.tiku.util.StatusBarUtil;
import com.solvito.tiku.view.loopviewpager.ViewPagerModify;
import com.solvito.wantiku.R;
import java.util.List;

public class MemberActivityNew extends FragmentActivity implements View.OnClickListener,
        ViewPagerModify.PageTransformer {

    private List<VipNewInfo> mVipNewInfoLists;

    private VipNewInfo mVipNewInfo1;
    private VipNewInfo mVipNewInfo2;
    private VipNewInfo mVipNewInfo3;

    private ViewPager mViewPager;
    private RelativeLayout user_state_layout;
    private TextView user_state_tv;
    private ImageView user_state_img;
    private ImageView member_logo;
    private TextView title;
    private TextView title_info;
    private RelativeLayout card_layout;
    private ImageView back2;
    private TextView header_title;
    private LinearLayout main_bg;
    private ImageView head_bg_icon;


    private float sticky = 0;
    private String examTime = "";
    /**
     * Applies every part of the page for one membership level. position is a level id (1, 2 or 4),
     * not a pager index; any other value matches no case in the setters below.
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
     * Styles the header and card for the level shown and sets the status pill from the user's own
     * level and remaining days. The pill is enabled only when that level is expired or not opened;
     * an active plan leaves it disabled.
     */
    private void setMainCard(int position){
        // Reset first so an unmatched position (the default case) leaves the pill disabled instead
        // of keeping the previous page's state.
        user_state_tv.setEnabled(false);
        switch (position){
            case 1:
                // sticky is the header scroll fraction. At 0 or below, the header stays
                // transparent with white text and light status bar icons.
                if (sticky <= 0) {
                    header_title.setTextColor(Color.parseColor("#FFFFFF"));
                    back2.setAlpha(0f);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,false);
                } else if (sticky < 1) {
                    // Fades the title from white to black as sticky grows. For example, sticky
                    // 0.25 gives 255 * 0.75 = 191 on each channel, a light grey, and back2 at
                    // alpha 0.25.
                    int color = Color.argb((int)255, (int)(255f * (1f - sticky)),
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
                // subjectParentName is prefixed to every level title. If it is null, string
                // concatenation prints "null".
                title.setText(ExamApplication.subjectParentName+"轻享会员");
                if (mVipNewInfo1 != null) {
                    // An empty description keeps whatever title_info already shows, which may be
                    // the text from the previously selected level.
                    if (!TextUtils.isEmpty(mVipNewInfo1.getDescription())) {
                        title_info.setText(mVipNewInfo1.getDescription());
                    }
                }
                title.setTextColor(Color.parseColor("#8E4300"));
                title_info.setTextColor(Color.parseColor("#8E4300"));
                member_logo.setImageResource(R.drawable.member_new_logo1);
                // Hidden by default and shown only when the user's active level matches the level
                // on screen.
                head_bg_icon.setVisibility(View.GONE);
                // Only levels 1, 2 and 4 are known. Any other value, including no membership,
                // falls to the final else and shows not opened.
                if (ExamApplication.VipPrivilege.getUserVipLevel() == 1) {
                    // 轻享
                    if(ExamApplication.VipPrivilege.getRemainDays() < 0){
                        // 轻享 已过期
                        user_state_layout.setBackgroundResource(R.drawable.vip_user_state_bg_yiguoqi);
                        // Alpha is set every time the icon is shown because level 4 sets it to 0.5
                        // and the same view is reused across levels.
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
                        // examTime defaults to "", so until it is filled the text reads with
                        // nothing between the two words.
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
                        // An active higher level shows this lower level as in use, with the same
                        // end date.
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
            // Same structure as level 1, with the level 2 palette. A level 1 user always sees this
            // level as not opened.
            case 2:
                if (sticky <= 0) {
                    header_title.setTextColor(Color.parseColor("#FFFFFF"));
                    back2.setAlpha(0f);
                    StatusBarUtil.setAndroidNativeLightStatusBar(this,false);
                } else if (sticky < 1) {
                    int color = Color.argb((int)255, (int)(255f * (1f - sticky)),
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
                // A user who holds only a lower level has not opened this one.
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
            // This level has a dark header, so all three sticky ranges give black text, a visible
            // back2 and dark status bar icons.
            case 4:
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
                // For this level, levels 1 and 2 both count as not opened. Only a level 4 user
                // sees in use or expired.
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
                        // Half alpha suits the dark expired background. The other levels reset it
                        // to 1 when they show the icon.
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

    private RelativeLayout member1;
    private RelativeLayout member2;
    private RelativeLayout member3;
    private RelativeLayout member1_s;
    private RelativeLayout member2_s;
    private RelativeLayout member3_s;

    private TextView nav_title1;
    private TextView nav_title2;
    private TextView nav_title3;
    private TextView nav_title1_s;
    private TextView nav_title2_s;
    private TextView nav_title3_s;

    private ImageView nav_title_logo1;
    private ImageView nav_title_logo2;
    private ImageView nav_title_logo3;

    private ImageView nav_title_logo1_s;
    private ImageView nav_title_logo2_s;
    private ImageView nav_title_logo3_s;

    private View line1;
    private View line2;
    private View line3;

    private View line1_s;
    private View line2_s;
    private View line3_s;

    /**
     * Shows the tab and its sticky copy for each level in the list, and the recommend badge where
     * flagged. It only sets views to visible, so tabs and badges must start hidden in the layout.
     * An empty list leaves every tab hidden, and a repeated level id does nothing more.
     */
    private void setNavLayout(){
        // mVipNewInfoLists must be set before this runs. A null list throws here.
        for (int i = 0; i < mVipNewInfoLists.size(); i++){
            VipNewInfo vipNewInfo = mVipNewInfoLists.get(i);
            // Level ids other than 1, 2 and 4 are skipped and get no tab.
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
     * Highlights the tab for the level id in both tab bars, the inline one and the sticky one, so
     * they stay in step. Other values leave both bars unchanged.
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
        // Falls back to page 0 when no entry has this level id.
        int level = 0;
        // Pages follow list order, so the level id is looked up to find its index. For example,
        // the list [1, 4] maps level id 4 to page 1. The first match wins.
        for (int i = 0; i < mVipNewInfoLists.size(); i++){
            if(mVipNewInfoLists.get(i).getLevelId() ==  position){
                level = i;
                break;
            }
        }
        // Depending on the pager's listener, moving the pager may lead back to setCurrentPosition
        // with the matching level id.
        mViewPager.setCurrentItem(level);
    }


}
