/*
 * Response data for the address list returned after adding an address: an isSuc flag and a list of
 * Result entries, one per postal address. Fields mirror the keys of the samples and are read only
 * through getters.
 */
package com.cymetro.entity;

import java.util.List;

/**
 * 新增地址返回的地址列表 实体
 *
 */
public class Address {

    /**
     * isSuc : false
     * result : [{}]
     */

    private boolean isSuc;
    private List<Result> result;

    public boolean getIsSuc() {
        return isSuc;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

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
         * IsDefault is a string holding 1 or 0, as in the sample, so compare it as text rather
         * than as a number or boolean.
         */
        private String IsDefault;

        public int getPostAddressID() {
            return PostAddressID;
        }

        public String getAddressee() {
            return Addressee;
        }

        public String getPostAddress() {
            return PostAddress;
        }

        public String getIsDefault() {
            return IsDefault;
        }
    }
}
