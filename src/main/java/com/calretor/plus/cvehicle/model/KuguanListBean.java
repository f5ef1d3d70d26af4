/*
 * Serializable wrapper around one list of KuguanStoreBean; the list stays null until setList is
 * called.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

public class KuguanListBean implements Serializable {


    private List<KuguanStoreBean> list;

    public List<KuguanStoreBean> getList() {
        return list;
    }

    public void setList(List<KuguanStoreBean> list) {
        this.list = list;
    }
}
