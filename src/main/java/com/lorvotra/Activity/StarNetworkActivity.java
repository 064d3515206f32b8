/*
 * Shows outlet groups in an expandable list, with a short news feed above them in a RecyclerView.
 * onCreate binds the views and creates the shared lists, then sends three POST requests: the feed,
 * the group background images and the outlet groups. Each success callback parses its JSON into
 * fields of the activity and posts a message to the handler, which updates the views on the main
 * thread. The responses can arrive in any order. Message 2 attaches the outlet adapter, message 1
 * rebuilds the feed and redraws the groups, and tapping an outlet opens StarnetworknameActivity
 * with that outlet's fields as extras.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.StarNetwork.DtBean;
import com.lorvotra.Bean.StarNetwork.SANXINBean;
import com.lorvotra.Bean.StarNetwork.SIXINBean;
import com.lorvotra.Bean.StarNetwork.WUXINBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NewsOkhttp;
import com.lorvotra.Okhttp.PayOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.StartNetworkRecycAdapter;
import com.lorvotra.Utis.NestedExpandaleListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarNetworkActivity extends BasActivity {

    public String[] groupStrings = {"", "", ""};
    private LinearLayout back;
    EditText editserach;
    ImageView more;
    List<WUXINBean> wuxinBeanList;
    List<SIXINBean> sixinBeanList;
    List<SANXINBean> sanxinBeanList;
    List<DtBean> dtBeanList;
    List<List> lists;
    List<String> stringList;
    /**
     * Image prefix from the background response; group backgrounds are loaded with the address
     * prefix instead.
     */
    String wd_address;
    String dt_address;
    /**
     * Prefix from the outlet response. It is prepended to every relative image path: group
     * backgrounds, child thumbnails and the listPicture extra passed on a child click.
     */
    String address;
    private NestedExpandaleListView expandable;
    /**
     * Star icons indexed by group position, so they match the three lists in lists; a fourth group
     * would run past this array in getGroupView.
     */
    private int[] arr = {R.mipmap.io_wuxin, R.mipmap.io_sixin, R.mipmap.io_sanxin};
    private RecyclerView recyc;
    /**
     * Number of feed records kept, capped at four in dtJson.
     */
    int k;
    /**
     * Visibility of the "more" button, decided in dtJson and applied by message 1.
     */
    int moreVisibility = View.GONE;
    /**
     * Message 1 rebuilds the feed RecyclerView and redraws the outlet groups, and message 2
     * attaches the outlet adapter and its click handler. Both the feed and the background-image
     * responses send 1, so setdt can run twice. Message 2 is sent only after all three bean lists
     * are filled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    more.setVisibility(moreVisibility);
                    setdt();
                    // If the feed or background response beats the outlet response, no adapter is
                    // set yet and only the feed is built; the groups then pick up stringList when
                    // message 2 attaches the adapter.
                    if (expandable.getExpandableListAdapter() != null) {
                        ((Adapter) expandable.getExpandableListAdapter()).notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // A new adapter is set here instead of in onCreate, so the list is first drawn
                    // with data already present. Group views drawn before the background images
                    // arrive show no star icon or arrow (see getGroupView) until message 1 redraws
                    // them.
                    expandable.setAdapter(new Adapter());
                    setChildClick();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_network);
        // init must run before the requests: their callbacks add to lists created there, and the
        // handler uses the views it binds.
        init();
        initdongtai();
        initbeijing();
        initData();
        initView();
    }

    private void initbeijing() {
        PayOkhttp.post(APIpost.XINJIWANGDIANBEIJING, new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                beijingJson(result);
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void initdongtai() {
        // Sends two fixed arguments along with the feed endpoint; the result goes to dtJson.
        NewsOkhttp.post(APIpost.NEWSMORE, "2010138", "2", new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                dtJson(result);
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void dtJson(String result) {
        try {
            JSONObject object = new JSONObject(result);
            dt_address = object.optString("address");
            // A missing data or records key throws, the catch swallows it and no message is sent,
            // so the feed stays empty and the more button keeps its layout state.
            JSONObject jsonObject = object.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("records");
            // Caps the feed at four items and shows the more button only when records were cut: 7
            // records give k = 4 with more visible, exactly 4 give k = 4 with more hidden, and 2
            // give k = 2 with more hidden.
            if (jsonArray.length() > 4) {
                k = 4;
                moreVisibility = View.VISIBLE;
            } else {
                k = jsonArray.length();
                moreVisibility = View.GONE;
            }
            for (int i = 0; i < k; i++) {
                JSONObject object1 = jsonArray.getJSONObject(i);
                String createTime = object1.optString("createTime");
                String title = object1.optString("title");
                String id = object1.optString("id");
                String thumbnailUrl = object1.optString("thumbnailUrl");
                String content = object1.optString("content");
                DtBean dtBean = new DtBean();
                dtBean.setCreateTime(createTime);
                dtBean.setId(id);
                dtBean.setThumbnailUrl(thumbnailUrl);
                dtBean.setTitle(title);
                dtBean.setContent(content);
                // The feed adapter built in setdt holds this same list, so entries added here
                // appear once it is rebuilt.
                dtBeanList.add(dtBean);
            }
            // Sent even when records is empty, which hides the more button and builds an empty
            // feed.
            final Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (JSONException e) {

        }
    }

    private void beijingJson(String result) {
        try {
            JSONObject jsonObject1 = new JSONObject(result);
            wd_address = jsonObject1.optString("address");
            // If data is missing the exception skips the message, and group headers stay without
            // icons.
            JSONArray jsonArray = jsonObject1.getJSONArray("data");
            String url;
            // Each entry's URL is kept by position, so entry i is the background for group i in
            // getGroupView. A group past the last entry gets no background.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                url = object.optString("pictureUurl");
                stringList.add(url);
            }
            final Message msg = new Message();
            // Same message as the feed; it also redraws the group views, which pick up these
            // images.
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (JSONException e) {

        }
    }

    private void initData() {
        PayOkhttp.post(APIpost.XINJIWANGDIAN, new OkhttpCallback() {
            @Override
            public void onCG(String result) {
                getJson(result);
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void getJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            address = jsonObject.optString("address");
            // data is an array of arrays: element 0 fills wuxinBeanList, 1 fills sixinBeanList, 2
            // fills sanxinBeanList. Elements past index 2 are ignored, and missing ones leave
            // their group with no children.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                if (i == 0) {
                    JSONArray array = jsonArray.getJSONArray(i);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject json = array.getJSONObject(j);
                        String createTime = json.optString("createTime");
                        String name = json.optString("name");
                        String phone = json.optString("phone");
                        // The per-outlet address key is stored as zaddress and kept apart from the
                        // top-level address prefix read above.
                        String zaddress = json.optString("address");
                        String listPicture = json.optString("listPicture");
                        String id = json.optString("id");

                        WUXINBean wuxinBean = new WUXINBean();

                        wuxinBean.setName(name);
                        wuxinBean.setCreateTime(createTime);
                        wuxinBean.setListPicture(listPicture);
                        wuxinBean.setPhone(phone);
                        wuxinBean.setZaddress(zaddress);
                        wuxinBean.setId(id);
                        wuxinBeanList.add(wuxinBean);
                    }
                }
                if (i == 1) {
                    JSONArray array = jsonArray.getJSONArray(i);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject json = array.getJSONObject(j);
                        String createTime = json.optString("createTime");
                        String name = json.optString("name");
                        String phone = json.optString("phone");
                        String zaddress = json.optString("address");
                        String listPicture = json.optString("listPicture");
                        String id = json.optString("id");
                        SIXINBean sixinBean = new SIXINBean();
                        sixinBean.setName(name);
                        sixinBean.setCreateTime(createTime);
                        sixinBean.setListPicture(listPicture);
                        sixinBean.setPhone(phone);
                        sixinBean.setId(id);
                        sixinBean.setZaddress(zaddress);
                        sixinBeanList.add(sixinBean);
                    }

                }
                if (i == 2) {
                    JSONArray array = jsonArray.getJSONArray(i);
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject json = array.getJSONObject(j);
                        String createTime = json.optString("createTime");
                        String name = json.optString("name");
                        String phone = json.optString("phone");
                        String zaddress = json.optString("address");
                        String listPicture = json.optString("listPicture");
                        String id = json.optString("id");
                        SANXINBean sanxinBean = new SANXINBean();
                        sanxinBean.setName(name);
                        sanxinBean.setCreateTime(createTime);
                        sanxinBean.setListPicture(listPicture);
                        sanxinBean.setPhone(phone);
                        sanxinBean.setId(id);
                        sanxinBean.setZaddress(zaddress);
                        sanxinBeanList.add(sanxinBean);
                    }

                }
            }
            // Sent only when parsing finishes without an exception. If an element fails, the
            // entries parsed before it remain in the lists but the adapter is never attached.
            final Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The search field opens SeachActivity when tapped instead of taking input here.
        editserach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StarNetworkActivity.this, SeachActivity.class));
            }
        });
    }

    private void init() {
        more = (ImageView) findViewById(R.id.more);
        editserach = findViewById(R.id.editserach);
        recyc = findViewById(R.id.recyc);
        back = (LinearLayout) findViewById(R.id.back);
        expandable = (NestedExpandaleListView) findViewById(R.id.expandable);
        wuxinBeanList = new ArrayList<>();
        sixinBeanList = new ArrayList<>();
        sanxinBeanList = new ArrayList<>();
        lists = new ArrayList<>();
        // The order of lists defines the group positions used by Adapter, setdata and setChildClick: 0 is
        // wuxin, 1 is sixin, 2 is sanxin. The lists are added by reference, so later additions in
        // getJson show up without rebuilding lists.
        lists.add(wuxinBeanList);
        lists.add(sixinBeanList);
        lists.add(sanxinBeanList);
        dtBeanList = new ArrayList<>();
        stringList = new ArrayList<>();

    }


    private void setChildClick() {

        // Registered in message 2 together with the adapter, after the three lists are filled, so
        // childPosition indexes entries that exist.
        expandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(StarNetworkActivity.this, StarnetworknameActivity.class);
                if (groupPosition == 0) {
                    intent.putExtra("phone", wuxinBeanList.get(childPosition).getPhone());
                    intent.putExtra("name", wuxinBeanList.get(childPosition).getName());
                    intent.putExtra("zaddress", wuxinBeanList.get(childPosition).getZaddress());
                    // The picture extra is sent as a full URL, address plus the relative path,
                    // because the detail screen loads it as it stands.
                    intent.putExtra("listPicture", address + wuxinBeanList.get(childPosition).getListPicture());
                    intent.putExtra("id", wuxinBeanList.get(childPosition).getId());


                } else if (groupPosition == 1) {
                    intent.putExtra("phone", sixinBeanList.get(childPosition).getPhone());
                    intent.putExtra("name", sixinBeanList.get(childPosition).getName());
                    intent.putExtra("zaddress", sixinBeanList.get(childPosition).getZaddress());
                    intent.putExtra("listPicture", address + sixinBeanList.get(childPosition).getListPicture());
                    intent.putExtra("id", sixinBeanList.get(childPosition).getId());


                } else if (groupPosition == 2) {
                    intent.putExtra("phone", sanxinBeanList.get(childPosition).getPhone());
                    intent.putExtra("name", sanxinBeanList.get(childPosition).getName());
                    intent.putExtra("zaddress", sanxinBeanList.get(childPosition).getZaddress());
                    intent.putExtra("listPicture", address + sanxinBeanList.get(childPosition).getListPicture());
                    intent.putExtra("id", sanxinBeanList.get(childPosition).getId());

                }
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * Reads the shared lists live on each call, so notifyDataSetChanged in message 1 is enough to
     * redraw after the lists change.
     */
    class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Always 3, the lists added in init.
            return lists.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Reads the current size of the inner list, so a group has zero children until getJson
            // fills it.
            return lists.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return lists.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return lists.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions; the group count stays at three and the lists only grow, so a
            // position keeps its item while the activity is alive.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            //groupPosition父项的位置，isExpanded父项是否展开
            convertView = LayoutInflater.from(StarNetworkActivity.this).inflate(R.layout.z_expand_layout, parent, false);
            //获取控件实例
            ImageView biaoji_image = convertView.findViewById(R.id.biaoji);
            ImageView xinji_image = convertView.findViewById(R.id.xinji);
            TextView textView2 = convertView.findViewById(R.id.text);
            ImageView wandian_image = convertView.findViewById(R.id.wangdian);
            // Until the background response arrives, the header is left with no star icon and no
            // expand arrow; so is a group that the response has no entry for.
            if (stringList.size() > groupPosition) {
                // Element i of stringList is read for group i.
                Glide.with(StarNetworkActivity.this).load(address + stringList.get(groupPosition))
                        .error(R.mipmap.iz_wandian)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fallback(R.mipmap.iz_wandian)
                        .into(wandian_image);
                // groupPosition is at most 2 here because getGroupCount is 3, which keeps arr in
                // range.
                xinji_image.setImageResource(arr[groupPosition]);
                // The arrow shows whether the group is expanded, and it is redrawn each time the
                // list rebuilds the header.
                if (isExpanded) {
                    biaoji_image.setImageResource(R.mipmap.ip_zhanaki);
                } else {
                    biaoji_image.setImageResource(R.mipmap.iu_zhankai);
                }

            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(StarNetworkActivity.this).inflate(R.layout.z2_expand_layout, parent, false);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_z);
            TextView text_name = convertView.findViewById(R.id.text_name);
            TextView text_data = convertView.findViewById(R.id.text_data);
            TextView text_phon = convertView.findViewById(R.id.text_phon);

            // Text and thumbnail are filled by setdata, which picks the bean list from
            // groupPosition.
            setdata(imageView, text_name, text_data, text_phon, groupPosition, childPosition);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must return true, or ExpandableListView does not deliver the taps to the listener in
            // setChildClick.
            return true;
        }
    }

    private void setdata(ImageView imageView, TextView text_name, TextView text_data, TextView text_phon, int groupPosition, int childPosition) {

        // The group position picks the bean list in the same order as lists. The last branch takes
        // group 2 and any other position.
        if (groupPosition == 0) {
            text_name.setText(wuxinBeanList.get(childPosition).getName());
            text_data.setText(wuxinBeanList.get(childPosition).getZaddress());
            text_phon.setText(wuxinBeanList.get(childPosition).getPhone());
            // Thumbnails use the shared address prefix. A failed load shows iz_wandian, and
            // DiskCacheStrategy.ALL keeps loaded images on disk so redraws do not fetch them
            // again.
            Glide.with(StarNetworkActivity.this).load(address + wuxinBeanList.get(childPosition).getListPicture())
                    .error(R.mipmap.iz_wandian)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.mipmap.iz_wandian)
                    .into(imageView);
        } else if (groupPosition == 1) {
            text_name.setText(sixinBeanList.get(childPosition).getName());
            text_data.setText(sixinBeanList.get(childPosition).getZaddress());
            text_phon.setText(sixinBeanList.get(childPosition).getPhone());
            Glide.with(StarNetworkActivity.this).load(address + sixinBeanList.get(childPosition).getListPicture())
                    .error(R.mipmap.iz_wandian)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.mipmap.iz_wandian)
                    .into(imageView);
        } else {
            text_name.setText(sanxinBeanList.get(childPosition).getName());
            text_data.setText(sanxinBeanList.get(childPosition).getZaddress());
            text_phon.setText(sanxinBeanList.get(childPosition).getPhone());
            Glide.with(StarNetworkActivity.this).load(address + sanxinBeanList.get(childPosition).getListPicture())
                    .error(R.mipmap.iz_wandian)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.mipmap.iz_wandian)
                    .into(imageView);
        }

    }


    //用recyclerview展示动态列表
    private void setdt() {
        // A new layout manager and adapter are built on each call, because message 1 can arrive
        // twice and the feed must show the current dtBeanList.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        StartNetworkRecycAdapter adapter = new StartNetworkRecycAdapter(this, dtBeanList);
        recyc.setLayoutManager(manager);
        recyc.setAdapter(adapter);
        // The more button opens MoreStardynamicsActivity. Its listener is reset on every call, and
        // it is visible only when dtJson cut the feed.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StarNetworkActivity.this, MoreStardynamicsActivity.class));
            }
        });
    }
}
