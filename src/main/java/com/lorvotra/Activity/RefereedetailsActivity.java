/*
 * Shows the full profile of one referee whose id comes from the launching Intent's "id" extra.
 * onCreate sends the request, the response is parsed into caipanBeanList, and a message to the
 * handler makes setdata copy the first record into the text views on the main thread. A failed or
 * unparsable response sends no message, so the layout's own text stays.
 */
package com.lorvotra.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Bean.CaipanBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Okhttp.NewsjinweiduOkhttp;
import com.lorvotra.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefereedetailsActivity extends BasActivity implements View.OnClickListener {

    private TextView textname, textxinbie, textage, textnotion, textbenke,
            textdata, textid, textxiangmu, textquanzhi,textdengji,textzhengshu,textzhengzhi,textdanwei,textwaiyu,
            textwaiyudj,textheigth,textwidth,textphon,textxhphon,textchima,textxiezi;
    private TextView address;
    private ImageView imageMy;
    private LinearLayout back;
    /**
     * Every record in the response is added here, but only index 0 is displayed.
     */
    List<CaipanBean> caipanBeanList;
    /**
     * Null when the Intent carries no "id" extra.
     */
    String id;

    /**
     * Any message runs setdata, whatever its what value. Only getdata sends one, and only when the
     * list is non-empty, so get(0) has an element.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setdata();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refereedetails);
        caipanBeanList = new ArrayList<>();
        // Read before init, which sends it with the request.
        id = getIntent().getStringExtra("id");
        // The request goes out before the views are found. That order is allowed because the
        // result is shown through the handler, whose message is processed on the main thread only
        // after onCreate has returned.
        init();
        intiView();
    }

    private void intiView() {

        back = findViewById(R.id.back);
        imageMy = findViewById(R.id.image_my);
        back = findViewById(R.id.back);
        address = findViewById(R.id.address);
        textname = findViewById(R.id.textname);
        textxinbie = findViewById(R.id.textxinbie);
        textage = findViewById(R.id.textage);
        textnotion = findViewById(R.id.textnotion);
        textbenke = findViewById(R.id.textbenke);
        textdata = findViewById(R.id.textdata);
        textid = findViewById(R.id.textid);
        textxiangmu = findViewById(R.id.textxiangmu);
        textquanzhi = findViewById(R.id.textquanzhi);

        textdengji= findViewById(R.id.textdengji);
        textzhengshu= findViewById(R.id.textzhengshu);
        textzhengzhi= findViewById(R.id.textzhengzhi);
        textdanwei= findViewById(R.id.textdanwei);
        textwaiyu= findViewById(R.id.textwaiyu);
        textwaiyudj= findViewById(R.id.textwaiyudj);
        textheigth= findViewById(R.id.textheigth);
        textwidth= findViewById(R.id.textwidth);
        textphon= findViewById(R.id.textphon);
        textxhphon= findViewById(R.id.textxhphon);
        textchima= findViewById(R.id.textchima);
        textxiezi= findViewById(R.id.textxiezi);


        back.setOnClickListener(this);

    }

    private void init() {
        // onCW is empty, so a failed request leaves every view with its layout text.
        NewsjinweiduOkhttp.post(APIpost.CAIPANXQ, id, new OkhttpCallback() {
            @Override
            public void onCG(String json) {
                getdata(json);
            }

            @Override
            public void onCW() {

            }
        });
    }

    /**
     * Expects "data.records" as an array of objects. optString gives an empty string for a missing
     * field, and a JSONException only prints a stack trace.
     */
    private void getdata(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray records = data.getJSONArray("records");
            // Appends every record without clearing, so a second response would add behind the
            // first and index 0 would stay the same.
            for (int i = 0; i < records.length(); i++) {

                JSONObject object = records.getJSONObject(i);
                String name = object.optString("name");
                String sex = object.optString("sex");
                String age = object.optString("age");
                String nation = object.optString("nation");
                String cultureLevel = object.optString("cultureLevel");
                String createTime = object.optString("createTime");
                String idCard = object.optString("idCard");
                String registeredProject = object.optString("registeredProject");
                String registered = object.optString("registered");
                String refereeType = object.optString("refereeType");
                String refereeLevel = object.optString("refereeLevel");
                String refereeCertificate = object.optString("refereeCertificate");
                String politicalFace = object.optString("politicalFace");
                String societyNum = object.optString("societyNum");
                String clothingNum = object.optString("clothingNum");
                String shoeNum = object.optString("shoeNum");
                String height = object.optString("height");
                String weight = object.optString("weight");
                String contactInformation = object.optString("contactInformation");
                String workUnit = object.optString("workUnit");
                String foreignLanguage = object.optString("foreignLanguage");
                String languageLevel = object.optString("languageLevel");

                CaipanBean caipanBean = new CaipanBean();
                caipanBean.setName(name);
                caipanBean.setAge(age);
                caipanBean.setClothingNum(clothingNum);
                caipanBean.setContactInformation(contactInformation);
                caipanBean.setCreateTime(createTime);
                caipanBean.setCultureLevel(cultureLevel);
                caipanBean.setForeignLanguage(foreignLanguage);
                caipanBean.setHeight(height);
                caipanBean.setIdCard(idCard);
                caipanBean.setLanguageLevel(languageLevel);
                caipanBean.setNation(nation);
                caipanBean.setPoliticalFace(politicalFace);
                caipanBean.setRefereeCertificate(refereeCertificate);
                caipanBean.setRefereeLevel(refereeLevel);
                caipanBean.setRefereeType(refereeType);
                caipanBean.setRegistered(registered);
                caipanBean.setRegisteredProject(registeredProject);
                caipanBean.setSex(sex);
                caipanBean.setShoeNum(shoeNum);
                caipanBean.setWeight(weight);
                caipanBean.setSocietyNum(societyNum);
                caipanBean.setWorkUnit(workUnit);

                caipanBeanList.add(caipanBean);

            }


            // The message's what is left at its default, which the handler ignores.
            Message message = new Message();
            // With no records nothing is sent, and the views keep their layout text.
            if (caipanBeanList.size() > 0) {
                handler.sendMessage(message);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setdata() {
        // Fields are matched to views here and not by the view ids: for example, address shows
        // registered, textwidth shows weight, textxhphon shows societyNum and textquanzhi shows
        // refereeType.
        address.setText(caipanBeanList.get(0).getRegistered());
        textname.setText(caipanBeanList.get(0).getName());
        textxinbie.setText(caipanBeanList.get(0).getSex());
        textage.setText(caipanBeanList.get(0).getAge());
        textnotion.setText(caipanBeanList.get(0).getNation());
        textbenke.setText(caipanBeanList.get(0).getCultureLevel());
        textdata.setText(caipanBeanList.get(0).getCreateTime());
        textid.setText(caipanBeanList.get(0).getIdCard());
        textxiangmu.setText(caipanBeanList.get(0).getRegisteredProject());
        textquanzhi.setText(caipanBeanList.get(0).getRefereeType());

        textdengji.setText(caipanBeanList.get(0).getRefereeLevel());
        textzhengshu.setText(caipanBeanList.get(0).getRefereeCertificate());
        textzhengzhi.setText(caipanBeanList.get(0).getPoliticalFace());
        textdanwei.setText(caipanBeanList.get(0).getWorkUnit());
        textwaiyu.setText(caipanBeanList.get(0).getForeignLanguage());
        textwaiyudj.setText(caipanBeanList.get(0).getLanguageLevel());
        textheigth.setText(caipanBeanList.get(0).getHeight());
        textwidth.setText(caipanBeanList.get(0).getWeight());
        textphon.setText(caipanBeanList.get(0).getContactInformation());
        textxhphon.setText(caipanBeanList.get(0).getSocietyNum());
        textchima.setText(caipanBeanList.get(0).getClothingNum());
        textxiezi.setText(caipanBeanList.get(0).getShoeNum());

    }
    @Override
    public void onClick(View v) {
        // Only the back view is registered for clicks, in intiView.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }
}
