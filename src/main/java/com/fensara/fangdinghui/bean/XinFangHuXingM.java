/*
 * Plain data holder that pairs a name and an integer formTypeRoom with a list of FormsBean entries
 * and a check flag. Callers build it through the constructor, then read or replace each value
 * through getters and setters.
 */
package com.fensara.fangdinghui.bean;

import java.util.ArrayList;

public class XinFangHuXingM {


    private String name;
    private int formTypeRoom;
    private boolean check;
    private ArrayList<XinFangDetailsM.DataBean.FormsBean> forms = new ArrayList<>();

    public XinFangHuXingM(String name, int formTypeRoom, ArrayList<XinFangDetailsM.DataBean.FormsBean> forms, boolean check) {
        this.name = name;
        this.formTypeRoom = formTypeRoom;
        // Overwrites the default empty list with the passed one, so a null forms argument leaves
        // the field null.
        this.forms = forms;
        this.check = check;
    }

    public ArrayList<XinFangDetailsM.DataBean.FormsBean> getForms() {
        // Returns the stored list itself, so changes the caller makes show up in this object.
        return forms;
    }

    public void setForms(ArrayList<XinFangDetailsM.DataBean.FormsBean> forms) {
        this.forms = forms;
    }

    public int getFormTypeRoom() {
        return formTypeRoom;
    }

    public void setFormTypeRoom(int formTypeRoom) {
        this.formTypeRoom = formTypeRoom;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
