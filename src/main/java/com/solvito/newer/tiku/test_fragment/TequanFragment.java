/*
 * Shows a colored title above up to three lists of membership privileges, and each list is drawn
 * by its own ListAdapter. The constructor passes in the title, the color, the lists and one flag
 * per list, which stay in fields until onActivityCreated calls initView. initView binds each list
 * to a MyListView and hides any section whose list is null. Each flag applies to its whole list
 * and decides whether every row shows the valid or the invalid icon, marker image and text color.
 */
package com.solvito.newer.tiku.test_fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.view.MyListView;
import com.solvito.tiku.info.MemberNewInfo;
import com.solvito.tiku.util.Utils;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in fields set by the argument constructor. With the no-argument constructor the
 * lists stay null, so initView hides all three sections and shows an empty title in the default
 * color.
 */
@SuppressLint("ValidFragment")
public class TequanFragment extends Fragment {
	private List<MemberNewInfo> mList1;
	private List<MemberNewInfo> mList2;
	private List<MemberNewInfo> mList3;
	private String mTitleString = "";
	private String color = "#FFA25C";
	private Activity mActivity;
	private View mainView;
	private LayoutInflater mInflater;
	private LinearLayout list_layout1;
	private LinearLayout list_layout2;
	private LinearLayout list_layout3;
	private TextView tequan_Info;
	private MyListView mListview1;
	private MyListView mListview2;
	private MyListView mListview3;
	private ListAdapter listAdapter1;
	private ListAdapter listAdapter2;
	private ListAdapter listAdapter3;

	
	/**
	 * Each flag goes to its list's adapter in initView. When true, every row gets the valid icon,
	 * the member_new_tequan_duibi_img_s marker and dark text.
	 */
	private boolean mIsValid1;
	private boolean mIsValid2;
	private boolean mIsValid3;

	public TequanFragment() {

	}

	public TequanFragment(String title, String color,
			List<MemberNewInfo> list1, List<MemberNewInfo> list2,
			List<MemberNewInfo> list3, boolean isValid1, boolean isValid2,
			boolean isValid3) {
		mTitleString = title;
		this.color = color;
		mList1 = list1;
		mList2 = list2;
		mList3 = list3;
		mIsValid1 = isValid1;
		mIsValid2 = isValid2;
		mIsValid3 = isValid3;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// The view is inflated with no parent and kept in mainView because initView looks up its
		// children later.
		mainView = inflater.inflate(R.layout.fragment_tequan_layout, null);
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		// initView has to run after onCreateView, since it reads children of mainView.
		initView();
	}

	private void initView() {
		tequan_Info = mainView.findViewById(R.id.tequan_Info);
		list_layout1 = mainView.findViewById(R.id.list_layout1);
		list_layout2 = mainView.findViewById(R.id.list_layout2);
		list_layout3 = mainView.findViewById(R.id.list_layout3);

		mListview1 = mainView.findViewById(R.id.listview1);
		mListview2 = mainView.findViewById(R.id.listview2);
		mListview3 = mainView.findViewById(R.id.listview3);
		listAdapter1 = new ListAdapter();
		listAdapter2 = new ListAdapter();
		listAdapter3 = new ListAdapter();
		mListview1.setAdapter(listAdapter1);
		mListview2.setAdapter(listAdapter2);
		mListview3.setAdapter(listAdapter3);
		tequan_Info.setText(mTitleString);
		// Color.parseColor throws IllegalArgumentException if the constructor's color string
		// cannot be parsed, for example when it is not in the #RRGGBB form.
		tequan_Info.setTextColor(Color.parseColor(color));
		// A null list hides its whole section. An empty list keeps the section visible with no
		// rows, because getCount then returns 0.
		if (mList1 != null) {
			listAdapter1.setList(mList1, mIsValid1);
			list_layout1.setVisibility(View.VISIBLE);
		} else {
			list_layout1.setVisibility(View.GONE);
		}
		if (mList2 != null) {
			listAdapter2.setList(mList2, mIsValid2);
			list_layout2.setVisibility(View.VISIBLE);
		} else {
			list_layout2.setVisibility(View.GONE);
		}
		if (mList3 != null) {
			listAdapter3.setList(mList3, mIsValid3);
			list_layout3.setVisibility(View.VISIBLE);
		} else {
			list_layout3.setVisibility(View.GONE);
		}
		
	}

	/**
	 * The adapter starts with an empty list, so a section that never receives setList reports zero
	 * rows. setList swaps in the caller's list and flag and asks the view to redraw.
	 */
	class ListAdapter extends BaseAdapter {
		List<MemberNewInfo> mList = new ArrayList<MemberNewInfo>();
		boolean isValid = false;

		public void setList(List<MemberNewInfo> list, boolean isValid) {
			this.mList = list;
			this.isValid = isValid;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A row is inflated and its three views are cached in a ViewHolder
			// tag only when convertView is null; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_tequan_duibi_list, null);
				holder = new ViewHolder();
				holder.logo = convertView.findViewById(R.id.logo);
				holder.tv = convertView.findViewById(R.id.tv);
				holder.img = convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MemberNewInfo info = mList.get(position);
			
			// Both branches set the text, so a recycled row never keeps the previous name. A null
			// or empty name shows as blank.
			if (!TextUtils.isEmpty(info.getPrivilegeName())) {
				holder.tv.setText(info.getPrivilegeName());
			} else {
				holder.tv.setText("");
			}
			if (isValid) {
				ExamApplication.imageLoader.displayImage(
						info.getValidIcon(),
						holder.logo, Utils.optionAd);
				holder.img.setImageResource(R.drawable.member_new_tequan_duibi_img_s);
				holder.tv.setTextColor(Color.parseColor("#333333"));
			} else {
				ExamApplication.imageLoader.displayImage(
						info.getInvalidIcon(),
						holder.logo, Utils.optionAd);
				holder.img.setImageResource(R.drawable.member_new_tequan_duibi_img_n);
				holder.tv.setTextColor(Color.parseColor("#999999"));
			}
			return convertView;
		}
		class ViewHolder {
			ImageView logo;
			ImageView img;
			TextView tv;

		}
	}
}
