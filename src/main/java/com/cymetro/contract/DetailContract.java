/*
 * Generic operator and view pair, where the operator is bound to a view type that must extend
 * View.
 */
package com.cymetro.contract;

public interface DetailContract {

    interface Operator<Data,DataView extends View> {

        Data getData();
        void setDataView(DataView v);
        void hideLoading();
        void setCommentCount(int count);
    }

    interface View{
         void scrollToComment();
    }

}
