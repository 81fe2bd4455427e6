/*
 * Base activity that keeps itself as a Context for subclasses. On destroy it unregisters from
 * every SystemEvent id, so the static listener registry does not hold a destroyed screen.
 * Subclasses receive events by overriding onEvent.
 */
package com.jalvidor.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.jalvidor.lib.util.SystemEvent;

public class BaseActivity extends AppCompatActivity implements SystemEvent.EventListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only here, so subclasses can use mContext only after calling super.onCreate.
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        SystemEvent.removeListener(this);
        super.onDestroy();
    }

    /**
     * 收到 SystemEvent.addListener 所登记的事件
     */
    @Override
    public void onEvent(Message msg) {
    }
}
