/*
 * Sorts each HTTP reply before the caller sees it. A body that parses as a LeanBean marked as
 * failed is shown as a toast. Anything else, including a body that does not parse, goes to
 * handlerSuccess as the raw text. Transport failures are toasted with their message.
 */
package com.jalvidor.express.net;

import com.jalvidor.express.model.LeanBean;
import com.jalvidor.lib.common.volly.GsonUtil;
import com.jalvidor.lib.util.ToastUtil;
import com.kymjs.rxvolley.client.HttpCallback;

public abstract class RequestCallback extends HttpCallback {

    public abstract void handlerSuccess(String msg);

    @Override
    public void onSuccess(String t) {
        LeanBean bean = GsonUtil.fromJson(t, LeanBean.class);
        if (bean != null && bean.isFail()) {
            ToastUtil.showToastShort(bean.message);
        } else {
            handlerSuccess(t);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        ToastUtil.showToastShort("请求失败： " + strMsg);
    }
}
