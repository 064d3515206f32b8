/*
 * Lets a user pick a ticket type for an event and book a quantity of it. On creation the user id
 * is read from the local "book" database and the event's ticket types are requested. getJson turns
 * them into ReserveBean entries holding the remaining count, then signals the handler, which
 * builds the list adapter on the main thread. Tapping the ticket field shows the list, and
 * choosing an entry sets selectedIndex. The buy button then either pays directly through the pay
 * endpoint when the chosen price is zero or opens MatchPayActivity with the booking details.
 */
package com.lorvotra.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotra.API.APIpost;
import com.lorvotra.Activity.My.MycampaignActivity;
import com.lorvotra.Bean.ReserveBean;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.Infter.ReserveCallback;
import com.lorvotra.Okhttp.ReserveOkhttpwe;
import com.lorvotra.Okhttp.ReserveneixingOkhttp;
import com.lorvotra.R;
import com.lorvotra.RecyclerView.ReserveAdapter;
import com.lorvotra.Utis.MyDatabaseHelper;
import com.lorvotra.Utis.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ddReserveActivity extends BasActivity implements View.OnClickListener {
    LinearLayout back;
    EditText editnumber;
    EditText editserach;
    String content;
    ImageView image_add, purchase_re;
    String name, id, userID;
    /**
     * Quantity text, read again from editnumber each time get() or pay() runs.
     */
    private String number;
    TextView textmenpiao;
    RecyclerView recycler_f;
    /**
     * Filled once by getJson in response order; selectedIndex and the adapter positions both index
     * into it.
     */
    List<ReserveBean> reserveBeanList;
    /**
     * Created with the activity, so set() runs on the main thread even though getJson is called
     * from the network callback. Only what 0 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    set();
                    break;
            }

        }
    };
    /**
     * Defaults to 0, so the first ticket type is booked if the user never opens the list.
     */
    int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_reserve);
        // The list must exist before post(), because its response is appended into it.
        reserveBeanList = new ArrayList<>();
        // data() loads the user id, and init() finds the views and reads the name and id extras
        // that post() needs. intView() can only attach listeners after init() has found the views.
        data();
        init();
        post();
        intView();
    }

    private void intView() {
        purchase_re.setOnClickListener(this);
        image_add.setOnClickListener(this);
        back.setOnClickListener(this);
        editserach.setOnClickListener(this);
        textmenpiao.setOnClickListener(this);
    }

    private void init() {
        textmenpiao = (TextView) findViewById(R.id.textmenpiao);
        recycler_f = (RecyclerView) findViewById(R.id.recycler_f);
        editnumber = (EditText) findViewById(R.id.editnumber);
        editserach = (EditText) findViewById(R.id.editserach);
        back = (LinearLayout) findViewById(R.id.back);
        image_add = (ImageView) findViewById(R.id.image_add);
        purchase_re = (ImageView) findViewById(R.id.purchase_re);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
    }

    private void data() {
        // Keeps the name column of the last Book row as userID; an empty table leaves it null.
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "book", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("Book", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                userID = cursor.getString(cursor.getColumnIndex("name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.editserach:
                startActivity(new Intent(this, SeachActivity.class));
                break;
            case R.id.image_add:
                startActivity(new Intent(this, EventPublishingActivity.class));
                break;
            case R.id.purchase_re://预订
                // No ticket type has come yet (or the request failed): nothing to book.
                if (reserveBeanList.isEmpty()) {
                    break;
                }
                // A price below 1e-9 counts as free. "0" parses to 0.0 and books at once through
                // pay(), while "15.5" goes to MatchPayActivity through get().
                if (Double.parseDouble(reserveBeanList.get(selectedIndex).getPrice())<0.000000001) {
                    pay();
                } else {
                    get();
                }
                break;
            case R.id.textmenpiao:
                // Shows the ticket-type list; choosing an entry hides it again in the callback
                // built by set().
                recycler_f.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void set() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The adapter reports the tapped entry's text and position. The label and selectedIndex
        // are updated together, so the shown name and the booked type stay matched.
        ReserveAdapter adapter = new ReserveAdapter(this, reserveBeanList, new ReserveCallback() {
            @Override
            public void get(final String content, final int index) {
                recycler_f.setVisibility(View.GONE);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textmenpiao.setText(content);
                        selectedIndex = index;
                    }
                });
            }
        });
        recycler_f.setLayoutManager(manager);
        recycler_f.setAdapter(adapter);
    }

    private void post() {
        // Requests the ticket types of event id. A failure reaches onCW, which does nothing, so
        // the list stays empty and the buy button has no effect.
        ReserveneixingOkhttp.post(APIpost.MENGPIAONEIXING, id, new OkhttpCallback() {
            @Override
            public void onCG(String response) {
                Log.i("类型", id + "================================");
                getJson(response);
            }

            @Override
            public void onCW() {

            }
        });
    }

    private void getJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.getJSONObject("data");
            JSONArray ticketType = data.getJSONArray("ticketType");
            // Each entry's remaining count is ticketNum minus sellNum, stored in the bean's
            // sellNum field. For example, 100 tickets with 30 sold gives "70".
            for (int i = 0; i < ticketType.length(); i++) {
                JSONObject object1 = ticketType.getJSONObject(i);
                String id = object1.optString("id");
                String price = object1.optString("price");
                String typeName = object1.optString("typeName");
                String sellNum = object1.optString("sellNum");
                String ticketNum = object1.optString("ticketNum");
                int j = Integer.parseInt(ticketNum);
                int l = Integer.parseInt(sellNum);
                int m = j - l;
                String s = String.valueOf(m);
                ReserveBean reserveBean = new ReserveBean();
                reserveBean.setId(id);
                reserveBean.setPrice(price);
                reserveBean.setSellNum(s);
                reserveBean.setTypeName(typeName);
                reserveBeanList.add(reserveBean);
            }
            // Sent after the loop, so the adapter is built only once every type is in the list. A
            // JSON error before this point means no message and no list.
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void get() {//名称，金额，数量，门票id
        number = editnumber.getText().toString();
        String price = reserveBeanList.get(selectedIndex).getPrice();
        String mt = textmenpiao.getText().toString();
        // Both the quantity and the chosen ticket label must be non-empty, otherwise nothing
        // happens and no message is shown.
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(mt)) {
            // Passes the event id, quantity, unit price, chosen type id and event name, with
            // typeld "1" for this booking flow.
            startActivity(new Intent(this, MatchPayActivity.class)
                    .putExtra("id", id)
                    .putExtra("number", number)
                    .putExtra("price", price)
                    .putExtra("ticketTypeId", reserveBeanList.get(selectedIndex).getId())
                    .putExtra("name",name)
                    .putExtra("typeld","1"));
        }
    }

    private void pay() {
        number = editnumber.getText().toString();
        // Books the free ticket directly with userID, the event id, the quantity and the chosen
        // type's price and id. On a reply the server's msg is shown as a toast and
        // MycampaignActivity is opened.
        ReserveOkhttpwe.post(APIpost.ZFBPAY, userID, id, number, "1",
                name, reserveBeanList.get(selectedIndex).getPrice(), reserveBeanList.get(selectedIndex).getId(),
                "2", new OkhttpCallback() {
            @Override
            public void onCG(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String msg = jsonObject.optString("msg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ToastUtils(ddReserveActivity.this, msg).show();
                        }
                    });
                    startActivity(new Intent(ddReserveActivity.this, MycampaignActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCW() {

            }
        });
    }
}
