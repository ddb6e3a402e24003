/*
 * Pairs an operator over an Activity with a view that is told when favouriting succeeds, on top of
 * DetailContract.
 */
package com.cymetro.contract;

import com.cymetro.entity.Activity;

public interface ActivityDetailContract {
    interface Operator extends DetailContract.Operator<Activity, View> {
        void close();

        /**
         * 报名参加活动
         */
        String signUp();
        void toFavorite();
        void toShare();
    }

    interface View extends DetailContract.View {
        void toFavoriteOk(Activity item);
    }
}
