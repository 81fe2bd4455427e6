/*
 * Declares a public class with no fields or methods.
 */
package com.albetra.liuhe.ui.home;

public class HomeFg {

}
