/*
 * Maps numeric study-feature type codes to theme attribute IDs for their icons, through a
 * singleton built on first use. The constructor fills the map once, and getNormaDrawable returns
 * the entry for a code or, when the code has no entry, the attribute stored under DEFAULT_ICON.
 */
package com.solvito.newer.tiku.tools;

import com.solvito.wantiku.R;

import java.util.HashMap;

public class BitmapManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static BitmapManager instance = null;
	private HashMap<Integer, Integer> mNormaDrawableMap = new HashMap<Integer, Integer>();

	public static final int Past_exam = 0;
	public static final int Template_exam = 1;
	public static final int Special_capacity = 2;
	public static final int Quick_capacity = 3;
	public static final int Rush_exam = 4;
	public static final int Report_capacity = 5;
	public static final int TextBook_synchronization = 6;
	public static final int Exam_shoot = 7;
	public static final int Error_high_frequency = 8;
	public static final int Error_exercise = 9;
	// 各级考试全真
	public static final int Simulated_Test = 10;
	// 大数据
	public static final int Big_Data = 11;
	public static final int Secret_Paper = 12;
	// 全章练习
	public static final int Chapter = 13;
	// 直播课
	public static final int Live = 14;
	public static final int Live_vod = 15;
	// 上年度真题
	public static final int Last_Paper = 16;
	// 学习备忘录
	public static final int study_collection = 17;
	public static final int study_history = 18;
	public static final int study_note = 19;
	public static final int study_moKao = 20;

	public static final int STUDY_TRAIN_BOOK = 21;

	public static final int STUDY_MIJUAN = 22;

	/**
	 * STUDY_STUDY and STUDY_DAKA both equal 1600, so they are one map key; both resolve to
	 * banner_default_img.
	 */
	public static final int STUDY_STUDY = 1600;
	public static final int STUDY_DAKA = 1600;
	public static final int STUDY_ONEYUAN = 175;

	// 小白VIP专区
	public static final int VIP_AREA = 160;
	/**
	 * Fallback key; it must stay in the map, or getNormaDrawable would unbox null for unknown
	 * codes.
	 */
	public static final int DEFAULT_ICON = 2222;

	public static BitmapManager getInstance() {

		if (instance == null) {
			instance = new BitmapManager();
		}
		return instance;
	}

	private BitmapManager() {

		// Not every code gets an entry: Rush_exam (4), Report_capacity (5), Chapter (13), Live
		// (14) and Live_vod (15) are absent and resolve to the default.
		mNormaDrawableMap.put(Past_exam, R.attr.new_study_zhenti);
		mNormaDrawableMap.put(Template_exam, R.attr.new_study_zujuan);
		mNormaDrawableMap.put(Special_capacity, R.attr.new_study_zhuanxiang);
		mNormaDrawableMap.put(Quick_capacity, R.attr.new_study_kuaisu);
		mNormaDrawableMap.put(TextBook_synchronization, R.attr.new_study_jiaocai);
		mNormaDrawableMap.put(Exam_shoot, R.attr.new_study_yuehou);
		mNormaDrawableMap.put(Error_high_frequency, R.attr.new_study_gaopin);
		mNormaDrawableMap.put(Simulated_Test, R.attr.new_study_quanzhen);
		mNormaDrawableMap.put(Big_Data, R.attr.new_study_bigdata);
		mNormaDrawableMap.put(Secret_Paper, R.attr.new_study_upscore);
		mNormaDrawableMap.put(Last_Paper, R.attr.new_last_paper);
		mNormaDrawableMap.put(Error_exercise, R.attr.new_study_cuoti);

		// 学习备忘录
		mNormaDrawableMap.put(study_collection, R.attr.study_collection);
		mNormaDrawableMap.put(study_history, R.attr.study_history);
		mNormaDrawableMap.put(study_note, R.attr.study_note);
		mNormaDrawableMap.put(study_moKao, R.attr.new_study_mokao);
		mNormaDrawableMap.put(STUDY_TRAIN_BOOK, R.attr.new_study_train);

		mNormaDrawableMap.put(STUDY_MIJUAN, R.attr.icon_mijuan);
		mNormaDrawableMap.put(STUDY_ONEYUAN, R.attr.oneyuan);
		mNormaDrawableMap.put(VIP_AREA, R.attr.vip_area);
		mNormaDrawableMap.put(STUDY_DAKA, R.attr.banner_default_img);
		mNormaDrawableMap.put(STUDY_STUDY, R.attr.banner_default_img);

		mNormaDrawableMap.put(DEFAULT_ICON, R.attr.banner_default_img);

	}

	/**
	 * The result is an R.attr ID, a theme attribute, not a drawable ID. Example:
	 * getNormaDrawable(4) finds no key and returns the value stored for 2222, banner_default_img.
	 */
	public int getNormaDrawable(int normalType) {
		if (mNormaDrawableMap.containsKey(normalType))
			return mNormaDrawableMap.get(normalType);
		else
			return mNormaDrawableMap.get(DEFAULT_ICON);
	}
}
