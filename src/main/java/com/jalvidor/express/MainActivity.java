/*
 * Runs the app's home screen. It shows whether someone is logged in, and it lets anyone look up a
 * parcel by scanning, by typing or by picking from a saved history. Logged-in couriers and
 * transfer stations can also scan a parcel to record its delivery progress. Login state is read
 * from UserEn.getInstance() each time it is needed: null means nobody is logged in, and a
 * SystemEvent login event refreshes the account label. Delivery actions run as a chain: the
 * scan-to view opens a context menu that depends on the user's role, the chosen item's id becomes
 * the scanner's request code, and onActivityResult uses that code to open SendActivity or a dialog
 * that ends in addDelivery.
 */
package com.jalvidor.express;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvidor.express.business.SystemEventApp;
import com.jalvidor.express.model.UserEn;
import com.jalvidor.lib.base.BaseActivity;
import com.jalvidor.lib.util.SharedPreferencesUtil;
import com.jalvidor.lib.util.SystemEvent;
import com.jalvidor.lib.util.ToastUtil;
import com.talvetor.guahao.libbarcode.CaptureActivity;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.net.URLEncoder;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preferences key for the lookup history, stored as one comma-separated string that the
     * history dialog splits into entries.
     */
    public static final String KEY_RECORD = "key_record";

    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_scan)
    TextView tvScan;
    @Bind(R.id.et_input)
    EditText etInput;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.tv_pending)
    TextView tvPending;
    @Bind(R.id.tv_delivery)
    TextView tvDelivery;
    @Bind(R.id.tv_signed)
    TextView tvSigned;
    @Bind(R.id.tv_history)
    TextView tvHistory;
    @Bind(R.id.tv_scan_to)
    TextView tvScanTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // 登录成功事件
        SystemEvent.addListener(SystemEventApp.EVENT_LOGIN, this);
        // One shared listener handles every view, and onClick tells them apart by view id. Clicks
        // on the pending, delivery and signed views and on the input field reach the default
        // branch, which does nothing.
        tvAccount.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvPending.setOnClickListener(this);
        tvDelivery.setOnClickListener(this);
        tvSigned.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        tvScanTo.setOnClickListener(this);
        etInput.setOnClickListener(this);
        // Registering lets openContextMenu show the menu for this view. A long press also opens
        // it, and onCreateContextMenu handles the logged-out case there.
        registerForContextMenu(tvScanTo);
        initView();
    }

    /**
     * Changes the label only when a user exists; otherwise the layout's own text stays.
     */
    private void initView() {
        if (UserEn.getInstance() != null) {
            tvAccount.setText("已登陆");
        }
    }

    /**
     * 跳转至本界面（Main）
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read once per click, so both branches below agree on login state. It is final so the
        // dialog callbacks can capture it.
        final UserEn userEn = UserEn.getInstance();
        switch (id) {
            // 登录 or 退出登陆
            case R.id.tv_account:
                if (userEn == null) {
                    LoginActivity.start(this);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("是否退出登录")
                            .setIcon(R.drawable.ic_launcher)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ToastUtil.showToastShort("退出登录成功");
                                    // Clearing the stored user makes later getInstance() calls
                                    // return null, which turns the other actions back to
                                    // logged-out behaviour.
                                    UserEn.clear(mContext);
                                    tvAccount.setText("登录");
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            case R.id.tv_scan: // 扫描查询
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                // 989 is the lookup request code. It does not overlap the context-menu codes,
                // which are Menu.FIRST (1) to Menu.FIRST + 2 (3), so onActivityResult can tell the
                // flows apart.
                startActivityForResult(intent, 989);
                break;
            case R.id.tv_search: // 搜索
                // The text is passed on even when it is empty; RecordActivity gets whatever was
                // typed.
                String inputStr = etInput.getText().toString();
                RecordActivity.start(MainActivity.this, inputStr);
                break;
            case R.id.tv_history: // 历史记录
                String record = SharedPreferencesUtil.getInstance(MainActivity.this).getString(KEY_RECORD);
                if (TextUtils.isEmpty(record)) {
                    ToastUtil.showToastShort("历史记录为空");
                } else {
                    // Entries come from the stored comma-separated string, so "a,b" becomes two
                    // items, and the tapped index selects the word that is looked up.
                    final String[] array = record.split(",");
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setTitle("历史记录").setIcon(R.drawable.ic_launcher)
                            .setItems(array, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String word = array[which];
                                    RecordActivity.start(mContext, word);
                                }
                            })
                            .show();
                }
                break;
            case R.id.tv_scan_to: // 扫描投递/中转
                if (userEn == null) {
                    ToastUtil.showToastShort("如果是快递员/中转站，请登录才能使用！");
                } else {
                    // Only logged-in users get the menu. onCreateContextMenu then decides which
                    // items appear from the user's role.
                    openContextMenu(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled scan does nothing. The scanned number comes from
     * the "CaptureActivity.BARCODE" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            final String expressNo = data.getStringExtra("CaptureActivity.BARCODE");
            // One builder is created up front and used by both the transfer case and the
            // delivery-result case.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            switch (requestCode) {
                // A courier's new-parcel scan skips the dialog and goes straight to SendActivity
                // with the scanned number.
                case ADD_PKG: // 开始分发-跳转SendActivity
                    SendActivity.start(MainActivity.this, expressNo);
                    break;
                case DELIVERY_ADD: // 开始中转
                    builder.setTitle("投递中转").setIcon(R.drawable.ic_launcher)
                            .setMessage("快递单号：" + expressNo)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Result code 1 records a transfer and sends no remark.
                                    addDelivery(expressNo, 1, null); // 请求添加投递进度
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                    break;
                case SEND_RESULT: // 投递完成
                    View contentView = View.inflate(this, R.layout.dialog_delivery_result, null);
                    final TextView tvExpressNo = (TextView) contentView.findViewById(R.id.tv_express_no);
                    final RadioButton rbSuc = (RadioButton) contentView.findViewById(R.id.rb_suc);
                    final EditText etRemark = (EditText) contentView.findViewById(R.id.et_remark);
                    tvExpressNo.setText(expressNo);
                    builder.setTitle("投递完成结果").setIcon(R.drawable.ic_launcher)
                            .setView(contentView)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    boolean isSuccess = rbSuc.isChecked();
                                    String remark = etRemark.getText().toString();
                                    // A failed delivery needs a remark, but a successful one does
                                    // not. For example, success with an empty remark sends result
                                    // 2, while failure with an empty remark only shows the toast
                                    // and sends nothing.
                                    if (!isSuccess && TextUtils.isEmpty(remark)) {
                                        ToastUtil.showToastShort("失败备注不能为空!");
                                    } else {
                                        addDelivery(expressNo, isSuccess ? 2 : 3, remark); // 请求添加投递进度
                                    }
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                    break;
                // Only the lookup flow checks for an empty scan result before opening
                // RecordActivity.
                case 989: // 扫描查询
                    if (TextUtils.isEmpty(expressNo)) {
                        ToastUtil.showToastShort("扫描结果为空");
                    } else {
                        RecordActivity.start(MainActivity.this, expressNo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加投递进度：投递节点
     *
     * @param expressNo 快递单号
     * @param result    投递结果：1-中转，2-已投递, 3-投递异常
     * @param remark    异常备注
     */
    public void addDelivery(final String expressNo, final int result, String remark) {
        // Sends one delivery step as a GET to the host plus the package path plus
        // "deliveryResult", with the user's objectId, the result code and the parcel number. A
        // user must be logged in, because objectId is read from getInstance() without a null
        // check. In this class it is only called from dialogs reached through the logged-in
        // context menu.
        HttpParams param = new HttpParams();
        param.put("uId", UserEn.getInstance().objectId);
        param.put("result", result);
        param.put("expressNo", expressNo);
        if (!TextUtils.isEmpty(remark)) {
            // The remark is URL-encoded with the platform default charset, and it is left out
            // entirely when empty, as it is for transfers.
            param.put("remark", URLEncoder.encode(remark));
        }
        RxVolley.get(AppConfig.URL_HOST + AppConfig.TYPE_PKG + "deliveryResult", param, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                // Codes 2 and 3 both count as a finished delivery and code 1 as a transfer. For
                // example, result 3 (delivery problem) still shows the finished-delivery message.
                String s = result > 1 ? "投递完成" : "中转成功";
                ToastUtil.showToastShort("快递单: " + expressNo + s);
                super.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showToastShort("请求失败： " + strMsg);
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    @Override
    public void onEvent(Message msg) {
        // Reacts only to login events, which were registered in onCreate; every message is then
        // handed to the base class.
        switch (msg.what) {
            case SystemEventApp.EVENT_LOGIN:
                ToastUtil.showToastShort("用户登录成功！");
                tvAccount.setText("已登陆");
                break;
            default:
                break;
        }
        super.onEvent(msg);
    }

    /**
     * Each value is used both as a context-menu item id and as the scanner's request code. Because
     * of this, onActivityResult can switch on the same constant that the menu item set.
     */
    private final static int ADD_PKG = Menu.FIRST;
    private final static int DELIVERY_ADD = Menu.FIRST + 1;
    private final static int SEND_RESULT = Menu.FIRST + 2;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        UserEn userEn = UserEn.getInstance();
        // A missing user is treated as a normal role, so a long press while logged out adds no
        // items and only shows the login hint.
        int role = userEn == null ? UserEn.ROLE_NORMAL : userEn.role;

        switch (role) {
            case UserEn.ROLE_NORMAL:
                ToastUtil.showToastShort("如果是快递员/中转站，请登录才能使用！");
                break;
            case UserEn.ROLE_SENDER: // 快递员
                // The third argument is the display order. A courier sees new-parcel (0) before
                // delivery-complete (2), and order 1 is used only by the transfer station's item.
                menu.add(0, ADD_PKG, 0, "新增投递");
                menu.add(0, SEND_RESULT, 2, "投递完成");
                break;
            case UserEn.ROLE_TRANSFER: // 中转站
                menu.add(0, DELIVERY_ADD, 1, "投递中转");
                break;
            default:
                break;
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        Intent intent;
        // Every item opens the same scanner and uses its own id as the request code, so the result
        // returns to the matching case in onActivityResult.
        switch (item.getItemId()) {
            case ADD_PKG:
                intent = new Intent(MainActivity.this, CaptureActivity.class);
                startActivityForResult(intent, ADD_PKG);
                break;
            case DELIVERY_ADD:
                intent = new Intent(MainActivity.this, CaptureActivity.class);
                startActivityForResult(intent, DELIVERY_ADD);
                break;
            case SEND_RESULT:
                intent = new Intent(MainActivity.this, CaptureActivity.class);
                startActivityForResult(intent, SEND_RESULT);
                break;
            default:
                break;
        }

        return super.onContextItemSelected(item);
    }
}
