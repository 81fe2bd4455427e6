/*
 * Base for the app's screens; its title setter just forwards to the activity's setTitle.
 */
package com.jalvidor.express.business;

import com.jalvidor.lib.base.BaseActivity;

public class AppActivity extends BaseActivity {

    /**
     * 设置标题栏标题
     */
    public void setAppTitle(String title) {
        setTitle(title);
    }
}
