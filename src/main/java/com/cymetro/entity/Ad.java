/*
 * Holds a response envelope with a success flag, code, message, name, and server and next publish
 * times. It also has a nested static result type describing a single ad with images and URLs.
 * Plain getters and setters, no logic.
 */
package com.cymetro.entity;

public class Ad {

    /**
     * Both times are kept as the raw strings received; nothing here parses or compares them.
     */
    private String nextpublishtime;
    private String servertime;
    /**
     * Read through both isSuc() and getIsSuc() and written through both setSuc and setIsSuc; all
     * four touch this one field, so either pair sees the same value.
     */
    private boolean isSuc;
    private int code;
    private String message;
    private String name;

    public String getNextpublishtime() {
        return nextpublishtime;
    }

    public void setNextpublishtime(String nextpublishtime) {
        this.nextpublishtime = nextpublishtime;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public boolean isSuc(){
        return isSuc;
    }

    public void setSuc(boolean isSuc) {
        this.isSuc = isSuc;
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

    /**
     * Being static, it can be created and filled on its own, without an enclosing Ad instance.
     */
    public static class result {

        private int secs;
        private String StatUrl;
        private String ClickUrl;
        private String CreateDate;
        private int Id;
        /**
         * Four separate image slots rather than a list; each is set and read independently and
         * stays null until set.
         */
        private String Image1;
        private String Image2;
        private String Image3;
        private String Image4;
        private String ModifyDate;
        private String Name;
        /**
         * State and Type are raw ints; this class defines no named values for them.
         */
        private int State;
        private int Type;
        private String Url;
        /**
         * Unlike the strings, ids here are ints, so a missing value reads as 0 rather than null.
         */
        private int UserId;
        /**
         * CreateDate, ModifyDate and UsingDate are stored as strings, unparsed.
         */
        private String UsingDate;

        public int getSecs() {
            return secs;
        }

        public void setSecs(int secs) {
            this.secs = secs;
        }

        public String getStatUrl() {
            return StatUrl;
        }

        /**
         * The parameter statUrl differs from the field StatUrl only in case, so the bare
         * assignment targets the field; renaming the parameter to StatUrl would make it assign to
         * itself.
         */
        public void setStatUrl(String statUrl) {
            StatUrl = statUrl;
        }

        public String getClickUrl() {
            return ClickUrl;
        }

        public void setClickUrl(String clickUrl) {
            ClickUrl = clickUrl;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getId() {
            return Id;
        }

        public void setImage1(String Image1) {
            this.Image1 = Image1;
        }

        public String getImage1() {
            return Image1;
        }

        public void setImage2(String Image2) {
            this.Image2 = Image2;
        }

        public String getImage2() {
            return Image2;
        }

        public void setImage3(String Image3) {
            this.Image3 = Image3;
        }

        public String getImage3() {
            return Image3;
        }

        public void setImage4(String Image4) {
            this.Image4 = Image4;
        }

        public String getImage4() {
            return Image4;
        }

        public void setModifyDate(String ModifyDate) {
            this.ModifyDate = ModifyDate;
        }

        public String getModifyDate() {
            return ModifyDate;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getName() {
            return Name;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getState() {
            return State;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getType() {
            return Type;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getUrl() {
            return Url;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUsingDate(String UsingDate) {
            this.UsingDate = UsingDate;
        }

        public String getUsingDate() {
            return UsingDate;
        }
    }
}
