/*
 * Extends Comment with two int counters, ActionCount and IsUp, both 0 until set.
 */
package com.cymetro.entity;

/**
 * 二级评论 实体
 *
 */
public class ChildCommentList extends Comment {

    /**
     * ActionCount : 0
     * IsUp : 0
     */

    private int ActionCount;
    /**
     * IsUp is an int, not a boolean, so callers compare it against numbers.
     */
    private int IsUp;

    public int getActionCount() {
        return ActionCount;
    }

    public void setActionCount(int ActionCount) {
        this.ActionCount = ActionCount;
    }

    public int getIsUp() {
        return IsUp;
    }

    public void setIsUp(int IsUp) {
        this.IsUp = IsUp;
    }
}
