/*
 * One option of a vote as read from a reply, with its title, count and state flags. Only VoteCount
 * has a setter, so the shown count can be updated locally.
 */
package com.cymetro.entity;

/**
 * 投票选项 实体
 *
 */
public class Vote {

    /**
     * Id : 0
     * VoteId : 0
     * Title : string
     * VoteCount : 0
     * VoteState : 0
     * IsJoin : 0
     */

    private int Id;
    private int VoteId;
    private String Title;
    private int VoteCount;
    private int VoteState;
    /**
     * VoteState and IsJoin are int flags. 0 is both the documented sample and the default when the
     * key is missing.
     */
    private int IsJoin;

    public int getId() {
        return Id;
    }

    public int getVoteId() {
        return VoteId;
    }

    public String getTitle() {
        return Title;
    }

    public int getVoteCount() {
        return VoteCount;
    }

    public void setVoteCount(int VoteCount) {
        this.VoteCount = VoteCount;
    }

    public int getVoteState() {
        return VoteState;
    }

    public int getIsJoin() {
        return IsJoin;
    }
}
