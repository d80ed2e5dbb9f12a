/*
 * Response listing a city's regions, whose DataBean entries double as the options of filter
 * pop-ups, with a client-side selected flag the pop-ups toggle and read.
 */
package com.fensara.fangdinghui.bean;

import java.util.List;

/**
 * Regions of a city; DataBean also serves as an option of the filter pop-ups.
 */
public class CityTreeMT {
    public String code;
    public String message;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int id;
        public String name;
        public boolean selected;

        public DataBean() {
        }

        /**
         * Builds the fixed pop-up options in code, for example DataBean(2, "2000米") for the 2000 m
         * distance.
         */
        public DataBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
