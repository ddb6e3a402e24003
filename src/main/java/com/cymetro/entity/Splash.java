/*
 * Holder for the launch ad data. The nested result class carries the ad's Id, Name, StatUrl,
 * Image3 and Image4, all read through getters. The outer Splash has no fields of its own.
 */
package com.cymetro.entity;

import java.io.Serializable;

/**
 * 启动广告 实体
 *
 */
public class Splash {

    /**
     * Static nested, so LaunchActivity can parse the "result" object on its own.
     */
    public static class result implements Serializable {

        /**
         * Id : 0
         * Name : string
         * StatUrl : string
         * Image3 : string
         * Image4 : string
         */

        private int Id;
        private String Name;
        private String StatUrl;
        private String Image3;
        private String Image4;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getStatUrl() {
            return StatUrl;
        }

        public String getImage3() {
            return Image3;
        }

        public String getImage4() {
            return Image4;
        }
    }
}
