/*
 * Fetches the user's VIP privilege record on a background task and keeps it in the shared field
 * ExamApplication.VipPrivilege. It posts the record on EventBus and starts a daemon timer that
 * counts its LimitCountDown down. The query methods read that shared field, so they answer false
 * or 0 until a load succeeds. hasPrivilege combines them: a subject config must exist, a config
 * level must list the privilege id, the user's level must reach it and the remaining days must be
 * zero or more.
 */
package com.solvito.tiku.util;

import android.content.Context;

import com.google.gson.Gson;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.VipNewInfo;
import com.solvito.newer.tiku.bean.VipPrivilegeRes;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.MemberNewInfo;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class VipUtils {
    /**
     * Matched by the switches in getPrivilegeName and getPrivilegeName1; any other id, such as 3,
     * falls to their default label.
     */
    public static final int MEMBER_1 = 1;
    public static final int MEMBER_2 = 2;
    public static final int MEMBER_3 = 4;

	/**
	 * Privilege ids compared with getVipPrivilegeId in the config lists; pass them to hasPrivilege
	 * or getVipLevelByPrivilege.
	 */
	public static final int VideoParsing = 1;// 视频解析
	public static final int LivePlayback = 2;// 直播回放
	public static final int PurchaseDiscount = 3;// 专属版本折扣购买
	public static final int Unlock = 4;// 免费解锁科目
	public static final int NoAd = 5;// 去广告
	public static final int MockParsingFree = 6;// 模考免费解析
	public static final int MockMakeUpExam = 7;// 模考补考
	public static final int VipClock = 8;// VIP闹钟
	public static final int VipClock2 = 8822;// VIP闹钟
	public static final int VipExcellentCourses = 9;// VIP专属优课/VIP视频/VIP答疑
	public static final int VipVideo = 10;// VIP专属优课/VIP视频/VIP答疑
	public static final int VipWeeklyReport = 11;// VIP周报
	public static final int VipInfo = 12;// VIP个人信息收集
	public static final int MSMY = 13;// MSMY模拟高分密押卷权益
	public static final int YHJF = 14;// YHJF优惠权益
	public static final int TFMJ = 15;// TFMJ加密卷权益
	public static final int StudyPlan = 16;// vip学习计划
	public static final int ExclusiveTeacher = 17;// 个人专属老师
	public static final int TopInfo = 18;// 实时置顶提问功能
	public static final int Chapter = 19;// 章节讲解
	public static final int JiaoCaiQiangHua = 20;// 教材专区
	public static final int Last3 = 21;// 命题人最后3套卷
	public static final int HighFreq = 22;// 高频考点讲解

	/**
	 * One timer per process; startLimitTicker returns early once it is set, so repeated loads
	 * never stack timers.
	 */
	private static Timer limitTicker;

	/**
	 * Loads ExamApplication.VipPrivilege from the member privilege query, off the main thread,
	 * tells the screens through EventBus, and starts the one ticker that lowers its LimitCountDown
	 * by a second each second.
	 */
	public static void loadVipPrivilege(Context context) {
		// The user id and subject id are read here on the caller's thread, before the task runs.
		final String url = context.getString(R.string.url_GetVipPrivilege,
				ExamApplication.getAccountInfo().userId + "", ExamApplication.getSubjectID() + "");
		Utils.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					// Any failure, including a null result when the content is empty, is caught
					// below and leaves the previous VipPrivilege in place.
					VipPrivilegeRes res = new Gson().fromJson(new HttpDownload(url).getContent(),
							VipPrivilegeRes.class);
					if (res.getMsgCode() == 1) {
						// Stored before posting, so subscribers that read
						// ExamApplication.VipPrivilege see the new record.
						ExamApplication.VipPrivilege = res;
						startLimitTicker();
						EventBus.getDefault().post(res);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Synchronized so two loads finishing together still create only one timer.
	 */
	private static synchronized void startLimitTicker() {
		if (limitTicker != null) {
			return;
		}
		// Daemon thread; first tick after 1000 ms, then every 1000 ms.
		limitTicker = new Timer(true);
		limitTicker.schedule(new TimerTask() {
			@Override
			public void run() {
				// Reads the field on each tick, so a newer record replaces the old one in the
				// countdown; 3 becomes 2, 1, 0 and then stays at 0.
				VipPrivilegeRes privilege = ExamApplication.VipPrivilege;
				if (privilege != null && privilege.getLimitCountDown() > 0) {
					privilege.setLimitCountDown(Math.max(0, privilege.getLimitCountDown() - 1));
				}
			}
		}, 1000, 1000);
	}

	// 是否存在subjectconfig
	public static boolean HasSubjectConfig() {
		if (ExamApplication.VipPrivilege != null
				&& ExamApplication.VipPrivilege.getHasSubjectConfig()) {
			return true;
		}
		return false;
	}

	// 获取功能对应配置中对应得商品vip等级
	public static int getVipLevelByPrivilege(int VipPrivilegeId) {
		// 0 means not found; a config whose level is 0 cannot end the search.
		int vipLevel = 0;
		if (ExamApplication.VipPrivilege != null) {
			// Needs a non-null subject config and config list. Example: configs level 1 {1,5} and
			// level 2 {1,5,9} with id 9 give 2.
			List<VipNewInfo> vipNewInfos = ExamApplication.VipPrivilege
					.getVipSubjectConfig().getConfigs();
			for (int i = 0; i < vipNewInfos.size(); i++) {
				List<MemberNewInfo> memberNewInfos = vipNewInfos.get(i)
						.getPris();
				for (int j = 0; j < memberNewInfos.size(); j++) {
					if (memberNewInfos.get(j).getVipPrivilegeId() == VipPrivilegeId) {
						vipLevel = vipNewInfos.get(i).getLevelId();
						break;
					}
				}
				if (vipLevel != 0) {
					break;
				}

			}

		}

		return vipLevel;
	}

	/**
	 * Unknown ids get the same label as MEMBER_1.
	 */
	public static String getPrivilegeName(int MemberId) {
		String PrivilegeName = "";
		switch (MemberId) {
		case MEMBER_1:
			PrivilegeName = "轻享会员";
			break;
		case MEMBER_2:
			PrivilegeName = "功勋会员";
			break;
		case MEMBER_3:
			PrivilegeName = "超级会员";
			break;
		default:
			PrivilegeName = "轻享会员";
			break;
		}
		return PrivilegeName;
	}

	public static String getPrivilegeName1(int MemberId) {
		String PrivilegeName = "";
		switch (MemberId) {
		case MEMBER_1:
			PrivilegeName = "轻享";
			break;
		case MEMBER_2:
			PrivilegeName = "功勋";
			break;
		case MEMBER_3:
			PrivilegeName = "超级";
			break;
		default:
			PrivilegeName = "轻享";
			break;
		}
		return PrivilegeName;
	}

	/*
	 * 判断会员是否拥有特权
	 */
    public static boolean hasPrivilege(int VipPrivilegeId) {
        // Example: required level 2, user level 4 and RemainDays 0 give true; user level 1 gives
        // false.
        return HasSubjectConfig()
                && getVipLevelByPrivilege(VipPrivilegeId) > 0
                && ExamApplication.VipPrivilege.getUserVipLevel() >=getVipLevelByPrivilege(VipPrivilegeId)
                && ExamApplication.VipPrivilege.getRemainDays() >= 0;
    }

    /*
     * 取差集(list2 包含 list1 取差集)
     */
    public static List<MemberNewInfo> subList(List<MemberNewInfo> list1, List<MemberNewInfo> list2) {
        // Keeps the items of list2, in order and with duplicates, whose id is absent from list1;
        // an empty list1 returns all of list2.
        List<MemberNewInfo> list = new ArrayList<>();
        for (int i = 0; i < list2.size(); i++) {
            MemberNewInfo p = list2.get(i);
            boolean isHas = false;
            for (int j = 0; j < list1.size(); j++) {
                if (p.getVipPrivilegeId() == list1.get(j).getVipPrivilegeId()) {
                    isHas = true;
                }
            }
            if (!isHas) {
                list.add(p);
            }
        }
        return list;
    }

    /*
     * 取交集(list2 包含 list1 取交集)
     */
    public static List<MemberNewInfo> subList1(List<MemberNewInfo> list1, List<MemberNewInfo> list2) {
        // Keeps the items of list2 whose id also appears in list1; the elements come from list2,
        // not list1.
        List<MemberNewInfo> list = new ArrayList<>();
        for (int i = 0; i < list2.size(); i++) {
            MemberNewInfo p = list2.get(i);
            boolean isHas = false;
            for (int j = 0; j < list1.size(); j++) {
                if (p.getVipPrivilegeId() == list1.get(j).getVipPrivilegeId()) {
                    isHas = true;
                }
            }
            if (isHas) {
                list.add(p);
            }
        }
        return list;
    }
}
