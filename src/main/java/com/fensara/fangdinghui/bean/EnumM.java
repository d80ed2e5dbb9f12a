/*
 * Response listing filter and publish groups, each a key and name with flags and an option list
 * whose isCheck marks are set on the device.
 */
package com.fensara.fangdinghui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter and publish enums: groups (key, name, single/multi flags) with their options.
 */
public class EnumM {
    public String code;
    public String message;
    public ArrayList<DataBean> data;

    public static class DataBean {
        public String key;
        public String name;
        public Integer type;
        public boolean multiple;
        public boolean radio;
        public boolean check;
        public List<EnumResBean> enumRes;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public static class EnumResBean {
            public String name;
            public int value;
            /**
             * Toggled by the "more" pop-up; on confirm the checked options' value fields become
             * the search criteria for the group's key.
             */
            public boolean isCheck;
        }
    }
}
