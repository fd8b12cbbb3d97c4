/*
 * Shows the check-in camps page: a horizontal row of camps currently in progress with a count of
 * how many are checked in today, plus two vertical lists that split all camps by whether their
 * price is shown. Three Runnables started through Utils.executeTask download JSON, and each hands
 * its result to its own Handler as a Message whose what is SUCESS or FAILED. Those handlers, built
 * with the no-argument constructor while the activity is constructed, refill the list fields and
 * switch section visibility. The camp lists are reloaded when an EventBus DaKaEventBusMsg of type
 * 1 arrives, and the sign-card count is reloaded on every onResume.
 */
package com.solvito.newer.tiku.test_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.newer.tiku.BaseFragmentActivity;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.adapter.DaKaAdapter;
import com.solvito.newer.tiku.adapter.DaKaAllListAdapter;
import com.solvito.newer.tiku.adapter.DaKaTiFenAdapter;
import com.solvito.newer.tiku.bean.DaKaEventBusMsg;
import com.solvito.newer.tiku.dialog.DaKaGuizeDialog;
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

public class DaKaActivity extends BaseFragmentActivity {
  private LinearLayout mTifenDakaLayout;//提分打卡
  private MyListView mTifenDakaList;
  private DaKaTiFenAdapter mDaKaTiFenAdapter;
  private LinearLayout mTodayDakaLayout;//今日打卡

  private RecyclerView daka_recyclerView;
  private DaKaAdapter mDaKaAdapter;
  private LinearLayout mJingpinDakaLayout;//精品打卡
  private MyListView mJingpinDakaList;
  private DaKaAllListAdapter mDaKaAllListAdapter;
  private MyDialog mMyDialog;
  private RelativeLayout empty_layout;//空数据

  private ImageView mDakaWenhao;//打卡规则
  private TextView sign_num, daka_card_num;

  /**
   * Passed to mDaKaAdapter's constructor and only refilled in place by mHandler, never reassigned,
   * so the in-progress row keeps using this same list object.
   */
  private ArrayList<DaKaNewInfo> daKaList = new ArrayList<>();
  /**
   * Price-shown camps for the 精品 section; refilled only by mAllCheckHandler and read by position
   * in that section's click listener.
   */
  private ArrayList<DaKaNewInfo> daKaAllList = new ArrayList<>();
  /**
   * Price-hidden camps for the 提分 section; refilled only by mAllCheckHandler alongside
   * daKaAllList.
   */
  private ArrayList<DaKaNewInfo> dakaTiFenList = new ArrayList<>();

  /**
   * Used as Message.what by all three handlers; SUCESS is spelled this way throughout, so keep
   * that spelling when adding cases.
   */
  private static final int SUCESS = 1;
  private static final int FAILED = 2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    setTitle(ExamApplication.subjectParentName + "打卡学习营");
    setContentLayout(R.layout.new_activity_daka);
    // The stored date is compared as a yyyy-MM-dd string, so the "Daka_no_card_list" preference is
    // emptied on the first open of each calendar day and kept on later opens that day. The date
    // key itself is not written here.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String today = sdf.format(new Date());
    String date = MySharedPreferences.getMySharedPreferences(DaKaActivity.this).getValue("Daka_no_card_list_date", "");
    if (!today.equals(date)) {
      MySharedPreferences.getMySharedPreferences(DaKaActivity.this).setValue("Daka_no_card_list", "");
    }
    initView();

  }

  private void initView() {
    // The loading dialog is dismissed only by mAllCheckHandler, in both of its branches, so it
    // stays up until the all-camps request finishes, whatever happens to the in-progress request.
    mMyDialog = new MyDialog(this, R.style.dialog, true);
    empty_layout = findViewById(R.id.empty_layout);
    sign_num = findViewById(R.id.sign_num);
    daka_card_num = findViewById(R.id.daka_card_num);
    mDakaWenhao = findViewById(R.id.daka_wenhao);
    mDakaWenhao.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DaKaGuizeDialog daKaGuizeDialog = new DaKaGuizeDialog(DaKaActivity.this);
        daKaGuizeDialog.show();
      }
    });
    mTodayDakaLayout = findViewById(R.id.today_daka_layout);
    daka_recyclerView = findViewById(R.id.daka_recyclerView);
    // Horizontal and not reversed, so the in-progress camps scroll sideways in server order after
    // filtering.
    daka_recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    daka_recyclerView.addItemDecoration(new VipAreaSpaceItemDecorationDaKa(Utils.dip2px(DaKaActivity.this, 14.3f)));//自定义的分隔线
    mDaKaAdapter = new DaKaAdapter(DaKaActivity.this, daKaList);
    daka_recyclerView.setItemAnimator(new DefaultItemAnimator());
    daka_recyclerView.setAdapter(mDaKaAdapter);

    mJingpinDakaLayout = findViewById(R.id.jingpin_daka_layout);
    mJingpinDakaList = findViewById(R.id.jingpin_daka_list);
    mDaKaAllListAdapter = new DaKaAllListAdapter(DaKaActivity.this, daKaAllList, new DaKaAllListAdapter.Listener() {
      @Override
      public void click(int position) {
        // Joined camps open the VIP screen with the camp's check-in state. Camps not yet joined
        // open the detail screen, which is given only CircleID and ShowPrice.
        if (daKaAllList.get(position).IsJoin) {//参与过
          Intent intent = new Intent(DaKaActivity.this, DaKaYingVipActivity.class);
          intent.putExtra("CircleID", daKaAllList.get(position).CircleID);
          intent.putExtra("ShowPrice", daKaAllList.get(position).ShowPrice);
          intent.putExtra("isCheckIn", daKaAllList.get(position).IsCheckIn);
          startActivity(intent);
        } else {//没参与过
          Intent intent = new Intent(DaKaActivity.this, DaKaDetailActivity.class);
          intent.putExtra("CircleID", daKaAllList.get(position).CircleID);
          intent.putExtra("ShowPrice", daKaAllList.get(position).ShowPrice);
          startActivity(intent);
        }
      }
    });
    mJingpinDakaList.setAdapter(mDaKaAllListAdapter);
    mTifenDakaLayout = findViewById(R.id.tifen_daka_layout);
    mTifenDakaList = findViewById(R.id.tifen_daka_list);
    // Mirrors the 精品 listener, except that joined camps open DaKaYingActivity instead of
    // DaKaYingVipActivity.
    mDaKaTiFenAdapter = new DaKaTiFenAdapter(DaKaActivity.this, dakaTiFenList, new DaKaTiFenAdapter.Listener() {
      @Override
      public void click(int position) {
        if (dakaTiFenList.get(position).IsJoin) {//参与过
          Intent intent = new Intent(DaKaActivity.this, DaKaYingActivity.class);
          intent.putExtra("CircleID", dakaTiFenList.get(position).CircleID);
          intent.putExtra("ShowPrice", dakaTiFenList.get(position).ShowPrice);
          intent.putExtra("isCheckIn", dakaTiFenList.get(position).IsCheckIn);
          startActivity(intent);
        } else {//没参与过
          Intent intent = new Intent(DaKaActivity.this, DaKaDetailActivity.class);
          intent.putExtra("CircleID", dakaTiFenList.get(position).CircleID);
          intent.putExtra("ShowPrice", dakaTiFenList.get(position).ShowPrice);
          startActivity(intent);
        }
      }
    });
    mTifenDakaList.setAdapter(mDaKaTiFenAdapter);
    mMyDialog.setTextTip("加载中");
    mMyDialog.show();
    // Both camp requests are started together and may finish in either order; each writes only its
    // own sections, so the order does not matter.
    Utils.executeTask(new GetDoingCheckInCircle());
    Utils.executeTask(new GetAllCheckInCircle());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the foreground, so the sign-card count is refreshed after the user
    // comes back from another screen.
    Utils.executeTask(new GetSignCard());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pending result messages are dropped so that a request that finishes late does not update
    // views of a destroyed activity.
    EventBus.getDefault().unregister(this);
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    if (mAllCheckHandler != null) {
      mAllCheckHandler.removeCallbacksAndMessages(null);
    }
    if (mGetSignCardHandler != null) {
      mGetSignCardHandler.removeCallbacksAndMessages(null);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMain(DaKaEventBusMsg event) {
    // Message values 1, 2 and 3 all trigger the same reload of both camp lists. Any other type or
    // message value is ignored.
    int type = event.getType();
    if (type == 1) {
      if (event.getMessgae() == 1) {
        Utils.executeTask(new GetAllCheckInCircle());
        Utils.executeTask(new GetDoingCheckInCircle());
      } else if (event.getMessgae() == 2) {
        Utils.executeTask(new GetAllCheckInCircle());
        Utils.executeTask(new GetDoingCheckInCircle());
      } else if (event.getMessgae() == 3) {
        Utils.executeTask(new GetAllCheckInCircle());
        Utils.executeTask(new GetDoingCheckInCircle());
      }
    }
  }

  Handler mGetSignCardHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case SUCESS:
          // mSignNum is written by GetSignCard just before it sends SUCESS, so the text shows the
          // count from that response.
          daka_card_num.setText("打卡券：" + ExamApplication.mSignNum + "张");
          break;
        case FAILED:
          // Any failed response or exception shows zero cards, not the previous value.
          daka_card_num.setText("打卡券：0张");
          break;
      }
    }
  };


  class GetSignCard implements Runnable {
    @Override
    public void run() {
      String url = getString(R.string.url_GetSignCard);
      try {
        HttpDownload download = new HttpDownload(url);
        String str = download.getContent();

        JSONObject jsb = new JSONObject(str);
        // S is the success flag. optInt yields 0 when S is missing, so a response without it takes
        // the FAILED branch.
        int S = jsb.optInt("S");
        if (S == 1) {
          ExamApplication.mSignNum = jsb.optInt("SignCardCount");
          mGetSignCardHandler.sendEmptyMessage(SUCESS);
        } else {
          mGetSignCardHandler.sendEmptyMessage(FAILED);
        }
      } catch (Exception e) {
        e.printStackTrace();
        mGetSignCardHandler.sendEmptyMessage(FAILED);
      }
    }
  }

  //进行中的打卡
  class GetDoingCheckInCircle implements Runnable {
    @Override
    public void run() {
      // "1" and "500" are format arguments substituted into the url_GetDoingCheckInCircle string
      // resource.
      String url = getString(R.string.url_GetDoingCheckInCircle, "1", "500");
      // The list is built here and handed with the message to mHandler, which puts it in daKaList
      // on the main thread that the adapter reads it on.
      ArrayList<DaKaNewInfo> list = null;
      try {
        HttpDownload download = new HttpDownload(url);
        String str = download.getContent();

        JSONObject jsb = new JSONObject(str);
        // The list is started before S is checked, so a failed or rejected response leaves the
        // section empty rather than stale.
        list = new ArrayList<>();
        int S = jsb.optInt("S");
        if (S == 1) {
          JSONArray jsonArray = jsb.optJSONArray("CheckInCircle");
          // If CheckInCircle is missing, optJSONArray returns null, and the exception from calling
          // length() on it is caught below and reported as FAILED.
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
            // QualityType overrides the server's ShowPrice: 0 forces false, 1 forces true, and any
            // other value keeps what optBoolean read.
            if (info.QualityType == 0) {
              info.ShowPrice = false;
            } else if (info.QualityType == 1) {
              info.ShowPrice = true;
            }
            // Only camps with CheckInCircleType 0 and SubjectType 2 are kept. For example, a camp
            // with SubjectType 1 is parsed but dropped.
            if (info.CheckInCircleType == 0 && info.SubjectType == 2) {
              list.add(info);
            }
          }
          // This stores the activity's own daKaList, not the newly built list, so the shared field
          // shows what mHandler puts into daKaList once the message is handled.
          ExamApplication.DakaLists = daKaList;
          if (list != null && list.size() > 0) {
            mHandler.obtainMessage(SUCESS, list).sendToTarget();
          } else {
            // A successful response with no camps left after filtering still sends the empty list,
            // so mHandler clears the row before hiding it.
            mHandler.obtainMessage(FAILED, list).sendToTarget();
          }
        } else {
          mHandler.obtainMessage(FAILED, list).sendToTarget();
        }
      } catch (Exception e) {
        e.printStackTrace();
        mHandler.obtainMessage(FAILED, list).sendToTarget();
      }
    }
  }

  //全部打卡
  class GetAllCheckInCircle implements Runnable {
    @Override
    public void run() {
      String url = getString(R.string.url_GetAllCheckInCircle, "1", "500");
      // The 精品 and 提分 lists are built here and handed with the message to mAllCheckHandler,
      // which puts them in the adapters' lists on the main thread.
      List<ArrayList<DaKaNewInfo>> lists = null;
      try {
        HttpDownload download = new HttpDownload(url);
        String str = download.getContent();

        JSONObject jsb = new JSONObject(str);
        // Both lists are started together before S is checked, so they are always rebuilt from the
        // same response.
        lists = Arrays.asList(new ArrayList<DaKaNewInfo>(), new ArrayList<DaKaNewInfo>());
        int S = jsb.optInt("S");
        if (S == 1) {
          JSONArray jsonArray = jsb.optJSONArray("CheckInCircle");
          if (jsonArray != null && jsonArray.length() > 0) {
            // Each camp goes to exactly one of the two lists, decided by ShowPrice after the
            // QualityType override. For example, QualityType 1 makes ShowPrice true and sends the
            // camp to lists.get(0), the 精品 section. QualityType 0 sends it to lists.get(1), the 提分
            // section.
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
              // Both branches apply the same CheckInCircleType 0 and SubjectType 2 filter as
              // GetDoingCheckInCircle, so a camp can appear in the in-progress row and in one of
              // these lists.
              if (info.ShowPrice) {
                if (info.CheckInCircleType == 0 && info.SubjectType == 2) {
                  lists.get(0).add(info);
                }
              } else {
                if (info.CheckInCircleType == 0 && info.SubjectType == 2) {
                  lists.get(1).add(info);
                }
              }
            }
            mAllCheckHandler.obtainMessage(SUCESS, lists).sendToTarget();
          } else {
            // An empty CheckInCircle array is reported as FAILED with two empty lists, which
            // clears both sections and shows the empty layout.
            mAllCheckHandler.obtainMessage(FAILED, lists).sendToTarget();
          }
        } else {
          mAllCheckHandler.obtainMessage(FAILED, lists).sendToTarget();
        }
      } catch (Exception e) {
        e.printStackTrace();
        mAllCheckHandler.obtainMessage(FAILED, lists).sendToTarget();
      }
    }
  }

  Handler mAllCheckHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Index 0 feeds the 精品 list and index 1 feeds the 提分 list. Replacing them here keeps every
      // change to the adapters' lists on the handler's thread.
      if (msg.obj != null) {
        List<ArrayList<DaKaNewInfo>> lists = (List<ArrayList<DaKaNewInfo>>) msg.obj;
        daKaAllList.clear();
        daKaAllList.addAll(lists.get(0));
        dakaTiFenList.clear();
        dakaTiFenList.addAll(lists.get(1));
      }
      switch (msg.what) {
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
          empty_layout.setVisibility(View.GONE);
          // When both sections end up empty, a FAILED message is queued to this same handler so
          // that the empty layout is shown through the same path as a failed request.
          if (daKaAllList.size() == 0 && dakaTiFenList.size() == 0) {
            mAllCheckHandler.sendEmptyMessage(FAILED);
          }
          mMyDialog.dismiss();
          break;
        case FAILED:
          // Both sections are hidden here even if the lists were just refilled, and the adapters
          // are not notified in this branch.
          mJingpinDakaLayout.setVisibility(View.GONE);
          mTifenDakaLayout.setVisibility(View.GONE);
          empty_layout.setVisibility(View.VISIBLE);
          mMyDialog.dismiss();
          break;
      }
    }
  };
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // A null obj means the exception came before the list was created. In that case daKaList
      // keeps its previous contents and only the section visibility changes.
      if (msg.obj != null) {
        daKaList.clear();
        daKaList.addAll((ArrayList<DaKaNewInfo>) msg.obj);
      }
      switch (msg.what) {
        case SUCESS:
          mDaKaAdapter.notifyDataSetChanged();
          mTodayDakaLayout.setVisibility(View.VISIBLE);
          // Counts the camps already checked in today. For example, 2 checked-in camps out of 5
          // display "2/5个".
          int signNum = 0;
          for (int i = 0; i < daKaList.size(); i++) {
            if (daKaList.get(i).IsCheckIn) {
              signNum++;
            }
          }
          sign_num.setText(signNum + "/" + daKaList.size() + "个");
          break;
        case FAILED:
          // The row is hidden on failure, but sign_num keeps whatever text it last had.
          mTodayDakaLayout.setVisibility(View.GONE);
          break;
      }
    }
  };
}
