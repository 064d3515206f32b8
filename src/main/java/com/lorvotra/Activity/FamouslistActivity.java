/*
 * Shows a five-group expandable list built from one network response. init binds the views and
 * creates the empty lists, then initView posts a request and hands the reply to getdata. getdata
 * splits the reply's "data" array by index into five bean lists plus one "time" string per group,
 * appends them to the parallel lists stringList and lists, and signals handler, which only then
 * installs Adapter. Adapter takes group titles from stringList and icons from arr, and hands each
 * child row to data, which picks the bean list by group index and loads its picture with Glide
 * under the shared address prefix.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.Famous_in_the_list.daletouBean;
import com.lorvotra.Bean.Famous_in_the_list.jikaiBean;
import com.lorvotra.Bean.Famous_in_the_list.jincaiBean;
import com.lorvotra.Bean.Famous_in_the_list.shiyiBean;
import com.lorvotra.Bean.Famous_in_the_list.zongxiaoBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.PayOkhttp;
import com.lorvotra.R;
import com.lorvotra.Utis.NestedExpandaleListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamouslistActivity extends BasActivity implements View.OnClickListener {
    private ImageView image_add;
    /**
     * One icon per group index 0 to 4, matching the five lists getdata appends; getGroupView
     * indexes this array by group position, so it must stay as long as the group count.
     */
    private int[]  arr= {R.mipmap.ik_b1, R.mipmap.ik_b2
            , R.mipmap.ik_b3, R.mipmap.ik_b4, R.mipmap.ik_b5};
           NestedExpandaleListView expandable;
           LinearLayout bracke;
           EditText editserach;
           /**
            * Group titles, one per category; each is overwritten by every entry of its category,
            * so the last entry's "time" wins, and a category with no entries leaves its title
            * null. address is the prefix prepended to every listPicture before loading.
            */
           String timedl,timesy,timejk,timejc,timezx,address;
           List<shiyiBean> shiyiBeanList;
           List<String> stringList;
           /**
            * Holds the five bean lists in display order 0 to 4, in the same order as the titles in
            * stringList; Adapter counts groups and children from this list.
            */
           List<List> lists;
           List<daletouBean> daletouBeans;
           List<zongxiaoBean> zongxiaoBeans;
           List<jikaiBean> jikaiBeans;
           List<jincaiBean> jincaiBeans;
           /**
            * Created in a field initializer, so it is bound to the thread that builds the
            * activity; messages sent from the network callback are therefore handled there rather
            * than on the callback's thread.
            */
           private Handler handler=new Handler(){
               @Override
               public void handleMessage(Message msg) {
                   super.handleMessage(msg);
                   // The adapter is set only once parsing has filled lists and stringList, so the
                   // list view never sees them half-filled.
                   expandable.setAdapter(new Adapter());
               }
           };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famouslist);
        // init must run first: it creates the lists that getdata fills when the response arrives.
        init();
        initView();
    }

    private void initView() {
        PayOkhttp.post(APIpost.BANGSHANG, new OkhttpCallback() {
            @Override
            public void onCG(String string) {
                getdata(string);
            }

            @Override
            public void onCW() {

            }
        });
    }


    private void init() {
        image_add =(ImageView) findViewById(R.id.image_add);
        expandable=(NestedExpandaleListView)findViewById(R.id.expandable);
        bracke=(LinearLayout)findViewById(R.id.bracke);
        editserach=(EditText)findViewById(R.id.editserach);


        bracke.setOnClickListener(this);
        image_add.setOnClickListener(this);
        editserach.setOnClickListener(this);
        // All lists start empty here and are only appended to by getdata; until then lists.size()
        // is 0.
        shiyiBeanList=new ArrayList<>();
        stringList=new ArrayList<>();
        lists=new ArrayList<>();
        daletouBeans=new ArrayList<>();
        zongxiaoBeans=new ArrayList<>();
        jikaiBeans=new ArrayList<>();
        jincaiBeans=new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_add:
startActivity(new Intent(this,EventPublishingActivity.class));
              break;
                case R.id.editserach:
      startActivity(new Intent(this,SeachActivity.class));
          break;
            case R.id.bracke:
                finish();
                break;

        }
    }

    /**
     * Reads the activity's lists directly rather than holding its own copy, so it reflects
     * whatever getdata has appended.
     */
    class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return lists.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Child count comes from the bean list at the same index; for example a category array
            // with 2 entries gives group 0 two rows.
            return lists.get(i).size();
        }

        @Override
        public Object getGroup(int i) {
            return lists.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return lists.get(i).get(i1);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            // Ids are plain indexes within a group, so the same id repeats across groups.
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
          // A fresh row is inflated on every call; the recycled view argument is ignored.
          View  v=LayoutInflater.from(FamouslistActivity.this).inflate(R.layout.famous_list_layout,viewGroup,false);
              TextView xinji=v.findViewById(R.id.xinji);
                xinji.setText(stringList.get(i));

                  ImageView   imageView=    v.findViewById(R.id.image);
                  imageView.setImageResource(arr[i]);
                return v;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            View   v=    LayoutInflater.from(FamouslistActivity.this).inflate(R.layout.z2_expand_layout,viewGroup,false);
                ImageView image_z=v.findViewById(R.id.image_z);
                     TextView    text_name  =v.findViewById(R.id.text_name);
                          TextView  text_data=v.findViewById(R.id.text_data);
                          TextView   text_phon=v.findViewById(R.id.text_phon);
                          // Filling is delegated to data, which chooses the bean list by group
                          // index i and the entry by child index i1.
                          data(image_z,text_name,text_data,text_phon,i,i1);
            return v;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    }
   /**
    * Parses the whole response, then publishes it. Each element of "data" must be an array of
    * objects that each carry a "starNetwork" object; a missing one throws JSONException, which
    * aborts parsing before any message is sent. Example: data = [[a,b],[c],[],[d],[e]] gives group
    * 0 two children titled with b's time, group 2 no children and a null title.
    */
   private void getdata(String str){

       try {
           JSONObject    json=new   JSONObject(str);
// Kept in the field and used by data as the prefix for every picture URL.
address=json.optString("address");
           JSONArray jsonArray=json.getJSONArray("data");
            for(int q=0;q<jsonArray.length();q++){
                // Branches are keyed by array index, not by any field in the data: 0 daletou, 1
                // shiyi, 2 jikai, 3 jincai, 4 zongxiao; indexes above 4 are skipped, and a missing
                // index just leaves that list empty.
                if(q==1){
                   JSONArray   jsonArraysy= jsonArray.getJSONArray(q);
for(int i=0;i<jsonArraysy.length();i++){
    JSONObject   object=  jsonArraysy.getJSONObject(i);
    timesy=object.optString("time");
    shiyiBean       shiyiBean=new shiyiBean();
    JSONObject   object1= object.getJSONObject("starNetwork");
    String     name= object1.optString("name");
    String     ntime= object1.optString("ntime");
    // This local shadows the address field, so the field keeps the top-level prefix read above.
    String        address= object1.optString("address");
    String     picture= object1.optString("picture");
    String          phone= object1.optString("phone");
    String       listPicture= object1.optString("listPicture");
              shiyiBean.setName(name);
              shiyiBean.setPhone(phone);
              shiyiBean.setAddress(address);
              shiyiBean.setNtime(ntime);
              shiyiBean.setListPicture(listPicture);
              shiyiBean.setPicture(picture);
                     shiyiBeanList.add(shiyiBean);

                }
                } else  if(q==2){
                    JSONArray   jsonArraysy= jsonArray.getJSONArray(q);
                    for(int i=0;i<jsonArraysy.length();i++){
                        JSONObject   object=  jsonArraysy.getJSONObject(i);
                        timejk=object.optString("time");
                        jikaiBean       jikaiBean=new jikaiBean();
                        JSONObject   object1= object.getJSONObject("starNetwork");
                        String     name= object1.optString("name");
                        String     ntime= object1.optString("ntime");
                        String        address= object1.optString("address");
                        String          phone= object1.optString("phone");
                        String    picture  =      object1.optString("picture");
                        String    listPicture  =      object1.optString("listPicture");
                        jikaiBean.setName(name);
                        jikaiBean.setListPicture(listPicture);
                        jikaiBean.setAddress(address);
                        jikaiBean.setNtime(ntime);
                        jikaiBean.setPhone(phone);
                        jikaiBean.setPicture(picture);
                        jikaiBeans.add(jikaiBean);

                    }
               }else  if(q==0){
                    JSONArray   jsonArraysy= jsonArray.getJSONArray(q);
                    for(int i=0;i<jsonArraysy.length();i++){
                        JSONObject   object=  jsonArraysy.getJSONObject(i);
                        timedl=object.optString("time");
                        daletouBean      daletouBean=new daletouBean();
                        JSONObject   object1= object.getJSONObject("starNetwork");
                        String     name= object1.optString("name");
                        String     ntime= object1.optString("ntime");
                        String        address= object1.optString("address");
                        String    picture  =      object1.optString("picture");
                        String          phone= object1.optString("phone");
                        String    listPicture  =      object1.optString("listPicture");
                        daletouBean.setName(name);
                        daletouBean.setAddress(address);
                        daletouBean.setNtime(ntime);
                        daletouBean.setPhone(phone);
                        daletouBean.setListPicture(listPicture);
                        daletouBean.setPicture(picture);
                        daletouBeans.add(daletouBean);
                    }
                }else if(q==4){
                 JSONArray   jsonArraysy= jsonArray.getJSONArray(q);
                 for(int i=0;i<jsonArraysy.length();i++){
                     JSONObject   object=  jsonArraysy.getJSONObject(i);
                     timezx=object.optString("time");
                     zongxiaoBean    zongxiaoBean=new zongxiaoBean();
                     JSONObject   object1= object.getJSONObject("starNetwork");
                     String     name= object1.optString("name");
                     String     ntime= object1.optString("ntime");
                     String          phone= object1.optString("phone");
                     String        address= object1.optString("address");
                     String    picture  =      object1.optString("picture");
                     String    listPicture  =      object1.optString("listPicture");

                     zongxiaoBean.setName(name);
                     zongxiaoBean.setAddress(address);
                     zongxiaoBean.setNtime(ntime);
                     zongxiaoBean.setPhone(phone);
                     zongxiaoBean.setListPicture(listPicture);
                     zongxiaoBean.setPicture(picture);

                     zongxiaoBeans.add(zongxiaoBean);

                 }
             }else  if(q==3){
                 JSONArray   jsonArraysy= jsonArray.getJSONArray(q);
                 for(int i=0;i<jsonArraysy.length();i++){
                     JSONObject   object=  jsonArraysy.getJSONObject(i);
                     timejc=object.optString("time");
                     jincaiBean     jincaiBea=new jincaiBean();
                     JSONObject   object1= object.getJSONObject("starNetwork");
                     String     name= object1.optString("name");
                     String          phone= object1.optString("phone");
                     String     ntime= object1.optString("ntime");
                     String        address= object1.optString("address");
                     String    picture  =      object1.optString("picture");
                     String    listPicture  =      object1.optString("listPicture");
                     jincaiBea.setName(name);
                     jincaiBea.setAddress(address);
                     jincaiBea.setNtime(ntime);
                     jincaiBea.setPhone(phone);
                     jincaiBea.setListPicture(listPicture);
                     jincaiBea.setPicture(picture);

                     jincaiBeans.add(jincaiBea);

                 }
             }


            }
    // Titles and lists are appended in the same fixed order, so stringList.get(i) always labels
    // lists.get(i).
    stringList.add(timedl);
           stringList.add(timesy);
           stringList.add(timejk);
           stringList.add(timejc);
           stringList.add(timezx);
           lists.add(daletouBeans);
           lists.add(shiyiBeanList);
           lists.add(jikaiBeans);
           lists.add(jincaiBeans);
           lists.add(zongxiaoBeans);
           // The message carries no data; its arrival alone tells handler that parsing is
           // complete.
           Message message=new Message();
           handler.sendMessage(message);
       } catch (JSONException e) {
           e.printStackTrace();
       }
   }
 /**
  * Fills one child row: i selects the bean list in the same order getdata appended them, and
  * position selects the entry. The row shows name, address and phone, and the image URL is the
  * response prefix plus the entry's listPicture. Group indexes outside 0 to 4 leave the row
  * unfilled.
  */
 private void data(ImageView image, TextView text_name, TextView text_data, TextView text_phon, int i, int position){

     if(i==0){
         text_name.setText(daletouBeans.get(position).getName());
         text_data.setText(daletouBeans.get(position).getAddress());
         text_phon.setText(daletouBeans.get(position).getPhone());
         // Glide shows iz_wandian both when the load fails and when the URL is null, and caches
         // loaded images on disk.
         Glide.with(this).load(address+daletouBeans.get(position).getListPicture()).error(R.mipmap.iz_wandian).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.mipmap.iz_wandian).into(image);
     }else  if(i==1){
         text_name.setText(shiyiBeanList.get(position).getName());
         text_data.setText(shiyiBeanList.get(position).getAddress());
         text_phon.setText(shiyiBeanList.get(position).getPhone());
         Glide.with(this).load(address+shiyiBeanList.get(position).getListPicture()).error(R.mipmap.iz_wandian).fallback(R.mipmap.iz_wandian).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);

     }else if(i==2){
         text_name.setText(jikaiBeans.get(position).getName());
         text_data.setText(jikaiBeans.get(position).getAddress());
         text_phon.setText(jikaiBeans.get(position).getPhone());
         Glide.with(this).load(address+jikaiBeans.get(position).getListPicture()).error(R.mipmap.iz_wandian).fallback(R.mipmap.iz_wandian).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
     }else if(i==3){
         text_name.setText(jincaiBeans.get(position).getName());
         text_data.setText(jincaiBeans.get(position).getAddress());
         text_phon.setText(jincaiBeans.get(position).getPhone());
         Glide.with(this).load(address+jincaiBeans.get(position).getListPicture()).error(R.mipmap.iz_wandian).fallback(R.mipmap.iz_wandian).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);

     }else if(i==4){
         text_name.setText(zongxiaoBeans.get(position).getName());
         text_data.setText(zongxiaoBeans.get(position).getAddress());
         text_phon.setText(zongxiaoBeans.get(position).getPhone());
         Glide.with(this).load(address+zongxiaoBeans.get(position).getListPicture()).error(R.mipmap.iz_wandian).fallback(R.mipmap.iz_wandian).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
     }


 }

}
