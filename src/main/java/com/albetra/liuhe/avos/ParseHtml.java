/*
 * Declares a public class that holds no fields or methods.
 */
package com.albetra.liuhe.avos;

public class ParseHtml {

}
