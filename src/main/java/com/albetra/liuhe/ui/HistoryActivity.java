/*
 * Declares an activity subclass of BaseActivity that adds no members of its own.
 */
package com.albetra.liuhe.ui;

import com.jalvidor.lib.base.BaseActivity;

public class HistoryActivity extends BaseActivity {



}
