/*
 * Serializable data class for one activity, whose fields mirror the keys in the sample below.
 * Being Serializable, an instance can travel whole as a Bundle or Intent extra.
 */
package com.cymetro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动 实体
 *
 */
public class Activity implements Serializable {

    /**
     * ActivityId : 0
     * IsFav : 0
     * Name : string
     * Firpic : string
     * Summary : string
     * Content : string
     * Picarr : ["string"]
     * Price : [{"Price":"string"}]
     * UserLimit : 0
     * StartDate : /Date(0)/
     * EndDate : /Date(0)/
     * ApplyStartDate : /Date(0)/
     * ApplyEndDate : /Date(0)/
     * City : string
     * Address : string
     * Tipes : ["string"]
     * ActivityState : 0
     * Coordinate : lat,lon
     */

    private int ActivityId;
    /**
     * IsFav is the only field with a setter, so it is the one value that can change after parsing.
     */
    private int IsFav;
    private String Name;
    private String Firpic;
    private String Summary;
    private String Content;
    /**
     * Picarr and Tipes are plain string arrays as in the sample, and their getters return the held
     * arrays themselves.
     */
    private String[] Picarr;
    /**
     * Each Price entry wraps one price string, following the sample's shape of a list of objects
     * with a Price key.
     */
    private List<Price> Price;
    private int UserLimit;
    /**
     * The four date fields keep the raw text in the sample's /Date(…)/ form; nothing in this class
     * parses them.
     */
    private String StartDate;
    private String EndDate;
    private String ApplyStartDate;
    private String ApplyEndDate;
    private String City;
    private String Address;
    private String[] Tipes;
    private int ActivityState;
    /**
     * Coordinate is one string in the sample's lat,lon form, not two numbers.
     */
    private String Coordinate;

    public int getActivityId() {
        return ActivityId;
    }

    public int getIsFav() {
        return IsFav;
    }

    public void setIsFav(int IsFav) {
        this.IsFav = IsFav;
    }

    public String getName() {
        return Name;
    }

    public String getFirpic() {
        return Firpic;
    }

    public String getSummary() {
        return Summary;
    }

    public String getContent() {
        return Content;
    }

    public String[] getPicarr() {
        return Picarr;
    }

    public List<Price> getPrice() {
        return Price;
    }

    public int getUserLimit() {
        return UserLimit;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getApplyStartDate() {
        return ApplyStartDate;
    }

    public String getApplyEndDate() {
        return ApplyEndDate;
    }

    public String getCity() {
        return City;
    }

    public String getAddress() {
        return Address;
    }

    public String[] getTipes() {
        return Tipes;
    }

    public int getActivityState() {
        return ActivityState;
    }

    public String getCoordinate() {
        return Coordinate;
    }

    /**
     * 价格 实体; Serializable because the Activity holding it is.
     */
    public static class Price implements Serializable {

        private String Price;

        public String getPrice() {
            return Price;
        }
    }
}
