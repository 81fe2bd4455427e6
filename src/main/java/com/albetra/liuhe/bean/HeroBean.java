/*
 * Holds twelve package-private string fields and declares no methods or constructors.
 */
package com.albetra.liuhe.bean;

public class HeroBean {

	String name;
	String photo;
	String head;
	String lev;

	String zb;
	String news;
	String abb;
	String card;
	
	String ski;
	String meta;	
	String attr;
	String type;
}
