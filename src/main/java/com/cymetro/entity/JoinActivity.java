/*
 * Response data for the activities the user joined: isSuc and a Result whose Items list holds one
 * entry per activity. Items compare by ActivityState, and IsStateShow is the one field written
 * after parsing.
 */
package com.cymetro.entity;

import java.util.ArrayList;

/**
 * 我参加的活动 实体
 *
 */
public class JoinActivity {

    /**
     * isSuc : false
     * result : {"Items":[{}]}
     */

    private boolean isSuc;
    private Result result;

    public boolean getIsSuc() {
        return isSuc;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Items here names the nested JoinActivity.Items, not com.cymetro.entity.Items, because
         * the member class shadows the package type inside JoinActivity.
         */
        private ArrayList<Items> Items;

        public ArrayList<Items> getItems() {
            return Items;
        }
    }

    /**
     * Sorted by ActivityState, so items of one state sit together.
     */
    public static class Items implements Comparable<Items> {

        /**
         * ActivityId : 0
         * ArtId : 0
         * ActivityState : 0
         * Name : string
         * Firpic : string
         */

        private int ActivityId;
        private int ArtId;
        private int ActivityState;
        private String Name;
        private String Firpic;
        /**
         * Set by MyActionActivity: 1 on the first item of each state group.
         */
        private int IsStateShow;

        public int getActivityId() {
            return ActivityId;
        }

        public int getArtId() {
            return ArtId;
        }

        public int getActivityState() {
            return ActivityState;
        }

        public String getName() {
            return Name;
        }

        public String getFirpic() {
            return Firpic;
        }

        public int getIsStateShow() {
            return IsStateShow;
        }

        public void setIsStateShow(int IsStateShow) {
            this.IsStateShow = IsStateShow;
        }

        @Override
        public int compareTo(Items another) {
            // Integer.compare orders states ascending without the overflow risk of subtraction:
            // states 2 and 0 give a positive result, so state 0 sorts first. Equal states compare
            // as 0, so a stable sort such as Collections.sort keeps their received order.
            return Integer.compare(ActivityState, another.ActivityState);
        }
    }
}
