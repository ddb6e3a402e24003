/*
 * Holds the login reply: a success flag, a code string and the signed-in user's Result, which owns
 * a list of PostAddresses. The outer object has only getters, so its values come from parsing the
 * reply. Result and PostAddresses add setters for the fields that can be changed after parsing.
 * All three types are Serializable, so the whole tree can be written out and read back together.
 * PostAddresses is an inner class, so each one also holds, and serializes with it, the UserCode it
 * was created from.
 */
package com.cymetro.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 登录返回的用户 实体
 *
 */
public class UserCode implements Serializable {

    /**
     * isSuc : false
     * code : 1000 (first login) or 0 (returning user)
     * result : {}
     */

    private boolean isSuc;
    /**
     * A String even though the documented values are numeric, so it must be compared as text, e.g.
     * "1000".equals(getCode()).
     */
    private String code;
    /**
     * Result is a static nested class, so it can be created and kept without the UserCode that
     * carried it.
     */
    private Result result;

    public boolean getIsSuc() {
        return isSuc;
    }

    public String getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    /**
     * The signed-in user; CacheUtils keeps it across restarts.
     */
    public static class Result implements Serializable {

        /**
         * UserId : 0
         * Token : string
         * NickName : string
         * Avatar : string
         * TrueName : string
         * Sex : 1 or 2
         * Age : string
         * PhoneNum : string
         * Points : string
         * Grade : string
         * PostAddresses : [{}]
         */

        private int UserId;
        private String Token;
        private String NickName;
        private String Avatar;
        private String TrueName;
        /**
         * Holds "1" or "2" as text, not as an int.
         */
        private String Sex;
        private String Age;
        private String PhoneNum;
        /**
         * Points and Grade are text even when they look numeric, and they have no setters, so they
         * change only when a new reply is read.
         */
        private String Points;
        private String Grade;
        private String Constellation;
        /**
         * Declared as ArrayList, a Serializable type, rather than List, so the declared type
         * itself can be serialized.
         */
        private ArrayList<PostAddresses> PostAddresses;

        /**
         * 0 is both the documented sample value and the Java default, so a reply without a UserId
         * reads as 0.
         */
        public int getUserId() {
            return UserId;
        }

        public String getToken() {
            return Token;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getAvatar() {
            return Avatar;
        }

        public String getTrueName() {
            return TrueName;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getAge() {
            return Age;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        public String getPhoneNum() {
            return PhoneNum;
        }

        public void setPhoneNum(String PhoneNum) {
            this.PhoneNum = PhoneNum;
        }

        public String getPoints() {
            return Points;
        }

        public String getGrade() {
            return Grade;
        }

        public String getConstellation() {
            return Constellation;
        }

        public void setConstellation(String Constellation) {
            this.Constellation = Constellation;
        }

        /**
         * Returns the stored list itself, so adding or removing through it changes this user's
         * addresses.
         */
        public ArrayList<PostAddresses> getPostAddresses() {
            return PostAddresses;
        }

        public void setPostAddresses(ArrayList<PostAddresses> PostAddresses) {
            this.PostAddresses = PostAddresses;
        }
    }

    /**
     * Inner (not static): EditDataActivity creates one with new UserCode().new PostAddresses().
     */
    public class PostAddresses implements Serializable {

        /**
         * PostAddressID : 0
         * Addressee : string
         * PostAddress : string
         * IsDefault : 1 or 0
         */

        private int PostAddressID;
        private String Addressee;
        private String PostAddress;
        /**
         * Holds "1" or "0" as text.
         */
        private String IsDefault;

        public int getPostAddressID() {
            return PostAddressID;
        }

        /**
         * A PostAddresses made with new has PostAddressID 0 until this is called.
         */
        public void setPostAddressID(int PostAddressID) {
            this.PostAddressID = PostAddressID;
        }

        public String getAddressee() {
            return Addressee;
        }

        public void setAddressee(String Addressee) {
            this.Addressee = Addressee;
        }

        public String getPostAddress() {
            return PostAddress;
        }

        public void setPostAddress(String PostAddress) {
            this.PostAddress = PostAddress;
        }

        public String getIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(String IsDefault) {
            this.IsDefault = IsDefault;
        }
    }
}
