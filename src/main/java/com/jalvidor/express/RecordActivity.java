/*
 * Shows the tracking records of one parcel number and maintains the search history. start checks
 * the number, adds it to the shared history and opens the screen with the number as EXTRA_TEXT.
 * onCreate reads it back, sets up the list and the empty view, and initData fetches the records
 * from the server into deliveryList, which the adapter renders row by row.
 */
package com.jalvidor.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.express.business.AppActivity;
import com.jalvidor.express.model.DeliveryEn;
import com.jalvidor.lib.common.CommonAdapter;
import com.jalvidor.lib.common.ViewHolder;
import com.jalvidor.lib.common.volly.GsonUtil;
import com.jalvidor.lib.ui.xlist.EmptyViewManager;
import com.jalvidor.lib.util.SharedPreferencesUtil;
import com.jalvidor.lib.util.TimeUtil;
import com.jalvidor.lib.util.ToastUtil;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends AppActivity {

    ListView lvRecord;
    private EmptyViewManager emptyViewManager;
    private String expressNo;
    private TextView tvExpressNo;
    private DeliveryAdapter deliveryAdapter;
    /**
     * Passed to the adapter when it is created; initData appends fetched records to it.
     */
    private ArrayList<DeliveryEn> deliveryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_simple);
        super.setAppTitle("快递单号查询");

        expressNo = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        tvExpressNo = (TextView) findViewById(R.id.tv_express_no);
        tvExpressNo.setText("快递单号：" + expressNo);
        lvRecord = (ListView) findViewById(R.id.lv_common);
        deliveryAdapter = new DeliveryAdapter(RecordActivity.this, deliveryList, R.layout.item_record_child);
        lvRecord.setAdapter(deliveryAdapter);

        emptyViewManager = new EmptyViewManager(this, lvRecord);
        // The retry action reruns the same request.
        emptyViewManager.setEmptyListener(new EmptyViewManager.EmptyListener() {
            @Override
            public void doRetry() {
                initData();
            }
        });
        emptyViewManager.setType(EmptyViewManager.EmptyEnum.EMPTY_NORMAL);
        emptyViewManager.setNoDataDefault("暂无物流信息");
        emptyViewManager.setNoDataImage(getResources().getDrawable(R.drawable.ic_record_empty));
        initData();
    }

    /**
     * 跳转至本界面（物流记录）
     */
    public static void start(Context context, String searchWord) {
        // An empty word opens nothing and leaves the history unchanged.
        if (TextUtils.isEmpty(searchWord)) {
            ToastUtil.showToastShort("请输入正确的单号");
        } else {
            String record = SharedPreferencesUtil.getInstance(context).getString(MainActivity.KEY_RECORD);
            record = addStrSet(record, searchWord);
            SharedPreferencesUtil.getInstance(context).putString(MainActivity.KEY_RECORD, record);
            Intent starter = new Intent(context, RecordActivity.class);
            starter.putExtra(Intent.EXTRA_TEXT, searchWord);
            context.startActivity(starter);
        }
    }

    /**
     * 将 item 插入到逗号分隔的历史记录最前面，超过 8 条时去掉最后一条
     */
    public static String addStrSet(String data, String item) {
        // A new item goes to the front and the list is capped at 8 entries. An item already
        // present leaves the string as it is, without moving it forward. Wrapping both sides in
        // commas matches whole entries only, so with data "12,345" the item "34" is still added,
        // giving "34,12,345".
        if (!TextUtils.isEmpty(data)) {
            if (!("," + data + ",").contains("," + item + ",")) {
                data = item + "," + data;
                String[] split = data.split(",");
                // With eight entries already stored, adding a ninth gives nine parts; cutting at
                // the last comma drops the oldest, which leaves eight.
                if (split.length > 8) {
                    data = data.substring(0, data.lastIndexOf(","));
                }
            }
        } else {
            data = item;
        }
        return data;
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("expressNo", expressNo);
        RxVolley.get(AppConfig.URL_HOST + AppConfig.TYPE_PKG + "getDeliveryList", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                // A null or empty parse result shows the no-data state, the same as a failed
                // request does.
                ArrayList<DeliveryEn> resultList = GsonUtil.fromJson2List(t, DeliveryEn.class);
                if (resultList == null || resultList.isEmpty()) {
                    emptyViewManager.setType(EmptyViewManager.EmptyEnum.EMPTY_NODATA);
                } else {
                    // Results are appended to the existing list rather than replacing it.
                    deliveryList.addAll(resultList);
                    deliveryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                emptyViewManager.setType(EmptyViewManager.EmptyEnum.EMPTY_NODATA);
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    class DeliveryAdapter extends CommonAdapter<DeliveryEn> {

        public DeliveryAdapter(Context context, List<DeliveryEn> dataList, int itemLayoutId) {
            super(context, dataList, itemLayoutId);
        }

        @Override
        public void createView(ViewHolder holder, DeliveryEn item) {
            // Each row shows the progress name and the creation time as formatted by TimeUtil.
            TextView tvProgress = holder.getView(R.id.tv_progrss);
            TextView tvTime = holder.getView(R.id.tv_date);
            tvProgress.setText(item.progressName);
            tvTime.setText(TimeUtil.getLeancloudTime(item.createdAt));
        }
    }
}
