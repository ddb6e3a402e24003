/*
 * Reply to a payment request: a success flag and a Result with the fields named after the WeChat
 * Pay app-payment parameters (partner id, prepay id, nonce, timestamp and signature), all
 * read-only after parsing.
 */
package com.cymetro.entity;

/**
 * 微信支付请求 实体
 *
 */
public class WXPayRequest {

    /**
     * isSuc : false
     * result : {}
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
         * partnerid : string
         * prepayid : string
         * noncestr : string
         * timestamp : string
         * sign : string
         */

        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as text, as in the reply; nothing here converts it to a number.
         */
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
