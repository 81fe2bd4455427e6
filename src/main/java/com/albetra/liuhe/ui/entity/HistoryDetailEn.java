/*
 * Carries one history record's detail as public strings plus a list of BetGame pairs.
 */
package com.albetra.liuhe.ui.entity;

import com.jalvidor.lib.common.entity.BaseEn;

import java.util.ArrayList;

public class HistoryDetailEn extends BaseEn {

	/**
	 * The element type is package-private, so only this package can name it.
	 */
	public ArrayList<BetGame> betGame;
	public String teMaOddOrEven;
	public String teMaBigOrSmall;
	public String totalOddOrEven;
	public String totalBigOrSmall;
	public String total ;
	public String wx;
	public String sx;
	public String betDate ;
	public String betPeriod; 
	public String numbers;
	
}
