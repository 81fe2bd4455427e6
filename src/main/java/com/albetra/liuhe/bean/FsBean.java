/*
 * Groups seven package-private string fields, numbered one to seven, with no methods.
 */
package com.albetra.liuhe.bean;

public class FsBean {
	
	String tmc1;
	String tmc2;
	String tmc3;	
	String tmc4;
	String tmc5;
	String tmc6;
	String tmc7;	              
	
}
