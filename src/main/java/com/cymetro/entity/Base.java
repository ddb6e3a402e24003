/*
 * Response envelope holding a success flag, code, message, name, server and next publish times, a
 * single Items object and a Result, with plain accessors.
 */
package com.cymetro.entity;

public class Base  {

    /**
     * IsSuc : false
     * Code : 0
     * Message : string
     * Name : string
     * Result : {}
     */

    private boolean isSuc;
    private int code;
    private String message;
    private String name;

    /**
     * Items and Result are independent slots; setting one does not touch the other, and both stay
     * null until set.
     */
    private Items items;

    /**
     * Both times are raw strings; nothing here parses them.
     */
    private String servertime;
    private String nextpublishtime;


    public Items getItems() {
        return items;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getNextpublishtime() {
        return nextpublishtime;
    }

    public void setNextpublishtime(String nextpublishtime) {
        this.nextpublishtime = nextpublishtime;
    }

    private Result result;

    /**
     * The boolean is read with isSuc() and written with setSuc(); unlike Ad, there is no
     * getIsSuc/setIsSuc pair.
     */
    public boolean isSuc(){
        return isSuc;
    }

    public void setSuc(boolean isSuc) {
        this.isSuc = isSuc;
    }


    public void setCode(int Code) {
        this.code = Code;
    }

    public int getCode() {
        return code;
    }


    public void setMessage(String Message) {
        this.message = Message;
    }

    public String getMessage() {
        return message;
    }

    public void setName(String Name) {
        this.name = Name;
    }

    public String getName() {
        return name;
    }

    public void setResult(Result Result) {
        this.result = Result;
    }

    public Result getResult() {
        return result;
    }

}
