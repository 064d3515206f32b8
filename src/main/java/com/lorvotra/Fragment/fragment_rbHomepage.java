/*
 * Builds the home screen from four POST requests (a carousel, two large tiles, a hot-news list and
 * a notice list), each parsing its JSON reply into beans. The carousel, tile and notice parsers
 * hand off to a Handler by message code (0 carousel, 2 tiles, 3 notices), and the hot-news reply
 * hands off with a posted Runnable. onCreateView must call init first, since init finds the views,
 * shows the loading dialog and creates the stringList that the carousel reply fills.
 * Pull-to-refresh clears the lists and sends all four requests again. Taps on tiles and carousel
 * pages open a screen chosen by a contentType code, other buttons open fixed screens, and one
 * button calls the host through FragmentCallback.
 */
package com.lorvotra.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.Discard.MaactivityActivity;
import com.lorvotra.Activity.EventPublishingActivity;
import com.lorvotra.Activity.MeorActivity;
import com.lorvotra.Activity.NewsActivity;
import com.lorvotra.Activity.NewsSignupActivity;
import com.lorvotra.Activity.QuestionnaireActivity;
import com.lorvotra.Activity.RegistrationActivity;
import com.lorvotra.Activity.ReserveActivity;
import com.lorvotra.Activity.SeachActivity;
import com.lorvotra.Activity.SportsActivity;
import com.lorvotra.Activity.SportsdetailsActivity;
import com.lorvotra.Activity.ttttActivity;
import com.lorvotra.Bean.NewBean.NoticeBean;
import com.lorvotra.Bean.PagerBean;
import com.lorvotra.Bean.homeBean;
import com.lorvotra.Bean.homelunboBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.EntryOkhttpwe;
import com.lorvotra.Okhttp.NewsOkhttp;
import com.lorvotra.Okhttp.PayOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.HomeRecyclerAdapter;
import com.lorvotra.RecyclerView.NewRecyclerAdapter;
import com.lorvotra.Utis.CustomDialog;
import com.lorvotra.Utis.SpaceItemDecoration;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so one onClick switch and one onTouch switch serve
 * every view registered in init.
 */
public class fragment_rbHomepage  extends BeasFragment implements View.OnClickListener, View.OnTouchListener {
    private MZBannerView banner;
    private RadioButton remmabe_woman, designer_museum, look_meor, radiopiaowu, Sports_Association, re_caipan;
    private RefreshLayout refreshLayout;
    MarqueeView marqueeView;
    private EditText editserach;
    private LinearLayout serach;
    List<String> marquee;//跑马灯
    List<homelunboBean> stringList;//轮播图集合
    private ImageView image_my;
    View inflate;
    /**
     * imag_da shows homeBeanList entry 0 and bsaket entry 1, both when loaded in setupdata and
     * when tapped in onClick.
     */
    private ImageView bsaket, imag_da, image_add;
    RecyclerView recycler_new;
    /**
     * Replaced by a new list on each getHotNews call; the adapter built by initView holds
     * whichever list was current then.
     */
    List<PagerBean> pagerBeans;
    private boolean isAutoRun = true;
    LinearLayout ggmore;
    RecyclerView recycler;
    /**
     * Null until the first message 3 builds it; later notice replies only notify it, since it
     * keeps reading noticeBeanList.
     */
    private HomeRecyclerAdapter homeRecycler;
    /**
     * pageIndex stays 1 until the first pull-to-refresh and is then set to 2 for good. The handler
     * reads it to tell first-time setup (create the notice adapter) from a refresh, where the
     * adapter, once it exists, is only updated.
     */
    private int pageIndex = 1;
    private int loadMode = 1;
    LinearLayout ismore;
    /**
     * The same list object lives for the whole fragment and is emptied with clear() on refresh,
     * because HomeRecyclerAdapter is built once over it and notifyDataSetChanged only redraws the
     * list it already holds.
     */
    List<NoticeBean> noticeBeanList;
    List<homeBean> homeBeanList;
    LinearLayout newsmore;
    CustomDialog customDialog;
    /**
     * Prefix taken from the latest reply of any of the four requests, each parser overwriting it;
     * setupdata and NewRecyclerAdapter join it to relative picture paths, while the carousel
     * parser stores already-joined URLs.
     */
    String address;
    /**
     * Count the carousel, hot-news and notice requests sent; only the latest one's reply is read,
     * so a refresh pulled before a reply came does not add its rows twice.
     */
    int sentLunbo, sentHot, sentNotice;

    /**
     * Set by the host through setFragmentCallback; onClick calls it for remmabe_woman with no null
     * check, so it must be set before that button can be tapped.
     */
    FragmentCallback fragmentCallback;
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        inflate = inflater.inflate(R.layout.fragment_rbhomepage_layout, container, false);
        noticeBeanList = new ArrayList<>();
        homeBeanList = new ArrayList<>();
        // init runs before the requests: their replies write into views and into stringList, and
        // all of these exist only after init.
        init();
        initget();
        initData();
        getHotNews();//此方法为联网请求
        lunbo();
        isAutoRun = true;
        loadMode = 2;
        // A static setter, so the header creator becomes the class-wide default for
        // SmartRefreshLayout, not a setting of this fragment's layout alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                //开始创建Header
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                return classicsHeader;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // From here on the handler skips the first-time setup branch. The existing notice
                // adapter gets notifyDataSetChanged, and the banner is given the new pages.
                pageIndex = 2;
                // The lists are cleared before re-requesting so the new results replace the old
                // rows instead of being appended to them, and the tiles show the new indices 0 and 1.
                // The carousel gets a new list, since the banner's pages still read the old one.
                noticeBeanList.clear();
                stringList = new ArrayList<>();
                homeBeanList.clear();
                initget();
                initData();
                getHotNews();//此方法为联网请求
                lunbo();
                // Schedules the end of the refresh animation after 10,000 ms, so the header still
                // closes if the carousel reply, whose message 0 ends it after 2,000 ms, never
                // arrives.
                refreshLayout.finishRefresh(10000);
            }
        });

        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    //热门模块上面的的请求，比赛赛事
    private void initget() {
        // Tile request; a successful reply fills homeBeanList and sends message 2.
        PayOkhttp.post(APIpost.REMENG,new OkhttpCallback(){
            @Override
            public void onCG(String result) {
                remenJson(result);
            }

            @Override
            public void onCW() {

            }
        });
    }
    //热门赛事结果
    private void remenJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            address = jsonObject.optString("address");
            // getJSONArray throws when data is missing or not an array; the catch then drops the
            // reply and no message 2 is sent.
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i = 0;i<data.length();i++)
            {
                JSONObject o = data.getJSONObject(i);
                String id = o.optString("id");
                String url = o.optString("url");
                String contentType = o.optString("contentType");
                String link = o.optString("link");
                String contentId = o.optString("contentId");
                String menuId = o.optString("menuId");
                String thumbnailUrl = o.optString("thumbnailUrl");
                homeBean homeBean = new homeBean();
                homeBean.setThumbnailUrl(thumbnailUrl);
                // The record's url becomes matchPicture, which setupdata loads, while thumbnailUrl
                // is kept for the c1 screen opened from openHomeItem.
                homeBean.setMatchPicture(url);
                homeBean.setMenuId(menuId);
                homeBean.setContentId(contentId);
                homeBean.setContentType(contentType);
                homeBean.setLink(link);
                homeBean.setId(id);
                homeBeanList.add(homeBean);
            }
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //轮播请求
    private void lunbo() {
        // Pre-increment stamps this call: the first call stamps 1, a refresh stamps 2, and a late
        // reply to call 1 then finds 1 != 2 and is dropped.
        final int request = ++sentLunbo;
        PayOkhttp.post(APIpost.LUNBO, new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                if (request == sentLunbo) {
                    getlunboJson(result);
                }
            }

            @Override
            public void onCW() {

            }
        });
        }

    //轮播结果
    private void getlunboJson(String result) {
        Log.i("我得到的轮播",result+"+=========================================");

        try {
            JSONObject jsonObject = new JSONObject(result);
            address = jsonObject.optString("address");
            JSONArray data = jsonObject.getJSONArray("data");
            String address = jsonObject.optString("address");
            for (int i = 0;i<data.length();i++)
            {
                JSONObject o = data.getJSONObject(i);
                String thumbnailUrl = o.optString("thumbnailUrl");
                String contentType = o.optString("contentType");
                String contentId = o.optString("contentId");
                String link = o.optString("link");
                String menuId = o.optString("menuId");
                // The thumbnail path is joined to this reply's address here because
                // BannerViewHolder loads getThumbnailUrl as it stands, with no prefix of its own.
                String s = address+thumbnailUrl;
                homelunboBean lunboBean = new homelunboBean();
                lunboBean.setMenuId(menuId);
                lunboBean.setThumbnailUrl(s);
                lunboBean.setContentId(contentId);
                lunboBean.setLink(link);
                lunboBean.setContentType(contentType);
                // After a refresh stringList is a new list, which message 0 hands to the banner;
                // the list the shown pages read from is not changed.
                stringList.add(lunboBean);

            }
            // Sent even when data is an empty array, in which case the banner is given zero pages.
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hot-news request; unlike the other three replies, its reply reaches the views through
     * handler.post rather than a message code.
     */
    private void getHotNews() {
        final int request = ++sentHot;
        //热门资讯请求
        pagerBeans = new ArrayList<>();//热门新闻
        EntryOkhttpwe.post(APIpost.HOMEPAGER, "20101", "1", "10", "2", new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                if (request != sentHot) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    address = jsonObject.optString("address");
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray records = data.getJSONArray("records");
                    // Caps the rows at 10: 14 records give 10 rows and 3 give 3.
                    int count = records.length() > 10 ? 10 : records.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject record = records.getJSONObject(i);
                        String title = record.optString("title");
                        String id = record.optString("id");
                        String thumbnailUrl = record.optString("thumbnailUrl");
                        String createTime = record.optString("createTime");
                        PagerBean pagerBean = new PagerBean();
                        pagerBean.settitle(title);
                        pagerBean.setThumbnailUrl(thumbnailUrl);
                        pagerBean.setCreateTime(createTime);
                        pagerBean.setId(id);
                        pagerBeans.add(pagerBean);

                    }
                    // Posting to the handler runs initView on the same thread that handleMessage
                    // uses for the other replies' view updates.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Not after the fragment left its activity, as in handleMessage.
                            if (getActivity() != null) {
                                initView();
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCW() {

            }
        });

    }
    //最新资讯请求
    private void initData() {
        final int request = ++sentNotice;
        // Both a parsed reply (via getJson) and a failure (via onCW) end in message 3, so the
        // loading dialog always has a path to close.
        NewsOkhttp.post(APIpost.NEWSMORE, "2010126", "2", new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                if (request == sentNotice) {
                    getJson(result);
                }
            }

            @Override
            public void onCW() {
                if (request != sentNotice) {
                    return;
                }
                // Message 3 closes the loading dialog and sets up the list, as on success.
                handler.sendEmptyMessage(3);
            }
        });
    }
    //最新资讯设置适配器
    private void initView() {
        // Builds a new layout manager and adapter on every call, so each hot-news reply replaces
        // the whole list, using address as it stands at this moment.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_new.setLayoutManager(linearLayoutManager);
        NewRecyclerAdapter newRecyclerAdapter = new NewRecyclerAdapter(getActivity(), pagerBeans, address);
        recycler_new.setAdapter(newRecyclerAdapter);

    }
    private void init() {
        banner = (MZBannerView) inflate.findViewById(R.id.banner);
        ismore= inflate.findViewById(R.id.ismore);
        ggmore = inflate.findViewById(R.id.ggmore);
        customDialog = new CustomDialog(getActivity(), "正在加载...");
        refreshLayout = inflate.findViewById(R.id.refreshLayout);//屏幕刷新，下拉刷新
        // The loading dialog stays up until the notice response reaches message 3, which a failed
        // request or unreadable JSON sends as well.
        customDialog.show();
        marqueeView = (MarqueeView) inflate.findViewById(R.id.marqueeView);//跑马灯
        editserach = (EditText) inflate.findViewById(R.id.editserach);//搜索
        serach = inflate.findViewById(R.id.serach);//搜索
        image_my = (ImageView) inflate.findViewById(R.id.image_my);
        bsaket = (ImageView) inflate.findViewById(R.id.bsaket);//背景图
        imag_da = (ImageView) inflate.findViewById(R.id.imag_da);//背景图
        re_caipan = (RadioButton) inflate.findViewById(R.id.re_caipan);//最新资讯
        newsmore = (LinearLayout) inflate.findViewById(R.id.newsmore);//最新资讯
        radiopiaowu = (RadioButton) inflate.findViewById(R.id.radiopiaowu);//票务
        remmabe_woman = (RadioButton) inflate.findViewById(R.id.remmabe_woman);//赛事
        designer_museum = (RadioButton) inflate.findViewById(R.id.designer_museum);//展览
        image_add = (ImageView) inflate.findViewById(R.id.image_add);//发布图片
        look_meor = (RadioButton) inflate.findViewById(R.id.look_meor);//看更多数据
        recycler_new = (RecyclerView) inflate.findViewById(R.id.recycler_new);
        // recycler holds the notices built in message 3; recycler_new holds the hot news built in
        // initView.
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        Sports_Association = (RadioButton) inflate.findViewById(R.id.Sports_Association);//社团
        Sports_Association.setOnClickListener(this);
        look_meor.setOnClickListener(this);
        image_add.setOnClickListener(this);
        ggmore.setOnClickListener(this);
        designer_museum.setOnClickListener(this);
        remmabe_woman.setOnClickListener(this);
        radiopiaowu.setOnClickListener(this);//票务
        newsmore.setOnClickListener(this);
        re_caipan.setOnClickListener(this);
        imag_da.setOnClickListener(this);
        bsaket.setOnClickListener(this);
        bsaket.setOnTouchListener(this);
        editserach.setOnClickListener(this);
        imag_da.setOnTouchListener(this);
        image_my.setOnClickListener(this);
        serach.setOnClickListener(this);
        marquee = new ArrayList<>();
        marquee.add("停水通知");
        marquee.add("赛事通知");
        marquee.add("结果通知");
        // Created here rather than in onCreateView, so init must run before lunbo, whose parser
        // adds to this list.
        stringList = new ArrayList<>();
        //判断返回值是否是零
       if ("0".equals(getArguments().getString("data")))
       {
           ismore.setVisibility(View.GONE);
       }else
       {
           ismore.setVisibility(View.VISIBLE);
       }
    }
@Override
    public void onClick(View v) {
        // Tile taps go through openHomeItem. serach and editserach both open search, and newsmore
        // and re_caipan open the same news screen with xinwen "1", which ggmore leaves out.
        switch (v.getId()) {
            case R.id.serach://搜索页面
                startActivity(new Intent(getActivity(), SeachActivity.class));
                break;
            case R.id.look_meor://看更多赛事
                startActivity(new Intent(getActivity(), MeorActivity.class));
                break;
            case R.id.editserach:
                startActivity(new Intent(getActivity(), SeachActivity.class));
                break;
            case R.id.Sports_Association:
                startActivity(new Intent(getActivity(), SportsActivity.class));
                break;
            case R.id.remmabe_woman:
                fragmentCallback.set(true);
                break;
            case R.id.designer_museum:
                startActivity(new Intent(getActivity(), MaactivityActivity.class));
                break;
            case R.id.radiopiaowu:
                // Opens the same activity as designer_museum, told apart only by the "piao" extra.
                startActivity(new Intent(getActivity(), MaactivityActivity.class).putExtra("piao",1));
                break;
            case R.id.ggmore://最新公告更多
                //最新公告
                startActivity(new Intent(getActivity(), NewsActivity.class));
                break;
            case R.id.newsmore://最新资讯更多
                startActivity(new Intent(getActivity(), NewsActivity.class).putExtra("xinwen","1"));
                break;
            case R.id.re_caipan:
                startActivity(new Intent(getActivity(), NewsActivity.class).putExtra("xinwen","1"));
                break;
            case R.id.image_add://发布活动
               startActivity(new Intent(getActivity(), EventPublishingActivity.class));
                break;
            case R.id.bsaket:
                // Both conditions guard against a tap arriving before the tile data has loaded.
                // bsaket needs index 1, so it requires at least 2 entries.
                if (homeBeanList.size()>1)
                {
                    openHomeItem(1);
                }
                break;
            case R.id.imag_da:
                if (homeBeanList.size()>0)
                {
                    openHomeItem(0);
                }
                break;
        }
    }

    /**
     * Called on each message 0, so after a refresh the banner shows exactly the pages of the reply
     * just parsed.
     */
    private void initViewdata() {
        // The holders read the list the pages were set from, not whatever stringList is later.
        final List<homelunboBean> pages = stringList;
        banner.setPages(pages, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder(pages, getActivity());
            }
        });
        banner.start();
        // The page listener is left empty; navigation is handled in BannerViewHolder, which sets
        // its own listener on each page's image.
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
            }
        });
    }

    /**
     * Parses notices into the shared noticeBeanList that the adapter already holds, then uses
     * message 3 to show them.
     */
    private void getJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            address = jsonObject.optString("address");
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
                // Caps the list at 5 notices: 8 records give 5 and 2 give 2.
                int count = records.length() > 5 ? 5 : records.length();
                for (int i = 0; i < count; i++) {
                JSONObject jsonObject1 = records.getJSONObject(i);
                String createTime = jsonObject1.optString("createTime");
                String title = jsonObject1.optString("title");
                String thumbnailUrl = jsonObject1.optString("thumbnailUrl");
                String id = jsonObject1.optString("id");
                String content = jsonObject1.optString("content");
                NoticeBean noticeBean = new NoticeBean();
                noticeBean.setContent(content);
                noticeBean.setTitle(title);
                noticeBean.setId(id);
                noticeBean.setThumbnailUrl(thumbnailUrl);
                noticeBean.setCreateTime(createTime);
                noticeBeanList.add(noticeBean);

            }
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            // Sent on a parse failure too, so the dialog still closes; rows added before the
            // failing record stay in noticeBeanList.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the Looper of the thread
     * that built the fragment; every view update from the four replies passes through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the fragment left its activity (e.g. the screen was
            // recreated) has no views to fill.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The banner gets the pages anew on every load, so its page count follows
                    // stringList after a refresh too.
                    initViewdata();
                    refreshLayout.finishRefresh(2000);
                    break;
                case 2:
                    setupdata();
                    break;
                case 3:
                    // A refresh pulled before the first notices came has no adapter yet to update,
                    // so it builds one as the first load does.
                    if (pageIndex == 1 || homeRecycler == null) {
                        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
                        recycler.setLayoutManager(linearLayoutManager1);
                        // The 20-unit spacing is added only in this branch, once per adapter
                        // built, so refreshes that just notify do not stack more spacing.
                        recycler.addItemDecoration(new SpaceItemDecoration(20));
                        homeRecycler = new HomeRecyclerAdapter(getActivity(), noticeBeanList);
                        recycler.setAdapter(homeRecycler);
                    } else {
                        homeRecycler.notifyDataSetChanged();
                    }
                    customDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * A static class, so it holds no reference to the fragment; it gets the page list and a
     * Context from the creator in initViewdata, and each holder serves one page view.
     */
    public static class BannerViewHolder implements MZViewHolder {
        private ImageView mImageView;
        List<homelunboBean> list;
        Context context;
        BannerViewHolder(List<homelunboBean> list,Context context) {
            this.list = list;
            this.context = context;
        }
        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.mzbanner_layout, null);
            // Stored in a field for onBind, which relies on createView having already run for this
            // holder.
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, final int position, Object data) {
            // 数据绑定
                Glide.with(context).load(list.get(position).getThumbnailUrl())
                        .error(R.mipmap.iz_wandian).fallback(R.mipmap.iz_wandian)
                        .placeholder(R.mipmap.iz_wandian)
                        .into(mImageView);
            // A new listener is set on every bind, replacing any listener from an earlier position
            // on this view.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contentType codes pick the screen to open. Any code not listed here does
                    // nothing, which differs from openHomeItem only in that c2 also sends "img" and
                    // "menuId".
                    if ("c1".equals(list.get(position).getContentType()))
                    {
                        context.startActivity(new Intent(context,ttttActivity.class)
                                .putExtra("id",list.get(position).getContentId())
                                .putExtra("biaoti","新闻详情")
                                .putExtra("img",list.get(position).getThumbnailUrl())
                                .putExtra("menuId",list.get(position).getMenuId()));
                    } else if ("c2".equals(list.get(position).getContentType()))
                    {
                        context.startActivity(new Intent(context, NewsSignupActivity.class)
                                .putExtra("id",list.get(position).getContentId())
                                .putExtra("biaoti","赛事详情")
                                .putExtra("img",list.get(position).getThumbnailUrl())
                                .putExtra("menuId",list.get(position).getMenuId()));

                    } else if ("c7".equals(list.get(position).getContentType()))
                    {
                        context.startActivity(new Intent(context, QuestionnaireActivity.class)
                                .putExtra("link",list.get(position).getLink()));

                    } else if ("c6".equals(list.get(position).getContentType()))
                    {
                        context.startActivity(new Intent(context, ReserveActivity.class)
                                .putExtra("id",list.get(position).getContentId()));

                    } else if ("c3".equals(list.get(position).getContentType()))
                    {
                        context.startActivity(new Intent(context, RegistrationActivity.class)
                                .putExtra("id",list.get(position).getContentId()));

                    } else if ("c5".equals(list.get(position).getContentType()))
                    {
                        context.startActivity(new Intent(context, SportsdetailsActivity.class)
                                .putExtra("id",list.get(position).getContentId()));

                    }
                }
            });
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press shrinks the touched tile to 95%; release or any movement restores full size, so
        // dragging a finger drops the pressed look.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //按下事件
                if (v.getId() == R.id.bsaket) {
                    bsaket.setScaleX(0.95f);
                    bsaket.setScaleY(0.95f);
                }
                if (v.getId() == R.id.imag_da) {
                    imag_da.setScaleX(0.95f);
                    imag_da.setScaleY(0.95f);
                }
                break;
            case MotionEvent.ACTION_UP://手机离开事件

                if (v.getId() == R.id.imag_da) {
                    imag_da.setScaleX(1);
                    imag_da.setScaleY(1);
                }
                if (v.getId() == R.id.bsaket) {
                    bsaket.setScaleX(1);
                    bsaket.setScaleY(1);
                }
                break;
            case MotionEvent.ACTION_MOVE:  //移动
                if (v.getId() == R.id.imag_da) {
                    imag_da.setScaleX(1);
                    imag_da.setScaleY(1);
                }
                if (v.getId() == R.id.bsaket) {
                    bsaket.setScaleX(1);
                    bsaket.setScaleY(1);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the same tap still reaches onClick and
        // opens the tile.
        return false;
    }

    public FragmentCallback getFragmentCallback() {
        return fragmentCallback;
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * 设置回调接口方法
     */
    public interface FragmentCallback {

        /**
         * The only call shown passes true, when the remmabe_woman button is tapped.
         */
        void set(boolean i) ;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停轮播
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始轮播
        banner.start();
    }

    private void setupdata() {
        // Each tile loads only if its entry exists: a single entry fills imag_da and leaves bsaket
        // showing its previous image.
        if (homeBeanList.size()>0)
        {
            // The picture path is joined to address at load time. DiskCacheStrategy.ALL keeps both
            // the source and the resized image on disk, and the placeholder drawable stands in on
            // error or for a null model.
            Glide.with(getActivity()).load(address+homeBeanList.get(0).getMatchPicture()).error(R.mipmap.ix_lunbozhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.ix_lunbozhanwei)
                    .into(imag_da);
        }
        if (homeBeanList.size()>1)
        {
            Glide.with(getActivity()).load(address+homeBeanList.get(1).getMatchPicture()).error(R.mipmap.ix_lunbozhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.ix_lunbozhanwei)
                    .into(bsaket);
        }
    }

    private void openHomeItem(int i)
    {
        // contentType comes from optString, which never returns null, so the String switch gets a
        // value here; codes not listed open nothing.
        switch (homeBeanList.get(i).getContentType())
        {
            case "c1":
                startActivity(new Intent(getActivity(),ttttActivity.class)
                        .putExtra("id",homeBeanList.get(i).getContentId())
                        .putExtra("biaoti","新闻详情")
                        .putExtra("img",homeBeanList.get(i).getThumbnailUrl())
                        .putExtra("menuId",homeBeanList.get(i).getMenuId()));
                break;
            case "c2":
                startActivity(new Intent(getActivity(), NewsSignupActivity.class).putExtra("biaoti","赛事详情").putExtra("id", homeBeanList.get(i).getContentId()));
                break;
            case "c7":
                startActivity(new Intent(getActivity(), QuestionnaireActivity.class).putExtra("link",homeBeanList.get(i).getLink()));
                break;
            case "c6":
                startActivity(new Intent(getActivity(),ReserveActivity.class).putExtra("id",homeBeanList.get(i).getContentId()));
                break;
            case "c3":
                startActivity(new Intent(getActivity(),RegistrationActivity.class).putExtra("id",homeBeanList.get(i).getContentId()));
                break;
            case "c5":

                startActivity(new Intent(getActivity(),SportsdetailsActivity.class).putExtra("id",homeBeanList.get(i).getContentId()));
                break;
        }
    }

}
