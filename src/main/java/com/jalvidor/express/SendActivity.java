/*
 * Collects a courier's package details for a given tracking number and submits them to the server.
 * start() passes the number in the launching Intent; onCreate reads it back, binds the views,
 * wires the submit click and calls initView to set up checkboxes and the area spinner. Pressing
 * submit runs doSubmit, which copies the form into a PackageEn, checks it, and on success sends
 * one GET request whose reply closes the screen.
 */
package com.jalvidor.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalvidor.express.business.AppActivity;
import com.jalvidor.express.model.PackageEn;
import com.jalvidor.express.model.UserEn;
import com.jalvidor.express.net.RequestCallback;
import com.jalvidor.express.net.VolloyRequest;
import com.jalvidor.lib.util.KeyboardUtil;
import com.jalvidor.lib.util.StringUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.kymjs.rxvolley.client.HttpParams;

import java.net.URLEncoder;

public class SendActivity extends AppActivity {
    //广东省汕头市
    private static final String[] area = {"龙湖区", "金平区", "潮阳区", "潮南区", "濠江区", "澄海区", "南澳县"};
    @Bind(R.id.et_pkg)
    EditText etPkg;
    @Bind(R.id.et_weight)
    EditText etWeight;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.et_send_mobile)
    EditText etSendMobile;
    @Bind(R.id.et_receiver_mobile)
    EditText etReceiverMobile;
    @Bind(R.id.cb_arrive_pay)
    CheckBox cbArrivePay;
    @Bind(R.id.cb_under_pay)
    CheckBox cbUnderPay;
    @Bind(R.id.cb_insurance)
    CheckBox cbInsurance;
    @Bind(R.id.et_under_pay)
    EditText etUnderPay;
    @Bind(R.id.et_insurance)
    EditText etInsurance;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.ti_under_pay)
    TextInputLayout tiUnderPay;
    @Bind(R.id.ti_insurance)
    TextInputLayout tiInsurance;
    @Bind(R.id.sp_area)
    Spinner spArea;
    @Bind(R.id.tv_express_no)
    TextView tvExpressNo;

    /**
     * Read from the Intent in onCreate, then shown in tvExpressNo, sent as the expressNo parameter
     * and inserted into the success toast.
     */
    private String expressNo;


    /**
     * Stores the number under Intent.EXTRA_TEXT, the same key onCreate reads it from, so the two
     * must stay in step.
     */
    public static void start(Context context, String expressNo) {
        Intent starter = new Intent(context, SendActivity.class);
        starter.putExtra(Intent.EXTRA_TEXT, expressNo);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        // Must run before any bound field is touched, or the click listener below would be set on
        // a null view.
        ButterKnife.bind(this);
        super.setAppTitle("快递员投递");

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });

        expressNo = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // A missing or empty number shows a toast and closes the screen; finish() does not return
        // from onCreate, so initView below still runs.
        if (TextUtils.isEmpty(expressNo))
        {
            ToastUtil.showToastShort("快递单号为空");
            finish();
        }

        initView();
    }

    private void initView() {
        // Each checkbox shows or hides the input layout of its own amount, for example checking
        // the cash-on-delivery box makes tiUnderPay visible.
        cbUnderPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tiUnderPay.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        cbInsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tiInsurance.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The default spinner selection is the first area, so getSelectedItem in doSubmit has a
        // value without any user choice.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, area);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spArea.setAdapter(adapter);

        tvExpressNo.setText(expressNo);
    }

    private void doSubmit() {
        KeyboardUtil.hideKeyboard(this);

        PackageEn packageEn = new PackageEn();
        // Both amounts are read through PackageEn.getInt whether or not their checkbox is ticked;
        // the checks below decide whether they matter.
        packageEn.insurance = PackageEn.getInt(etInsurance.getText().toString());
        packageEn.pkgName = etPkg.getText().toString();
        packageEn.price = etPrice.getText().toString();
        packageEn.receiverMobile = etReceiverMobile.getText().toString();
        packageEn.sendMobile = etSendMobile.getText().toString();
        packageEn.underPay = PackageEn.getInt(etUnderPay.getText().toString());
        packageEn.weight = etWeight.getText().toString();
        packageEn.isArrivePay = cbArrivePay.isChecked();
        packageEn.isUnderPay = cbUnderPay.isChecked();
        packageEn.isInsurance = cbInsurance.isChecked();
        packageEn.receiverArea = spArea.getSelectedItem().toString();

        // Checks run in order and only the first failure is toasted; nothing is sent unless all
        // pass.
        if (packageEn.isEmpty()) {
            ToastUtil.showToastShort("输入不能为空");
        } else if (packageEn.isInsurance && packageEn.insurance == 0) {
            ToastUtil.showToastShort("保险金额输入不能为空");
        } else if (packageEn.isUnderPay && packageEn.underPay == 0) {
            ToastUtil.showToastShort("预付款输入不能为空");
        } else if (!StringUtils.isPhoneNumberValid(packageEn.receiverMobile) || !StringUtils
                .isPhoneNumberValid(packageEn.sendMobile)) {
            ToastUtil.showToastShort("电话号码输入有误！");
        } else {
            HttpParams params = new HttpParams();
            params.put("insurance", packageEn.insurance);
            // The package name and area are URL-encoded because they hold free or non-ASCII text;
            // the phone numbers, price and weight go unencoded.
            params.put("pkgName", URLEncoder.encode(packageEn.pkgName));
            params.put("price", packageEn.price);
            params.put("toPhone", packageEn.receiverMobile);
            params.put("fromPhone", packageEn.sendMobile);
            params.put("underPay", packageEn.underPay);
            params.put("weight", packageEn.weight);
            // The three flags go to the server as the values PackageEn.getInt gives for each
            // boolean.
            params.put("isArrivePay", PackageEn.getInt(packageEn.isArrivePay));
            params.put("isUnderPay", PackageEn.getInt(packageEn.isUnderPay));
            params.put("isInsurance", PackageEn.getInt(packageEn.isInsurance));
            params.put("expressNo", expressNo);
            params.put("toAddress", URLEncoder.encode(packageEn.receiverArea));
            // The sender's id comes from the UserEn singleton.
            params.put("uId", UserEn.getInstance().objectId);

            // The endpoint is AppConfig.URL_HOST + AppConfig.TYPE_PKG + "addPkg"; this callback
            // handles only success, showing the tracking number in a toast and closing the screen.
            VolloyRequest.get(AppConfig.URL_HOST + AppConfig.TYPE_PKG + "addPkg", params, new RequestCallback() {
                @Override
                public void handlerSuccess(String msg) {
                    String str = String.format("您单号为%s的快件已收件，稍后为您进行中转", expressNo);
                    ToastUtil.showToastShort(str);
                    finish();
                }
            });
        }
    }
}
