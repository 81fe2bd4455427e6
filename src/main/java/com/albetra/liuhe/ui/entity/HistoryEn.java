/*
 * Serializable record of one history entry holding numbers, sx, wx and period strings.
 */
package com.albetra.liuhe.ui.entity;

import com.jalvidor.lib.common.entity.BaseEn;

import java.io.Serializable;

/**
 * 历史数据
 */
public class HistoryEn extends BaseEn implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after compatible edits to the class.
     */
    private static final long serialVersionUID = -8133824146696923126L;

    public String numbers;
    public String sx;
    public String wx;
    public String period;// 期号
}
