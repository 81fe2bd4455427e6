/*
 * Delivery record holding creation time and progress, plus inherited code and message.
 */
package com.jalvidor.express.model;

public class DeliveryEn extends LeanBean {
    public String createdAt;
    public String progress;
    public String progressName;
}
