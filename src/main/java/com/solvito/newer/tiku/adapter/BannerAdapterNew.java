/*
 * Feeds a ViewPager with pages of grid menu tiles taken from a list of menu entries, always
 * skipping the first four entries of whatever list it is given. getCount decides the page size
 * (eight tiles once at least eight entries remain, otherwise four), and instantiateItem cuts the
 * matching slice and hands it to an anonymous BaseAdapter on that page's GridView. Each tile's
 * label, icon and badge are filled in through BitmapManager, which also handles tile clicks.
 * setList swaps the entries, and because getItemPosition always returns POSITION_NONE, every page
 * is rebuilt.
 */
package com.solvito.newer.tiku.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.tools.BitmapManager;
import com.solvito.tiku.info.SlidingMenuContentInfo;
import com.solvito.wantiku.R;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapterNew extends PagerAdapter {
    private LayoutInflater inflater;
    /**
     * Entries shown by the pager: the tail after the first four of the caller's list, held as a
     * subList view backed by that list, or an empty list when four or fewer were given.
     */
    private List<SlidingMenuContentInfo> listMockInfoListCache;
    private Activity context;
    private int mChildCount = 0;

    public BannerAdapterNew(LayoutInflater inflater, Activity context, List<SlidingMenuContentInfo> listMockInfoListNew) {
        this.inflater = inflater;
        this.context = context;
        // Example: 17 entries give a cache of entries 4 to 16, 13 in all; exactly 4 entries give
        // an empty cache and so no pages.
        if (listMockInfoListNew.size() > 4) {
            this.listMockInfoListCache = listMockInfoListNew.subList(4, listMockInfoListNew.size());
        } else {
            this.listMockInfoListCache = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        if (listMockInfoListCache == null) {
            return 0;
        }
        // Page count is the ceiling of size over page size, with eight per page from eight entries
        // up and four below. Example: 13 entries give 13/8 = 1 remainder 5, so 2 pages; 6 entries
        // give 6/4 = 1 remainder 2, so 2 pages of 4 and 2; 0 entries give 0.
        return listMockInfoListCache.size() >= 8 ? (listMockInfoListCache.size() % 8 == 0 ? listMockInfoListCache.size() / 8 : listMockInfoListCache.size() / 8 + 1) :
            (listMockInfoListCache.size() % 4 == 0 ? listMockInfoListCache.size() / 4 : listMockInfoListCache.size() / 4 + 1);

    }

    /**
     * Same tail rule as the constructor; both branches notify so the pager reads getCount again
     * and rebuilds its pages.
     */
    public void setList(List<SlidingMenuContentInfo> listMockInfoListNew) {
        if (listMockInfoListNew.size() > 4) {
            this.listMockInfoListCache = listMockInfoListNew.subList(4, listMockInfoListNew.size());
            this.notifyDataSetChanged();
        } else {
            this.listMockInfoListCache = new ArrayList<>();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.new_item_banner_new, null);

        final List<SlidingMenuContentInfo> list;

        // This size test must match the one in getCount, or the slice bounds would not line up
        // with the page count; Math.min cuts the last page down to what remains.
        if (listMockInfoListCache.size() >= 8) {
            list = listMockInfoListCache.subList(position * 8, Math.min(position * 8 + 8, listMockInfoListCache.size()));
        } else {
            list = listMockInfoListCache.subList(position * 4, Math.min(position * 4 + 4, listMockInfoListCache.size()));
        }

        GridView gridView = view.findViewById(R.id.gridView);
        gridView.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int i, View view, ViewGroup viewgroup) {
                // list is the slice fixed for this page when it was built, so i is the tile index
                // within that slice, not within the whole cache.
                final SlidingMenuContentInfo slidingMenuContentInfo = list.get(i);
                BannerAdapterNew.ViewHolder viewHolder;
                // Recycled cells carry their ViewHolder in the tag, so view lookups happen only
                // when a cell is first inflated.
                if (view == null) {
                    view = inflater.inflate(R.layout.new_banner_item_grid, null);
                    viewHolder = new ViewHolder();
                    viewHolder.mIvPic = view.findViewById(R.id.comm_iv);
                    viewHolder.re_View = view.findViewById(R.id.re_View);
                    viewHolder.mTvName = view.findViewById(R.id.comm_name);
                    viewHolder.new_sales_promotion_icon = view.findViewById(R.id.new_sales_promotion_icon);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (BannerAdapterNew.ViewHolder) view.getTag();
                }

                viewHolder.mTvName.setText(slidingMenuContentInfo.getName());
                // A VIP_AREA entry ignores its name and gets a label chosen from the VIP state; a
                // missing privilege record counts as non-VIP.
                if(slidingMenuContentInfo.getType() == BitmapManager.VIP_AREA){
                    if (ExamApplication.VipPrivilege == null ||!ExamApplication.VipPrivilege.getHasSubjectConfig() || ExamApplication.VipPrivilege.getUserVipLevel() <= 0 || ExamApplication.VipPrivilege.getRemainDays() < 0) {
                        viewHolder.mTvName.setText("会员中心");
                    } else {//用户是VIP会员
                        viewHolder.mTvName.setText("我的会员");
                    }
                }

                // The default icon is picked by entry type and loaded as an animated GIF when
                // BitmapManager marks the type as GIF, while type 500 is drawn by BitmapManager
                // itself; disk caching is off on both Glide paths.
                int defaultPic = BitmapManager.getInstance().getBannerDownIcon(slidingMenuContentInfo.getType());
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
                if(BitmapManager.getInstance().getBannerIsGif(slidingMenuContentInfo.getType())){
                    Glide.with(context).asGif().apply(options).load(defaultPic).into(viewHolder.mIvPic);
                }else if(slidingMenuContentInfo.getType() == 500){
                    BitmapManager.getInstance().seBannberTongGuanDown(context, slidingMenuContentInfo, viewHolder.mIvPic);
                }else {
                    Glide.with(context).load(defaultPic).apply(options).into(viewHolder.mIvPic);
                }
                // A non-empty icon URL is then loaded over the default icon into the same
                // ImageView; a null URL also passes this test.
                if (!"".equals(slidingMenuContentInfo.getExamIconUrl())) {
                    ExamApplication.imageLoader.displayImage(slidingMenuContentInfo.getExamIconUrl(), viewHolder.mIvPic);
                }

                // The badge view is handed to BitmapManager on every bind, recycled cells
                // included.
                BitmapManager.getInstance().setNewBannerLabel(context, slidingMenuContentInfo, viewHolder.new_sales_promotion_icon);

                return view;
            }

            @Override
            public long getItemId(int arg0) {
                return arg0;
            }

            @Override
            public Object getItem(int arg0) {
                // Returns the position itself, not the entry; the click listener reads entries
                // straight from list.
                return arg0;
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // position is the index within this page's slice; the clicked cell's badge view is
                // passed along with its entry.
                final SlidingMenuContentInfo slidingMenuContentInfo = list.get(position);
                View new_sales_promotion_icon = view.findViewById(R.id.new_sales_promotion_icon);
                BitmapManager.getInstance().onItemClick(context, slidingMenuContentInfo, new_sales_promotion_icon);
            }

        });
        // Pages are inflated with a null parent, so full-size layout params are supplied here; the
        // view itself is returned as the page key, which isViewFromObject compares by identity.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    class ViewHolder {
        ImageView mIvPic;
        RelativeLayout re_View;
        TextView mTvName;
        ImageView new_sales_promotion_icon;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone makes the pager destroy and re-create all pages on each
        // notifyDataSetChanged, which is how new slices from setList reach the screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

}
