/*
 * Models a paged response. The outer envelope carries the success flag, code, message, name and
 * times, and its Result holds page numbers and a list of inner Items records, each with activity
 * ids, names, dates and tags. Both nested types are inner non-static classes, so each instance is
 * tied to an enclosing Collections.
 */
package com.cymetro.entity;

import java.util.ArrayList;

/**
 * Entity
 *
 */
public class Collections {

    /**
     * The class name matches java.util.Collections; a file using both must fully qualify one of
     * them.
     */
    private String nextpublishtime;
    private String servertime;
    /**
     * Unlike Base, the flag is accessed only as getIsSuc and setIsSuc.
     */
    private boolean isSuc;
    private int code;
    private String message;
    private String name;
    /**
     * Refers to the inner Result below, not the package-level Result that Base uses, because the
     * nested name takes precedence inside this class.
     */
    private Result result;
    public void setNextpublishtime(String nextpublishtime) {
        this.nextpublishtime = nextpublishtime;
    }
    public String getNextpublishtime() {
        return nextpublishtime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }
    public String getServertime() {
        return servertime;
    }

    public void setCode(int Code) {
        this.code = Code;
    }
    public int getCode() {
        return code;
    }

    public void setIsSuc(boolean isSuc) {
        this.isSuc = isSuc;
    }
    public boolean getIsSuc() {
        return isSuc;
    }

    public void setMessage(String Message) {
        this.message = Message;
    }
    public String getMessage() {
        return message;
    }

    public void setName(String Name) {
        this.name = Name;
    }
    public String getName() {
        return name;
    }

    public void setResult(Result Result) {
        this.result = Result;
    }
    public Result getResult() {
        return result;
    }

    /**
     * Non-static inner class, so creating one outside needs an outer instance, for example
     * outer.new Result(), and each instance keeps a reference to that outer object.
     */
    public class Result {
        /**
         * Context : string
         * CurrentPage : 0
         * Items : ["string"]
         * ItemsPerPage : 0
         * TotalItems : 0
         * TotalPages : 0
         */

        private String Context;
        /**
         * Page fields are stored as given; nothing checks that CurrentPage is within TotalPages or
         * that TotalItems matches the list size.
         */
        private int CurrentPage;
        /**
         * The element type here is Collections.Items below, which hides com.cymetro.entity.Items
         * inside this class. Code elsewhere must not mix the two.
         */
        private ArrayList<Items> Items;
        /**
         * ItemsPerPage, TotalItems and TotalPages default to 0 until set.
         */
        private int ItemsPerPage;
        private int TotalItems;
        private int TotalPages;

        public void setContext(String Context) {
            this.Context = Context;
        }
        public String getContext() {
            return Context;
        }

        public void setCurrentPage(int CurrentPage) {
            this.CurrentPage = CurrentPage;
        }
        public int getCurrentPage() {
            return CurrentPage;
        }

        /**
         * Stores the passed list itself, so later changes to that list show through getItems.
         */
        public void setItems(ArrayList<Items> Items) {
            this.Items = Items;
        }
        /**
         * Returns the stored list, not a copy, or null if setItems was never called.
         */
        public ArrayList<Items> getItems() {
            return Items;
        }

        public void setItemsPerPage(int ItemsPerPage) {
            this.ItemsPerPage = ItemsPerPage;
        }
        public int getItemsPerPage() {
            return ItemsPerPage;
        }

        public void setTotalItems(int TotalItems) {
            this.TotalItems = TotalItems;
        }
        public int getTotalItems() {
            return TotalItems;
        }

        public void setTotalPages(int TotalPages) {
            this.TotalPages = TotalPages;
        }
        public int getTotalPages() {
            return TotalPages;
        }
    }

    /**
     * Also non-static, so each record needs an enclosing Collections instance, for example
     * outer.new Items().
     */
    public class Items {

        /**
         * Id, ActivityId, ActUserId and RefId are separate int fields; each reads 0 when unset.
         */
        private int ActivityId;
        private String ActName;
        private int ActType;
        private int ActUserId;
        /**
         * CreateDate and StartTime are unparsed strings.
         */
        private String CreateDate;
        private String StartTime;
        private String Ico;
        private int Id;
        /**
         * Ip, Ico, Remark and Tag are plain strings with no format checks.
         */
        private String Ip;
        private int RefId;
        private String Remark;
        private String Tag;
        /**
         * Type here and ActType above are separate ints.
         */
        private int Type;

        public void setActivityId(int ActivityId) {
            this.ActivityId = ActivityId;
        }
        public int getActivityId() {
            return ActivityId;
        }

        public void setActName(String ActName) {
            this.ActName = ActName;
        }
        public String getActName() {
            return ActName;
        }

        public void setActType(int ActType) {
            this.ActType = ActType;
        }
        public int getActType() {
            return ActType;
        }

        public void setActUserId(int ActUserId) {
            this.ActUserId = ActUserId;
        }
        public int getActUserId() {
            return ActUserId;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
        public String getCreateDate() {
            return CreateDate;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }
        public String getStartTime() {
            return StartTime;
        }

        public void setIco(String Ico) {
            this.Ico = Ico;
        }
        public String getIco() {
            return Ico;
        }

        public void setId(int Id) {
            this.Id = Id;
        }
        public int getId() {
            return Id;
        }

        public void setIp(String Ip) {
            this.Ip = Ip;
        }
        public String getIp() {
            return Ip;
        }

        public void setRefId(int RefId) {
            this.RefId = RefId;
        }
        public int getRefId() {
            return RefId;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }
        public String getRemark() {
            return Remark;
        }

        public void setTag(String Tag) {
            this.Tag = Tag;
        }
        public String getTag() {
            return Tag;
        }

        public void setType(int Type) {
            this.Type = Type;
        }
        public int getType() {
            return Type;
        }
    }
}
