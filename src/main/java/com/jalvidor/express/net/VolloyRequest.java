/*
 * Thin GET wrapper that passes the URL, the query params and the callback straight to RxVolley.
 */
package com.jalvidor.express.net;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;

public class VolloyRequest {

    /**
     * GET 请求；服务端返回的错误（LeanBean.isFail）由 RequestCallback 提示，不再传给 handlerSuccess
     */
    public static void get(String url, HttpParams params, RequestCallback callback) {
        RxVolley.get(url, params, callback);
    }
}
