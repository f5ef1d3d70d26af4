package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Search history saved in the preferences, newest first.
 */
public class SaveBean implements Serializable {

    private List<String> mylist;

    public List<String> getMylist() {
        return mylist;
    }

    public void setMylist(List<String> mylist) {
        this.mylist = mylist;
    }
}
