/*
 * Represents the signed-in user, cached in memory and stored as JSON in shared preferences under
 * the key TAG. getInstance parses the stored JSON on first use and keeps the result. saveUserEn
 * and clear write or remove the stored copy, then drop the cache. The next getInstance call
 * therefore reads preferences again.
 */
package com.jalvidor.express.model;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.common.volly.GsonUtil;
import com.jalvidor.lib.util.SharedPreferencesUtil;
import com.google.gson.Gson;

public class UserEn extends LeanBean {
    public static final int ROLE_NORMAL = 0;
    public static final int ROLE_SENDER = 1;
    public static final int ROLE_TRANSFER = 2;
    public static final String TAG = "UserBean";
    public String createdAt;
    public String mobilePhoneNumber;
    public boolean mobilePhoneVerified;
    public String objectId;
    public String updatedAt;
    public String username;

    public boolean emailVerified;
    public Object authData;
    public String trueName;
    public String location;
    public int role;

    /**
     * Returns null while nothing is stored. A stored user is parsed once and reused until
     * saveUserEn or clear resets the cache.
     */
    public static UserEn getInstance() {
        if (mInstance == null) {
            String temp = SharedPreferencesUtil.getInstance(BaseApplication.getInstance()).getString(TAG);
            if (!TextUtils.isEmpty(temp)) {
                mInstance = GsonUtil.fromJson(temp, UserEn.class);
            }
        }
        return mInstance;
    }

    /**
     * Saves the JSON from toString, which includes the inherited code and message, since Gson
     * writes superclass fields.
     */
    public static void saveUserEn(Context mContext, UserEn userbean) {
        SharedPreferencesUtil.getInstance(mContext).putString(TAG, userbean.toString());
        mInstance = null;
    }

    public static void clear(Context mContext) {
        SharedPreferencesUtil.getInstance(mContext).remove(TAG);
        mInstance = null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    private static UserEn mInstance;
}
