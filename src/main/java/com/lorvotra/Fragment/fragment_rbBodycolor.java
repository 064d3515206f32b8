/*
 * Builds a tab screen from three network replies: four sales figures, an image banner, and a paged
 * news list under a web view. Each reply is parsed into fields or lists, and then a Message tells
 * the handler to update views: code 0 for the figures, 3 for the banner and 1 for a news page. The
 * page counter and the request counter are shared by the news request, its callbacks and the
 * pull-to-refresh listeners, which are set only when the first news reply arrives. Both the banner
 * reply and the news reply write the address field.
 */
package com.lorvotra.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.BodycolordynamicsActivity;
import com.lorvotra.Activity.EventPublishingActivity;
import com.lorvotra.Activity.FamouslistActivity;
import com.lorvotra.Activity.InformationdetailsActivity;
import com.lorvotra.Activity.IntroductiontoplayActivity;
import com.lorvotra.Activity.ResponsiblelotteryActivity;
import com.lorvotra.Activity.SeachActivity;
import com.lorvotra.Activity.StarNetworkActivity;
import com.lorvotra.Bean.BodyBean;
import com.lorvotra.BeasFragment;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NoticeOkhttp;
import com.lorvotra.Okhttp.PayOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.TicaiRecyclerAdapter;
import com.lorvotra.Utis.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fragment_rbBodycolor extends BeasFragment implements View.OnClickListener {


    /**
     * Prefix taken from a reply. The banner joins it to each image url, and initView passes
     * whatever value was written last to the adapter.
     */
    String address;
    ImageView image_add;
    private Banner banner;
    String bringsSales;
    String elevenSales;
    String instantSales;
    String racecolorSales;
    String measuring;
    /**
     * These three lists stay in step: index i in each comes from the same banner record, so a
     * click position picks the matching url, id and title.
     */
    List<String> stringList;
    List<String> tetleList;
    List<String> IdList;
    TextView text_jc;
    TextView text_jkx;
    TextView text_syxw;
    TextView text_dlt;
    private RadioButton bodycolor_ac;
    private RadioButton remmabe_woman;
    private RadioButton look_meor;
    private WebView webview;
    private ViewPager viewPager;
    RecyclerView recycler_new;
    private TicaiRecyclerAdapter adapter;
    /**
     * Holds only the most recently requested page, because load-more clears it before sending, so
     * loadMore receives just the new records.
     */
    List<BodyBean> bodyBeanList;
    RefreshLayout refreshLayout;
    EditText editserach;
    RadioButton zerencaipiao;
    RadioButton StarNetwork;
    View inflate;
    /**
     * One-based page number sent with the news request. It is reset by refresh and onCreateView,
     * raised by load-more, and lowered again on failure.
     */
    int page = 1;
    /**
     * Counts the page-1 news requests sent; a reply to a request sent before the latest of them is
     * dropped, so a refresh pulled again before the first one's reply came does not add page 1
     * twice.
     */
    int sent;
    /**
     * Lets the parsed results reach the views on the thread this handler was created on. There is
     * no code 2, and unknown codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // optString gives an empty string for a missing key, so with no measuring
                    // value a figure of "35" shows as "35 ".
                    text_dlt.setText(bringsSales + " " + measuring);
                    text_syxw.setText(elevenSales + " " + measuring);
                    text_jkx.setText(instantSales + " " + measuring);
                    text_jc.setText(racecolorSales + " " + measuring);
                    break;
                case 1:
                    // Runs on every news reply, so the pull and load-more gestures have no
                    // listener from this class until the first page arrives.
                    setupdata();
                    // page is read when the message is handled, not when the request was sent, so
                    // the branch follows the current page value.
                    if (page == 1) {
                        initView();
                    } else {
                        adapter.loadMore(bodyBeanList);
                        refreshLayout.finishLoadmore(2000);
                    }
                    break;
                case 3:
                    initBanner();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached and the fragment framework
        // attaches it.
        inflate = inflater.inflate(R.layout.fragment_rbbodycolor_layout, viewPager, false);
        bodyBeanList = new ArrayList<>();
        stringList = new ArrayList<>();
        IdList = new ArrayList<>();
        tetleList = new ArrayList<>();
        // The fragment instance can outlive its view, so the counter from an earlier view is reset
        // here.
        page = 1;
        // Views are looked up before any request is sent, so every handler case finds them set.
        init();
        getlunbo();
        initViewdata();
        initget();
        // A static call that sets the default header for every SmartRefreshLayout that is created
        // later.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });

        return inflate;
    }

    private void initget() {
        // Trace: the first load sets sent to 1, and two quick refreshes raise it to 2 and then 3,
        // so the reply tagged 2 is dropped. Load-more reuses the current value, so a refresh sent
        // after it makes its reply stale as well.
        final int request = page == 1 ? ++sent : sent;
        //玩法介绍
        NoticeOkhttp.post(APIpost.NEWSMORE, "2010175", "2", String.valueOf(page), new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                // A stale reply is dropped before parsing, so it never touches bodyBeanList.
                if (request == sent) {
                    getwanfa(string);
                }
            }

            @Override
            public void onCW() {
                // A failed load-more puts the page back, so the next pull asks for it again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != sent) {
                            return;
                        }
                        // Example: load-more raises page to 3 and then fails, so page goes back to
                        // 2 and the next pull asks for 3 again. Page 1 never drops to 0.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
            }
        });
    }

    /*刷新加载*/
    private void setupdata() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The list is cleared and refilled from the response; back at page 1, the reply
                // builds the adapter afresh.
                bodyBeanList.clear();
                // Setting page to 1 before initget makes the request take the ++sent branch, so
                // its reply rebuilds the adapter.
                page = 1;
                // A refresh also reloads the sales figures, but the banner is fetched only in
                // onCreateView.
                initViewdata();
                initget();//刷新
                // The header closes after a 2000 ms delay, whether or not the reply has arrived.
                layout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {

                // After this, the list holds only the next page, which the handler passes to
                // loadMore.
                if (bodyBeanList.size() > 0) {
                    bodyBeanList.clear();
                }
                // page is raised before the request so that it carries the new number; onCW lowers
                // it if the request fails.
                page++;
                initget();
                refreshLayout.finishLoadmore(2000);
            }
        });
    }

    private void getwanfa(String string) {
        try {
            JSONObject object = new JSONObject(string);
            // Overwrites any address the banner reply stored.
            address = object.optString("address");
            // If data or records is missing, an exception skips message 1. If a record fails
            // partway through the loop, the records before it are already added but not shown.
            JSONObject data = object.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject jsonObject = records.getJSONObject(i);
                String id = jsonObject.optString("id");
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                String createTime = jsonObject.optString("createTime");
                String thumbnailUrl = jsonObject.optString("thumbnailUrl");


                BodyBean bodyBean = new BodyBean();
                bodyBean.setId(id);
                bodyBean.setContent(content);
                bodyBean.setCreateTime(createTime);
                bodyBean.setTitle(title);
                bodyBean.setThumbnailUrl(thumbnailUrl);

                bodyBeanList.add(bodyBean);
            }
            // A new Message is sent rather than a reused one, because the handler owns each
            // message until it is handled.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViewdata() {
        PayOkhttp.post(APIpost.XIAOLIANGGONGSHI, new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                getJson(string);
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void getJson(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // If data is missing, the exception leaves the earlier figures in place and sends no
            // message.
            JSONObject data = jsonObject.getJSONObject("data");
            bringsSales = data.optString("bringsSales");
            elevenSales = data.optString("elevenSales");
            instantSales = data.optString("instantSales");
            racecolorSales = data.optString("racecolorSales");
            measuring = data.optString("measuring");
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getlunbo() {
        //轮播图
        PayOkhttp.post(APIpost.TICAILUNBO, new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                setJosn(string);
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void setJosn(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            address = jsonObject.optString("address");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String url = obj.optString("url");
                String contentId = obj.optString("contentId");
                String title = obj.optString("title");
                tetleList.add(title);
                // Example: an address "A/" and a url "b.png" give the image path "A/b.png".
                stringList.add(address + url);
                IdList.add(contentId);
            }
            // Sent only after the loop ends, so the banner receives the complete lists.
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Runs on every page-1 reply, so each refresh reloads the web view as well.
        webview.loadUrl(APIpost.WEBVIEW);
        webview.setHorizontalScrollBarEnabled(false);//水平不显示
        webview.setVerticalScrollBarEnabled(false); //垂直不显示
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler_new.setLayoutManager(manager);
        // With nested scrolling off, the list does not take part in nested scrolling with its
        // parent.
        recycler_new.setNestedScrollingEnabled(false);
        // The adapter keeps its own copy of this list, so a refresh shows through this new
        // adapter.
        adapter = new TicaiRecyclerAdapter(getActivity(), bodyBeanList, address);
        recycler_new.setAdapter(adapter);

    }


    private void init() {
        refreshLayout = (RefreshLayout) inflate.findViewById(R.id.refreshLayout);
        zerencaipiao = inflate.findViewById(R.id.zerencaipiao);
        text_jc = inflate.findViewById(R.id.text_jc);
        text_jkx = inflate.findViewById(R.id.text_jkx);
        text_syxw = inflate.findViewById(R.id.text_syxw);
        text_dlt = inflate.findViewById(R.id.text_dlt);
        webview = (WebView) inflate.findViewById(R.id.webview);
        banner = (Banner) inflate.findViewById(R.id.banner);
        look_meor = inflate.findViewById(R.id.look_meor);
        remmabe_woman = inflate.findViewById(R.id.remmabe_woman);
        bodycolor_ac = inflate.findViewById(R.id.bodycolor_ac);
        StarNetwork = inflate.findViewById(R.id.StarNetwork);
        image_add = inflate.findViewById(R.id.image_add);
        recycler_new = inflate.findViewById(R.id.recycler_new);
        // Added once per view; adding it on every page-1 reply would grow the spacing.
        recycler_new.addItemDecoration(new SpaceItemDecoration(10));
        editserach = inflate.findViewById(R.id.editserach);
        image_add.setOnClickListener(this);
        editserach.setOnClickListener(this);
        StarNetwork.setOnClickListener(this);
        bodycolor_ac.setOnClickListener(this);
        remmabe_woman.setOnClickListener(this);
        look_meor.setOnClickListener(this);
        zerencaipiao.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the seven views registered in init send clicks here; any other id falls through and
        // nothing happens.
        switch (view.getId()) {
            case R.id.image_add://事件发布
                startActivity(new Intent(getActivity(), EventPublishingActivity.class));
                break;
            case R.id.editserach://搜索
                startActivity(new Intent(getActivity(), SeachActivity.class));
                break;
            case R.id.StarNetwork://明星网
                startActivity(new Intent(getActivity(), StarNetworkActivity.class));

                break;
            case R.id.bodycolor_ac://体彩动态
                startActivity(new Intent(getActivity(), BodycolordynamicsActivity.class));
                break;
            case R.id.remmabe_woman://介绍玩法
                startActivity(new Intent(getActivity(), IntroductiontoplayActivity.class));
                break;
            case R.id.look_meor://名家榜单
                startActivity(new Intent(getActivity(), FamouslistActivity.class));
                break;
            case R.id.zerencaipiao://责任彩票
                startActivity(new Intent(getActivity(), ResponsiblelotteryActivity.class));
                break;
        }

    }

    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置是否自动轮播
        banner.isAutoPlay(true);
        // The lists are complete before message 3 arrives, so the banner gets every image at once.
        banner.setImages(stringList);
        //设置轮播时间
        banner.setDelayTime(3000);
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes IdList and tetleList, which are filled in the same order as
                // the images.
                startActivity(new Intent(getActivity(), InformationdetailsActivity.class)
                        .putExtra("id", IdList.get(position))
                        .putExtra("title", tetleList.get(position)));

            }
        });
    }

    //图片轮播
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is an entry from stringList. The same drawable is shown while loading, on error
            // and when path is null; DiskCacheStrategy.ALL caches both the source and the resized
            // image, and dontAnimate turns off the fade-in.
            Glide.with(context).load(path).error(R.mipmap.ih_touxiang)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    .placeholder(R.mipmap.ih_touxiang)
                    .fallback(R.mipmap.ih_touxiang).into(imageView);
        }
    }
}
