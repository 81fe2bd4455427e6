/*
 * Lets a courier or transfer station sign in. The screen reads the account and password and sends
 * them as a GET request through VolloyRequest. On a success reply it stores the returned user,
 * announces the login through SystemEvent and closes itself. Refusals from the server never reach
 * the success branch, because RequestCallback shows them as a toast. Other screens open it through
 * start() and learn of the login from the event, not from an activity result.
 */
package com.jalvidor.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvidor.express.business.AppActivity;
import com.jalvidor.express.business.SystemEventApp;
import com.jalvidor.express.model.UserEn;
import com.jalvidor.express.net.RequestCallback;
import com.jalvidor.express.net.VolloyRequest;
import com.jalvidor.lib.common.volly.GsonUtil;
import com.jalvidor.lib.util.KeyboardUtil;
import com.jalvidor.lib.util.SystemEvent;
import com.jalvidor.lib.util.ToastUtil;
import com.kymjs.rxvolley.client.HttpParams;

import java.net.URLEncoder;

public class LoginActivity extends AppActivity {

    /**
     * Looked up once in onCreate after setContentView, and read only when the login button is
     * tapped.
     */
    private EditText etAccount;
    private EditText etPassword;

    /**
     * 跳转至本界面（登录）
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        super.setAppTitle("快递员/中转站登录");
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
    }

    /**
     * If either field is empty, the method stops here with a toast and sends nothing. Otherwise
     * both values are URL-encoded before they go into the query.
     */
    private void doLogin() {
        String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.showToastShort("账号和密码不能为空");
            return;
        }
        KeyboardUtil.hideKeyboard(this);
        HttpParams params = new HttpParams();
        params.put("username", URLEncoder.encode(account));
        params.put("password", URLEncoder.encode(password));
        VolloyRequest.get(AppConfig.URL_HOST + AppConfig.TYPE_USER + "login", params, new RequestCallback() {
            @Override
            public void handlerSuccess(String msg) {
                // The user is saved before the event fires. fireEvent calls listeners on this same
                // thread, so a listener that reads the saved user already sees it. finish() then
                // returns to the screen below.
                UserEn.saveUserEn(mContext, GsonUtil.fromJson(msg, UserEn.class));
                SystemEvent.fireEvent(SystemEventApp.EVENT_LOGIN);
                finish();
            }
        });
    }
}
