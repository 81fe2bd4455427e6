/*
 * Public BaseEn entity mixing int fields id, nextid and year with string fields and a ma string
 * array.
 */
package com.albetra.liuhe.ui.entity;

import com.jalvidor.lib.common.entity.BaseEn;

public class ResultEn extends BaseEn {
	public int id;
	public String day;
	public int nextid;
	public String type;
	public String week;
	public int year;
	public String time;
	public String[] ma;
	public String info;
}
