/*
 * Specialises DetailContract for Items. The operator returns comments directly from getComment,
 * while the view also has getCommentOk to receive a list, so results can arrive either way.
 */
package com.cymetro.contract;

import com.cymetro.entity.Items;

import java.util.List;

public interface NewsDetailContract {
    interface Operator extends DetailContract.Operator<Items, View> {

        void close();

        /**
         * 喜爱文章
         */
        void toFavorite();

        /**
         * 分享文章
         */
        void toShare();

        /**
         * 获取评论
         */
        List<Items> getComment();

    }

    interface View extends DetailContract.View {

        void toFavoriteOk(Items item);

        void getCommentOk(List<Items> list);

        void getRecommendOk();
    }
}
