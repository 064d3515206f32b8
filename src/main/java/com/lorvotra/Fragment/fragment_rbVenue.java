/*
 * Shows a venue management screen: a carousel of venue cards and, below it, the selected venue's
 * introduction, details, coaches, photos, and class and card entries. One POST request fills a
 * list of venue beans and four per-venue lists in the same order. Parsing the reply ends by
 * sending message 1 to the handler. On the first load that message builds the pager; on later
 * refreshes it only tells the three list adapters to re-read their data. Swipes and the arrow
 * images both end in get(), which maps the pager position onto a venue index with a modulo and
 * rebinds the lower lists to it. A pull-to-refresh clears all five lists before asking again.
 */
package com.lorvotra.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.SeachActivity;
import com.lorvotra.Bean.Venue.CVenueBean;
import com.lorvotra.Bean.Venue.classCenterListBean;
import com.lorvotra.Bean.Venue.coachListBean;
import com.lorvotra.Bean.Venue.electronicCardListBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.VenueOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.VenueAdapter;
import com.lorvotra.RecyclerView.VenuedatailRecycAdapter;
import com.lorvotra.RecyclerView.VeunetupianRecycAdapter;
import com.lorvotra.Utis.CustomDialog;
import com.lorvotra.Utis.ToastUtils;
import com.lorvotra.Utis.ViewPagerAdapter2;
import com.lorvotra.Utis.VoueDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场馆管理
 */

public class fragment_rbVenue extends BeasFragment implements View.OnClickListener, View.OnTouchListener {
    private ViewPager viewPager;
    private ViewPagerAdapter2 viewPagerAdapter2;
    /**
     * Venues in reply order. Its size is the modulo that turns a pager position into a venue
     * index, and each index here matches the same index in the four lists below.
     */
    List<CVenueBean> cVenueBeanList;
    private TextView text_title, text_neirong;
    private ImageView textright, textlift;
    private TextView textname;
    /**
     * The outer index is the venue and the inner list holds that venue's coaches; the adapters
     * receive the whole outer list plus a venue position, not one inner list.
     */
    List<List<coachListBean>> coalists;
    List<List<electronicCardListBean>> electroniclists;
    List<List<classCenterListBean>> classCentlists;
    List<List<String>> photostringList;
    private RelativeLayout relativeLayout;
    private RecyclerView recycle, recyctu;
    /**
     * 0 until the first pull-to-refresh and 1 from then on; nothing sets it back to 0.
     */
    int refreshState = 0;
    /**
     * Counts the requests sent; only the latest one's reply is read, so a refresh pulled before
     * the first reply came does not list every venue twice.
     */
    int sent;
    private VeunetupianRecycAdapter adapter2;
    private VoueDialog dialog;
    private RecyclerView recycler;


    EditText editserach;
    private String substring;//截取的字符
    private TextView chakan;
    private LinearLayout linea;
    RefreshLayout refreshLayout;
    View inflate;

    /**
     * Prefix taken from the reply's top-level "address" field and prepended to the venue, coach
     * and photo paths; optString makes it an empty string when the field is absent.
     */
    String address;
    /**
     * Shown by init() before the first request, and dismissed by every handler message and by a
     * failed request.
     */
    CustomDialog customDialog;
    VenueAdapter adapter;
    VenuedatailRecycAdapter adapter1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because init(), the refresh listener and the failure toast all read
        // views or the context from it.
        inflate = inflater.inflate(R.layout.fragment_rbvenue, container, false);

        // The lists are created before the request is sent, so the reply parser always has lists
        // to append to.
        cVenueBeanList = new ArrayList<>();
        coalists = new ArrayList<>();
        electroniclists = new ArrayList<>();
        classCentlists = new ArrayList<>();
        photostringList = new ArrayList<>();
        // init() must run first: it fetches the views and creates customDialog, which the request
        // callbacks and the handler both use.
        init();
        initget();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                dialog = new VoueDialog(getActivity(), "");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // This marks every later load as a refresh. From now on, once the pager has been
                // built, message 1 only notifies the adapters and never rebuilds the pager.
                refreshState = 1;
                // All five lists are cleared together so the venues and the per-venue lists refill
                // from index 0 in step; message 1 then notifies the adapters instead of rebuilding
                // them.
                cVenueBeanList.clear();
                coalists.clear();
                electroniclists.clear();
                classCentlists.clear();
                photostringList.clear();
                initget();
                // Ends the pull indicator after 2000 ms whether or not the reply has arrived; the
                // VoueDialog above stays up until message 1 or a failure dismisses it.
                refreshlayout.finishRefresh(2000);
            }
        });
        return inflate;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment collapses the details panel and brings back the view button, the
        // same state that get() sets on each page change.
        if (hidden) {
            linea.setVisibility(View.GONE);
            chakan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the venue request. A success hands the body to getJson(); a failure dismisses both
     * dialogs and shows a toast. In both cases, replies to an older request are ignored.
     */
    private void initget() {
        // Each call takes the next number: the first load is 1 and a first refresh is 2. The
        // callbacks compare their captured number with sent to tell whether a newer request has
        // gone out since.
        final int request = ++sent;
        VenueOkhttp.post(APIpost.VENUE, "2", "1", "", new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                if (request == sent) {
                    getJson(json);
                }
            }

            @Override
            public void onCW() {
                if (request != sent) {
                    return;
                }
                // customDialog is dismissed here as well because message 1, which would otherwise
                // dismiss it, is never sent on failure.
                customDialog.dismiss();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The user is told that the venues did not load; a refresh asks again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new ToastUtils(inflate.getContext(), "加载失败").show();
                    }
                });
            }
        });
    }

    /**
     * Parses one reply into the five lists and always sends message 1 afterwards, even when
     * parsing throws, so the dialogs close and the screen is built from whatever was added.
     */
    private void getJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            address = jsonObject.optString("address");
            // getJSONObject and getJSONArray throw when a key is missing or has the wrong type,
            // which ends the whole loop; the optString calls give an empty string instead.
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject jsonObject1 = records.getJSONObject(i);
                String id = jsonObject1.optString("id");
                String attachment = jsonObject1.optString("attachment");
                String waterTm = jsonObject1.optString("waterTm");
                String humidity = jsonObject1.optString("humidity");
                String roomTm = jsonObject1.optString("roomTm");
                String president = jsonObject1.optString("president");
                String societyName = jsonObject1.optString("societyName");
                JSONArray coachList = jsonObject1.getJSONArray("coachList");
                String societyIntroduction = jsonObject1.optString("societyIntroduction");//当前社团简介
                String societyDetails = jsonObject1.optString("societyDetails");//社团详情
                // The four per-venue lists (coaches, cards, class centres, photos) are appended at
                // the same index as the venue in cVenueBeanList. The adapters in showVenue() index them
                // with the same position, so they must stay in step.
                List<coachListBean> coachBeans = new ArrayList<>();
                for (int j = 0; j < coachList.length(); j++) {
                    JSONObject jsonObject2 = coachList.getJSONObject(j);
                    String name = jsonObject2.optString("name");
                    String phone = jsonObject2.optString("phone");
                    String sex = jsonObject2.optString("sex");
                    String high = jsonObject2.optString("high");
                    String weight = jsonObject2.optString("weight");
                    String idCard = jsonObject2.optString("idCard");
                    String attachment1 = jsonObject2.optString("attachment");
                    String userId = jsonObject2.optString("userId");
                    coachListBean bean = new coachListBean();
                    bean.setAttachment(address + attachment1);
                    bean.setHigh(high);
                    bean.setIdCard(idCard);
                    bean.setName(name);
                    bean.setPhone(phone);
                    bean.setSex(sex);
                    bean.setUserId(userId);
                    bean.setWeight(weight);
                    coachBeans.add(bean);
                }
                coalists.add(coachBeans);

                JSONArray electronicCardList = jsonObject1.getJSONArray("electronicCardList");
                List<electronicCardListBean> listBeans = new ArrayList<>();
                for (int j = 0; j < electronicCardList.length(); j++) {
                    JSONObject jsonObject2 = electronicCardList.getJSONObject(j);
                    String id1 = jsonObject2.optString("id");
                    String createTime = jsonObject2.optString("createTime");
                    // createTime values of 8 characters or more have their last 8 characters
                    // dropped. Shorter values fall back to the fixed date string. The field
                    // substring is shared and is overwritten on each card.
                    if (createTime.length() >= 8) {
                        // For example, a 19-character value such as 2018-11-02 10:20:30 keeps its
                        // first 11 characters: the date and the space after it.
                        substring = createTime.substring(0, createTime.length() - 8);
                    } else {
                        substring = "2018.11.02";
                    }
                    String name = jsonObject2.optString("name");
                    String stateValue = jsonObject2.optString("stateValue");
                    String content = jsonObject2.optString("content");
                    electronicCardListBean bean = new electronicCardListBean();
                    bean.setContent(content);
                    bean.setCreateTime(substring);
                    bean.setId(id1);
                    bean.setName(name);
                    bean.setStateValue(stateValue);
                    listBeans.add(bean);
                }
                electroniclists.add(listBeans);

                JSONArray classCenterList = jsonObject1.getJSONArray("classCenterList");
                List<classCenterListBean> centerListBeans = new ArrayList<>();
                for (int j = 0; j < classCenterList.length(); j++) {
                    JSONObject jsonObject2 = classCenterList.getJSONObject(j);
                    String id1 = jsonObject2.optString("id");
                    String name = jsonObject2.optString("name");
                    String content = jsonObject2.optString("content");
                    String createTime = jsonObject2.optString("createTime");
                    // The last 8 characters (the time) are dropped; a createTime shorter than that
                    // is shown as it is.
                    String substring = createTime.length() >= 8 ? createTime.substring(0, createTime.length() - 8) : createTime;
                    classCenterListBean bean = new classCenterListBean();
                    bean.setContent(content);
                    bean.setCreateTime(substring);
                    bean.setId(id1);
                    bean.setName(name);
                    centerListBeans.add(bean);
                }
                classCentlists.add(centerListBeans);

                JSONArray photoList = jsonObject1.getJSONArray("photoList");
                List<String> urls = new ArrayList<>();
                for (int j = 0; j < photoList.length(); j++) {
                    JSONObject jsonObject2 = photoList.getJSONObject(j);
                    String imgUrl = jsonObject2.optString("imgUrl");
                    urls.add( address+imgUrl);
                }
                photostringList.add(urls);
                // The venue bean is added after its four per-venue lists, so each iteration that
                // completes grows all five lists by one.
                CVenueBean bean = new CVenueBean();
                bean.setId(id);
                bean.setSocietyDetails(societyDetails);
                bean.setSocietyIntroduction(societyIntroduction);
                bean.setAttachment(address + attachment);
                bean.setSocietyName(societyName);
                bean.setHumidity(humidity);
                bean.setPresident(president);
                bean.setRoomTm(roomTm);
                bean.setWaterTm(waterTm);
                cVenueBeanList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message goes to the handler, so the views are built in handleMessage rather than in
        // the network callback.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Binds the three lower lists and the three text views to a venue position. It creates new
     * adapters on each call, and these are the adapters that message 1 notifies on a refresh.
     */
    private void showVenue(int position) {
        LinearLayoutManager manag = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(manag);
        recycler.setNestedScrollingEnabled(false);

        // VenueAdapter gets both the class centre lists and the card lists for the same venue
        // position. Nested scrolling is turned off so the list moves with its scrolling parent.
        adapter = new VenueAdapter(getActivity(), classCentlists, electroniclists, position);
        recycler.setAdapter(adapter);

        //教练
        LinearLayoutManager manag1 = new LinearLayoutManager(getActivity());
        manag1.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter1 = new VenuedatailRecycAdapter(getActivity(), coalists, position);
        recycle.setLayoutManager(manag1);
        recycle.setAdapter(adapter1);

        //图片
        LinearLayoutManager manag2 = new LinearLayoutManager(getActivity());
        manag2.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter2 = new VeunetupianRecycAdapter(getActivity(), photostringList, position);
        recyctu.setLayoutManager(manag2);
        recyctu.setAdapter(adapter2);
        // get() calls this method only when the list is non-empty and passes a position reduced by
        // the modulo, so the index is in range on that path.
        if (cVenueBeanList.size() > 0) {
            text_title.setText(cVenueBeanList.get(position).getSocietyIntroduction());//简介
            text_neirong.setText(cVenueBeanList.get(position).getSocietyDetails());//详情
            textname.setText(cVenueBeanList.get(position).getSocietyName());
        }
    }

    /**
     * Looks up every view and wires the listeners. It also shows the loading dialog, so it must
     * run before the request whose callbacks dismiss it.
     */
    private void init() {
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        linea = inflate.findViewById(R.id.linea);
        chakan = inflate.findViewById(R.id.chakan);
        chakan.setOnClickListener(this);
        editserach = inflate.findViewById(R.id.editserach);
        textname = inflate.findViewById(R.id.textname);

        customDialog = new CustomDialog(getActivity(), "正在加载...");
        customDialog.show();
        text_neirong = inflate.findViewById(R.id.text_neirong);
        text_title = inflate.findViewById(R.id.text_title);
        recyctu = inflate.findViewById(R.id.recyctu);
        textright = inflate.findViewById(R.id.textright);
        textlift = inflate.findViewById(R.id.textlift);
        // The arrows use touch listeners rather than click listeners; onTouch turns each press
        // into message 2 or 3.
        textlift.setOnTouchListener(this);
        textright.setOnTouchListener(this);
        recycle = inflate.findViewById(R.id.recycle);
        recycler = inflate.findViewById(R.id.recycler);
        viewPager = inflate.findViewById(R.id.ViewPager);
        relativeLayout = inflate.findViewById(R.id.relativelayout);
        editserach.setOnClickListener(this);

    }

    /**
     * Made with the default constructor, so it runs messages on the thread that creates the
     * fragment. Message 1 comes from getJson(); messages 2 and 3 come from the arrow presses.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message dismisses the loading dialog, so the first reply or the first arrow
            // press closes it.
            customDialog.dismiss();
            switch (msg.what) {
                case 1:
                    // On a pull-to-refresh the existing adapters are told to re-read the lists
                    // that were cleared and refilled. adapter, adapter1 and adapter2 are created
                    // in showVenue(), which runs only after a first initView(); until then a refresh
                    // builds the pager as the first load does.
                    if (refreshState == 1 && adapter != null) {
                        adapter2.setOpenList();
                        adapter1.setOpenList();
                        adapter.setOpenList();
                    } else {
                        // Starting at size × 1000 places the pager far from position 0. With 3
                        // venues it starts at 3000, and 3000 % 3 = 0 shows the first venue.
                        initView(cVenueBeanList.size() * 1000);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case 2:
                    // Next and previous rebuild the whole pager through initView() at the current
                    // item plus or minus one. For example, from 3000 with 3 venues, next goes to
                    // 3001, which is venue 1.
                    int currentItem1 = viewPager.getCurrentItem();
                    initView(currentItem1 + 1);
                    break;
                case 3:
                    int currentItem = viewPager.getCurrentItem();
                    initView(currentItem - 1);
                    break;
            }
        }
    };

    /**
     * Builds the carousel: sizes the pager from the screen, sets a new adapter, jumps to item, and
     * fills the text views from item % size. It then sets up the overlapping look and binds the
     * lower lists through get().
     */
    private void initView(int item) {
        DisplayMetrics outMetrics = new DisplayMetrics();//屏幕分辨率
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int i = outMetrics.widthPixels;
        int i1 = outMetrics.heightPixels;
        // The pager takes 9/12 of the screen width and 5/20 of its height. The multiplication
        // comes before the integer division, so a 1080×1920 screen gives 9720/12 = 810 by 9600/20
        // = 480 pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i * 9 / 12, i1 * 5 / 20);
        viewPagerAdapter2 = new ViewPagerAdapter2(getActivity(), cVenueBeanList);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setAdapter(viewPagerAdapter2);
        viewPager.setCurrentItem(item);
        if (cVenueBeanList.size() > 0) {
            // Any pager item maps onto a venue index this way; item 2999 with 3 venues gives 2.
            int i2 = item % cVenueBeanList.size();
            text_title.setText(cVenueBeanList.get(i2).getSocietyIntroduction());//简介
            text_neirong.setText(cVenueBeanList.get(i2).getSocietyDetails());//详情
            textname.setText(cVenueBeanList.get(i2).getSocietyName());
        }

        // Two pages on each side are kept alive, so the neighbouring cards stay drawn beside the
        // centred one.
        viewPager.setOffscreenPageLimit(2);//设置viewpager 的形状
        // The negative margin pulls neighbouring pages 230 pixels closer, so they overlap the
        // edges of the centred page.
        viewPager.setPageMargin(-230);
        // Children are drawn outside the pager's bounds so the side cards can show past its width;
        // the parent layout needs the same setting for them to show past the pager itself.
        viewPager.setClipChildren(false);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer1());
        //重要：父容器关设置
        relativeLayout.setClipChildren(false);
        get(item);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The venue index that get() last bound.
     */
    private int position;

    /**
     * Runs for each newly selected page. It collapses the details panel, shows the primary page's
     * inner layout and rebinds the lower lists. The adapter's primary item must already exist,
     * because its view is used without a null check.
     */
    private void get(int i1) {
        linea.setVisibility(View.GONE);
        chakan.setVisibility(View.VISIBLE);
        View primaryItem = viewPagerAdapter2.getPrimaryItem();
        LinearLayout linaer = primaryItem.findViewById(R.id.linaer);
        linaer.setVisibility(View.VISIBLE);
        if (cVenueBeanList.size() > 0) {
            // When the list is empty there is no venue to bind: showVenue() would index the empty
            // per-venue lists.
            position = i1 % cVenueBeanList.size();
            showVenue(position);
        }
        recycler.removeAllViews();
        recycle.removeAllViews();
    }

    //页卡切换
    class ZoomOutPageTransformer1 implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.65f;
        private static final float MAX_SCALE = 1.0f;

        @Override
        public void transformPage(@NonNull View view, float position) {
            int size1 = cVenueBeanList.size();
            // A float modulo keeps the sign of position, so pages on the left get negative
            // offsets. With an empty list it gives NaN rather than throwing, and since every
            // comparison with NaN is false, the page falls into the MIN_SCALE branch.
            float offset = position % size1;
            if (offset == 0) {
                LinearLayout linaer1 = view.findViewById(R.id.linaer);
                linaer1.setVisibility(View.GONE);
            }
            // The scale falls linearly with the absolute offset, from 1.0 at the centre to 0.65 at
            // a distance of 1; offset 0.5 gives 0.65 + 0.5 × 0.35 = 0.825. Offsets above 1 are
            // drawn at 0.65.
            if (offset <= 1) {
                float scaleFactor = MIN_SCALE
                        + (1 - Math.abs(offset)) * (MAX_SCALE - MIN_SCALE);
                view.setScaleX(scaleFactor);
                // The shift is at most two pixels and points toward the centre: pages on the right
                // move left and pages on the left move right.
                if (offset > 0) {
                    view.setTranslationX(-scaleFactor * 2);
                } else if (offset < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
                view.setScaleY(scaleFactor);//动画补间
            } else {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editserach:
                startActivity(new Intent(getActivity(), SeachActivity.class));
                break;
            case R.id.chakan:
                linea.setVisibility(View.VISIBLE);
                chakan.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.textright:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
                break;
            case R.id.textlift:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
                break;
        }
        return true;
    }
}
