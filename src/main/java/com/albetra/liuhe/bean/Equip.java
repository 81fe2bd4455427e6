/*
 * Holds six package-private string fields and declares no methods or accessors.
 */
package com.albetra.liuhe.bean;

public class Equip {

	String ms;
	String item_id;
	String fdjn;
	String sx;
	String name;
	String pic;
}
