/*
 * Pre-order response: a success flag and the order id as a string, read only through getters.
 */
package com.cymetro.entity;

/**
 * 预下单 实体
 *
 */
public class PreOrder {

    /**
     * isSuc : false
     * orderid : string
     */

    private boolean isSuc;
    private String orderid;

    public boolean getIsSuc() {
        return isSuc;
    }

    public String getOrderid() {
        return orderid;
    }
}
