package com.fensara.fangdinghui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tiles of the 租房 screen (key rentTimeType / rentWay / featurePoints with its value); the checked
 * tile travels to the next screen in an Intent, so DataBean is Serializable.
 */
public class ZuFangTableBean {
    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String icon;
        public String name;
        public String key;
        /**
         * key and value form one criterion: the tile sets the field named by key to value.
         */
        public int value;
        public boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
