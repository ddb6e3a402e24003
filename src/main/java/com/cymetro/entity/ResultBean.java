package com.cymetro.entity;

/**
 * 详情接口的通用返回 实体
 *
 */
public class ResultBean<T> {

    /**
     * isSuc : false
     * code : 0
     * message : string
     * result : {}
     */

    private boolean isSuc;
    private int code;
    private String message;
    private T result;

    public boolean getIsSuc() {
        return isSuc;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
