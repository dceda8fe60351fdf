/*
 * Holds a function-strip response: a code, a message and a list of option-bar entries. Each entry
 * carries an enable flag, an id, a name, an icon reference, a business code and a sequence number.
 * Both levels are Serializable so the response can be passed whole.
 */
package com.obdera.happyfish.newexam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能条Bean
 */

public class FunctionStrip  implements Serializable{
    private int code;
    private String msg;
    /**
     * Null until set; the list is kept in the order given and is never sorted here.
     */
    private List<OptionBarListBean> optionBarList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<OptionBarListBean> getOptionBarList() {
        return optionBarList;
    }

    public void setOptionBarList(List<OptionBarListBean> optionBarList) {
        this.optionBarList = optionBarList;
    }

    /**
     * Static and Serializable so each entry can be serialized without an outer instance.
     */
    public static class OptionBarListBean  implements Serializable{

        /**
         * isEnable is an int flag that defaults to 0 when unset; callers decide what counts as
         * enabled.
         */
        private int isEnable;
        private int optionBarID;
        private String optionBarName;
        private String iconFace;
        private String bizCode;
        /**
         * sequence is only stored; any display ordering by it must be done by the caller.
         */
        private int sequence;

        public String getBizCode() {
            return bizCode;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public String getIconFace() {
            return iconFace;
        }

        public void setIconFace(String iconFace) {
            this.iconFace = iconFace;
        }

        public int getIsEnable() {
            return isEnable;
        }

        public void setIsEnable(int isEnable) {
            this.isEnable = isEnable;
        }

        public int getOptionBarID() {
            return optionBarID;
        }

        public void setOptionBarID(int optionBarID) {
            this.optionBarID = optionBarID;
        }

        public String getOptionBarName() {
            return optionBarName;
        }

        public void setOptionBarName(String optionBarName) {
            this.optionBarName = optionBarName;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

    }
}
