/*
 * Shows the check-in screen: a horizontal row of circles from one request with a checked-in count,
 * a premium list and a score-boosting list from a second request, a check-in card count, and an
 * empty view. Three Runnables, started through Utils.executeTask, each download and parse JSON off
 * the main thread and send a message to their own Handler, which refills the adapters' lists and
 * updates the views on the main thread. onCreateView must run before any handler fires, because it
 * creates the views and adapters they touch. onActivityCreated then creates the loading dialog and
 * starts the first three downloads. Later reloads come from refresh, refreshCard and
 * DaKaEventBusMsg events.
 */
package com.solvito.newer.tiku.test_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragment;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.adapter.DaKaAdapter;
import com.solvito.newer.tiku.adapter.DaKaAllListAdapter;
import com.solvito.newer.tiku.adapter.DaKaTiFenAdapter;
import com.solvito.newer.tiku.bean.DaKaEventBusMsg;
import com.solvito.newer.tiku.dialog.DaKaGuizeDialog;
import com.solvito.newer.tiku.test_activity.DaKaDetailActivity;
import com.solvito.newer.tiku.test_activity.DaKaYingActivity;
import com.solvito.newer.tiku.test_activity.DaKaYingVipActivity;
import com.solvito.newer.tiku.test_activity.HomeActivity;
import com.solvito.tiku.http.HttpDownload;
import com.solvito.tiku.info.DaKaNewInfo;
import com.solvito.tiku.util.MySharedPreferences;
import com.solvito.tiku.util.Utils;
import com.solvito.tiku.util.VipAreaSpaceItemDecorationDaKa;
import com.solvito.tiku.view.MyDialog;
import com.solvito.tiku.view.MyListView;
import com.solvito.wantiku.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打卡页面
 */

public class DaKaFragment extends BaseFragment {

    private HomeActivity mainActity;
    private View mainView;
    /**
     * Backs mDaKaAdapter, the horizontal row. Each of the three list fields is handed to its
     * adapter once and afterwards only cleared and refilled in place, so the adapter keeps reading
     * the same object; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<DaKaNewInfo> daKaList=new ArrayList<>();
    /**
     * Backs mDaKaAllListAdapter and holds circles whose adjusted ShowPrice is true; dakaTiFenList
     * backs mDaKaTiFenAdapter and holds those whose ShowPrice is false.
     */
    private ArrayList<DaKaNewInfo> daKaAllList=new ArrayList<>();
    private ArrayList<DaKaNewInfo> dakaTiFenList=new ArrayList<>();
    /**
     * Created in onActivityCreated; only mAllCheckHandler dismisses it.
     */
    private MyDialog mMyDialog;
    private RelativeLayout empty_layout;
    private RecyclerView daka_recyclerView;
    private DaKaAdapter mDaKaAdapter;
    private DaKaAllListAdapter mDaKaAllListAdapter;
    private DaKaTiFenAdapter mDaKaTiFenAdapter;
    private LayoutInflater inflater;
    private MyListView mTifenDakaList;
    private MyListView mJingpinDakaList;
    private TextView sign_num;
    private TextView daka_card_num;
    private LinearLayout mTodayDakaLayout,mTifenDakaLayout,mJingpinDakaLayout;
    private ImageView mDakaWenhao;
    /**
     * Used as msg.what by all three handlers in this fragment.
     */
    private static final int SUCESS=1;
    private static final int FAILED=2;
    /**
     * Receives GetAllCheckInCircle results on the main thread. When present, msg.obj is a
     * two-element list whose index 0 goes to daKaAllList and index 1 to dakaTiFenList.
     */
    Handler mAllCheckHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is null only when the download or JSON parse threw before the pair was made, and
            // then the old contents stay. An empty pair sent with FAILED still clears both lists.
            if (msg.obj != null) {
                List<ArrayList<DaKaNewInfo>> lists = (List<ArrayList<DaKaNewInfo>>) msg.obj;
                daKaAllList.clear();
                daKaAllList.addAll(lists.get(0));
                dakaTiFenList.clear();
                dakaTiFenList.addAll(lists.get(1));
            }
            switch(msg.what) {
                case SUCESS:
                    if (daKaAllList != null && daKaAllList.size() > 0) {
                        mDaKaAllListAdapter.notifyDataSetChanged();
                        mJingpinDakaLayout.setVisibility(View.VISIBLE);
                    } else {
                        mJingpinDakaLayout.setVisibility(View.GONE);
                    }

                    if (dakaTiFenList != null && dakaTiFenList.size() > 0) {
                        mDaKaTiFenAdapter.notifyDataSetChanged();
                        mTifenDakaLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTifenDakaLayout.setVisibility(View.GONE);
                    }
                    // The empty view is hidden even when both lists are empty; the check below
                    // shows it again in that case.
                    empty_layout.setVisibility(View.GONE);

                    // Both lists can be empty on SUCESS when the server returned circles but none
                    // passed the CheckInCircleType 0 and SubjectType 2 filter. For example, four
                    // circles all with SubjectType 1 give two empty lists, and the queued FAILED,
                    // whose obj is null, then shows the empty view.
                    if(daKaAllList.size()==0&&dakaTiFenList.size()==0) {
                        mAllCheckHandler.sendEmptyMessage(FAILED);
                    }
                    // Closing the dialog here and in FAILED keeps it up until the all-circles
                    // request ends, whatever the other two requests do.
                    mMyDialog.dismiss();
                    break;
                case FAILED:
                    mJingpinDakaLayout.setVisibility(View.GONE);
                    mTifenDakaLayout.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.VISIBLE);
                    mMyDialog.dismiss();
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is created again without the fragment being destroyed (detach and attach), and
        // unregistration happens only in onDestroy, so the fragment registers only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mainView=inflater.inflate(R.layout.new_fragment_daka, null);
        empty_layout= mainView.findViewById(R.id.empty_layout);
        mDakaWenhao= mainView.findViewById(R.id.daka_wenhao);
        mDakaWenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DaKaGuizeDialog(getActivity()).show();
            }
        });
        sign_num= mainView.findViewById(R.id.sign_num);
        daka_card_num= mainView.findViewById(R.id.daka_card_num);
        mTodayDakaLayout= mainView.findViewById(R.id.today_daka_layout);
        daka_recyclerView= mainView.findViewById(R.id.daka_recyclerView);
        // Horizontal and not reversed, with a 14.3dp gap converted to pixels by Utils.dip2px.
        daka_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        daka_recyclerView.addItemDecoration(new VipAreaSpaceItemDecorationDaKa(Utils.dip2px(getActivity(), 14.3f)));
        mDaKaAdapter=new DaKaAdapter(getActivity(),daKaList);
        daka_recyclerView.setItemAnimator(new DefaultItemAnimator());
        daka_recyclerView.setAdapter(mDaKaAdapter);
        mJingpinDakaLayout= mainView.findViewById(R.id.jingpin_daka_layout);
        mJingpinDakaList= mainView.findViewById(R.id.jingpin_daka_list);
        // Position i indexes daKaAllList, the list the adapter was given. A joined circle opens
        // DaKaYingVipActivity with CircleID, ShowPrice and isCheckIn; any other opens
        // DaKaDetailActivity with only CircleID and ShowPrice.
        mDaKaAllListAdapter=new DaKaAllListAdapter(getActivity(), daKaAllList, new DaKaAllListAdapter.Listener() {
            @Override
            public void click(int i) {
                if (daKaAllList.get(i).IsJoin) {
                    Intent intent = new Intent(getActivity(),DaKaYingVipActivity.class);
                    intent.putExtra("CircleID",daKaAllList.get(i).CircleID);
                    intent.putExtra("ShowPrice",daKaAllList.get(i).ShowPrice);
                    intent.putExtra("isCheckIn",daKaAllList.get(i).IsCheckIn);
                    startActivity(intent);

                }
                else {
                    Intent intent = new Intent(getActivity(),DaKaDetailActivity.class);
                    intent.putExtra("CircleID",daKaAllList.get(i).CircleID);
                    intent.putExtra("ShowPrice",daKaAllList.get(i).ShowPrice);
                    startActivity(intent);
                }
            }
        });
        mJingpinDakaList.setAdapter(mDaKaAllListAdapter);
        mTifenDakaLayout= mainView.findViewById(R.id.tifen_daka_layout);
        mTifenDakaList= mainView.findViewById(R.id.tifen_daka_list);
        // Same routing as the list above, except that a joined circle opens DaKaYingActivity.
        mDaKaTiFenAdapter=new DaKaTiFenAdapter(getActivity(), dakaTiFenList, new DaKaTiFenAdapter.Listener() {
            @Override
            public void click(int i) {
                if (dakaTiFenList.get(i).IsJoin) {
                    Intent intent = new Intent(getActivity(),DaKaYingActivity.class);
                    intent.putExtra("CircleID",dakaTiFenList.get(i).CircleID);
                    intent.putExtra("ShowPrice",dakaTiFenList.get(i).ShowPrice);
                    intent.putExtra("isCheckIn",dakaTiFenList.get(i).IsCheckIn);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getActivity(),DaKaDetailActivity.class);
                    intent.putExtra("CircleID",dakaTiFenList.get(i).CircleID);
                    intent.putExtra("ShowPrice",dakaTiFenList.get(i).ShowPrice);
                    startActivity(intent);
                }
            }
        });
        mTifenDakaList.setAdapter(mDaKaTiFenAdapter);
        return mainView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        mainActity=(HomeActivity) getActivity();
        mMyDialog=new MyDialog(getActivity(), R.style.dialog, true);
        // The stored date is compared as a yyyy-MM-dd string in the default time zone. When it
        // differs from today, the saved Daka_no_card_list value is emptied. This method only reads
        // the date key and never writes it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());
        String date= MySharedPreferences.getMySharedPreferences(getActivity()).getValue("Daka_no_card_list_date","");
        if(!today.equals(date)){
            MySharedPreferences.getMySharedPreferences(getActivity()).setValue("Daka_no_card_list","");
        }
        mMyDialog.setTextTip("加载中");
        mMyDialog.show();
        Utils.executeTask(new GetSignCard());
        Utils.executeTask(new GetDoingCheckInCircle());
        Utils.executeTask(new GetAllCheckInCircle());
    }

    /**
     * Receives GetDoingCheckInCircle results on the main thread. When msg.obj is not null it
     * replaces the contents of daKaList, on FAILED as well as SUCESS.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                daKaList.clear();
                daKaList.addAll((ArrayList<DaKaNewInfo>) msg.obj);
            }
            switch(msg.what) {
                case SUCESS:
                    mDaKaAdapter.notifyDataSetChanged();
                    mTodayDakaLayout.setVisibility(View.VISIBLE);
                    // Counts entries whose IsCheckIn is true. For example, three circles with two
                    // checked in give "2/3个".
                    int num =0;
                    for (int i=0;i<daKaList.size();i++){
                        boolean IsCheckIn=daKaList.get(i).IsCheckIn;
                        if(IsCheckIn){
                            num++;
                        }
                    }
                    sign_num.setText(num+"/"+daKaList.size()+"个");
                    break;
                // Only the row is hidden here; sign_num keeps its last text.
                case FAILED:
                    mTodayDakaLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the isRegistered guard in onCreateView. Clearing the two list handlers
        // drops any queued list results that have not yet been handled.
        EventBus.getDefault().unregister(this);
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAllCheckHandler!=null){
            mAllCheckHandler.removeCallbacksAndMessages(null);
        }
    }

    //EventBus订阅者处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(DaKaEventBusMsg event) {
        // Only type 1 is acted on. Messages 1, 2 and 3 each reload both circle lists; other
        // messages and types are ignored, and the card count is not reloaded here.
        int type=event.getType();
        if(type==1){
            if(event.getMessgae()==1){
                Utils.executeTask(new GetAllCheckInCircle());
                Utils.executeTask(new GetDoingCheckInCircle());

            } else if(event.getMessgae()==2){
                Utils.executeTask(new GetAllCheckInCircle());
                Utils.executeTask(new GetDoingCheckInCircle());
            }else if(event.getMessgae()==3){
                Utils.executeTask(new GetAllCheckInCircle());
                Utils.executeTask(new GetDoingCheckInCircle());
            }
        }
    }

    /**
     * Reloads both circle lists without showing the loading dialog. The card count needs
     * refreshCard.
     */
    public void refresh(){
        Utils.executeTask(new GetAllCheckInCircle());
        Utils.executeTask(new GetDoingCheckInCircle());
    }

    public void refreshCard(){
        Utils.executeTask(new GetSignCard());
    }

    /**
     * SUCESS shows the count that GetSignCard stored in ExamApplication.mSignNum before sending
     * the message. FAILED shows 0 in the text but leaves mSignNum as it was.
     */
    Handler mGetSignCardHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case SUCESS:
                    daka_card_num.setText("打卡券："+ExamApplication.mSignNum+"张");
                    break;
                case FAILED:
                    daka_card_num.setText("打卡券：0张");
                    break;
            }
        }
    };

    class GetSignCard implements Runnable{

        @Override
        public void run() {
            // getString needs the fragment attached to a context. A task that runs after detach
            // therefore does nothing and sends no message.
            if(isAdded()){
                String url = getString(R.string.url_GetSignCard);
                try {
                    HttpDownload download = new HttpDownload(url);
                    String str = download.getContent();
                    JSONObject jsb=new JSONObject(str);
                    int s=jsb.optInt("S");
                    if (s==1) {
                        // The count is stored in the application-wide field before the message is
                        // sent, so the handler reads the new value. A response without
                        // SignCardCount gives 0 through optInt.
                        ExamApplication.mSignNum=jsb.optInt("SignCardCount");
                        mGetSignCardHandler.sendEmptyMessage(SUCESS);
                    }
                    else {
                        mGetSignCardHandler.sendEmptyMessage(FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mGetSignCardHandler.sendEmptyMessage(FAILED);
                }
            }
        }
    }

    class GetDoingCheckInCircle implements Runnable{

        @Override
        public void run() {
            if(isAdded()){
                // The two arguments "1" and "500" are formatted into the URL resource string.
                String url = getString(R.string.url_GetDoingCheckInCircle,"1","500");
                // The list is built here and handed with the message to mHandler, which puts it in
                // daKaList on the main thread that the adapter reads it on.
                ArrayList<DaKaNewInfo> list = null;
                try {
                    HttpDownload download = new HttpDownload(url);
                    String str = download.getContent();
                    JSONObject jsb=new JSONObject(str);
                    // The list is started only after the response has parsed as JSON. A failed
                    // download or malformed body throws before this line, so the previous entries
                    // are kept while FAILED hides the row.
                    list = new ArrayList<>();
                    int s=jsb.optInt("S");
                    if (s==1) {
                        // optJSONArray returns null when CheckInCircle is missing or is not an
                        // array. jsonArray.length() then throws, and the catch sends FAILED with
                        // the empty list, which clears daKaList.
                        JSONArray jsonArray = jsb.optJSONArray("CheckInCircle");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DaKaNewInfo info = new DaKaNewInfo();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            info.CircleName = jsonObject.optString("CircleName");
                            info.CoverPicture = jsonObject.optString("CoverPicture");
                            info.CirclePicture= jsonObject.optString("CirclePicture");
                            info.CircleID=jsonObject.optInt("CircleID");
                            info.TotayCheckInCount=jsonObject.optInt("TotayCheckInCount");
                            info.CheckInCircleType = jsonObject.optInt("CheckInCircleType");
                            info.IsJoin = jsonObject.optBoolean("IsJoin");
                            info.IsCheckIn = jsonObject.optBoolean("IsCheckIn");
                            info.IsRecommend = jsonObject.optBoolean("IsRecommend");
                            info.HasWechatGroup = jsonObject.optBoolean("HasWechatGroup");
                            info.HeadMasterId = jsonObject.optInt("HeadMasterId");
                            info.SubjectParentId = jsonObject.optInt("SubjectParentId");
                            info.State = jsonObject.optInt("State");
                            info.QualityType = jsonObject.optInt("QualityType");
                            info.Price = jsonObject.optDouble("Price");
                            info.PriceType = jsonObject.optInt("PriceType");
                            info.ShowPrice = jsonObject.optBoolean("ShowPrice");
                            info.IsBuy = jsonObject.optBoolean("IsBuy");
                            info.SubjectType=jsonObject.optInt("SubjectType");
                            // QualityType 0 forces ShowPrice to false and 1 forces it to true; any
                            // other value keeps the server's ShowPrice.
                            if (info.QualityType==0){
                                info.ShowPrice=false;
                            }else if(info.QualityType==1){
                                info.ShowPrice=true;
                            }
                            // Only circles with CheckInCircleType 0 and SubjectType 2 are kept.
                            // For example, an entry with CheckInCircleType 1 is dropped even if
                            // IsJoin is true.
                            if (info.CheckInCircleType==0&&info.SubjectType==2){
                                list.add(info);
                            }
                        }
                        // The application-wide field refers to this same list object, not a copy.
                        // Later refills of it by mHandler are therefore seen through
                        // ExamApplication.DakaLists as well.
                        ExamApplication.DakaLists=daKaList;
                        // When the filter leaves nothing, FAILED carries the empty list, so the
                        // handler clears daKaList and hides the row.
                        if(list!=null&&list.size()>0){
                            mHandler.obtainMessage(SUCESS, list).sendToTarget();

                        }else{
                            mHandler.obtainMessage(FAILED, list).sendToTarget();
                        }

                    }
                    else {
                        // An S value other than 1 also sends the empty list, which clears
                        // daKaList.
                        mHandler.obtainMessage(FAILED, list).sendToTarget();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(FAILED, list).sendToTarget();
                }
            }
        }
    }

    class GetAllCheckInCircle implements Runnable{

        @Override
        public void run() {
            if(isAdded()){
                // As in GetDoingCheckInCircle, "1" and "500" are formatted into the URL resource
                // string.
                String url = getString(R.string.url_GetAllCheckInCircle,"1","500");
                // The premium and score-boosting lists are built here and handed with the message
                // to mAllCheckHandler, which puts them in the adapters' lists on the main thread.
                List<ArrayList<DaKaNewInfo>> lists = null;
                try {
                    HttpDownload download = new HttpDownload(url);
                    String str = download.getContent();
                    JSONObject jsb=new JSONObject(str);
                    // Both lists are started only after the JSON parses. A network or parse
                    // failure leaves the old contents in place, and the FAILED message then hides
                    // both sections.
                    lists = Arrays.asList(new ArrayList<DaKaNewInfo>(), new ArrayList<DaKaNewInfo>());
                    int s=jsb.optInt("S");
                    if (s==1) {
                        JSONArray jsonArray = jsb.optJSONArray("CheckInCircle");
                        // A missing or empty CheckInCircle array sends FAILED with the two empty
                        // lists, clearing both adapter lists, rather than throwing as
                        // GetDoingCheckInCircle does.
                        if (jsonArray!=null&&jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DaKaNewInfo info = new DaKaNewInfo();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                info.CircleName = jsonObject.optString("CircleName");
                                info.CoverPicture = jsonObject.optString("CoverPicture");
                                info.CirclePicture = jsonObject.optString("CirclePicture");
                                info.CircleID = jsonObject.optInt("CircleID");
                                info.TotayCheckInCount = jsonObject.optInt("TotayCheckInCount");
                                info.CheckInCircleType = jsonObject.optInt("CheckInCircleType");
                                info.IsJoin = jsonObject.optBoolean("IsJoin");
                                info.IsCheckIn = jsonObject.optBoolean("IsCheckIn");
                                info.IsRecommend = jsonObject.optBoolean("IsRecommend");
                                info.HasWechatGroup = jsonObject.optBoolean("HasWechatGroup");
                                info.HeadMasterId = jsonObject.optInt("HeadMasterId");
                                info.SubjectParentId = jsonObject.optInt("SubjectParentId");
                                info.State = jsonObject.optInt("State");
                                info.QualityType = jsonObject.optInt("QualityType");
                                info.Price = jsonObject.optDouble("Price");
                                info.PriceType = jsonObject.optInt("PriceType");
                                info.ShowPrice = jsonObject.optBoolean("ShowPrice");
                                info.IsBuy = jsonObject.optBoolean("IsBuy");
                                info.SubjectType = jsonObject.optInt("SubjectType");
                                if (info.QualityType == 0) {
                                    info.ShowPrice = false;
                                } else if (info.QualityType == 1) {
                                    info.ShowPrice = true;
                                }
                                // Entries are split by the adjusted ShowPrice. For example,
                                // QualityType 1 with CheckInCircleType 0 and SubjectType 2 goes to
                                // index 0, the premium list, while QualityType 0 with the same
                                // types goes to index 1. An entry that fails the type check goes
                                // to neither.
                                if (info.ShowPrice){
                                    if (info.CheckInCircleType == 0&&info.SubjectType==2) {
                                        lists.get(0).add(info);
                                    }
                                }else{
                                    if (info.CheckInCircleType == 0&&info.SubjectType==2) {
                                        lists.get(1).add(info);
                                    }
                                }

                            }
                            // SUCESS is sent even when the filter left both lists empty;
                            // mAllCheckHandler then turns that into FAILED.
                            mAllCheckHandler.obtainMessage(SUCESS, lists).sendToTarget();
                        }
                        else {
                            mAllCheckHandler.obtainMessage(FAILED, lists).sendToTarget();
                        }

                    }
                    else {
                        mAllCheckHandler.obtainMessage(FAILED, lists).sendToTarget();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // lists is null when the download or parse threw, and then the handler keeps
                    // the old contents. A later exception, such as one from getJSONObject, sends
                    // the empty pair and clears both lists.
                    mAllCheckHandler.obtainMessage(FAILED, lists).sendToTarget();
                }
            }
        }
    }

}
