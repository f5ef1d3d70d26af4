/*
 * Serializable wrapper around a list of nested RegiteredListBean entries, each holding vin and
 * ids. The list stays null until setList is called.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;
import java.util.List;

public class RegiteredBean implements Serializable {
    
    private List<RegiteredListBean> list;

    public List<RegiteredListBean> getList() {
        return list;
    }

    public void setList(List<RegiteredListBean> list) {
        this.list = list;
    }

    /**
     * Declared static, so entries can be created and serialized without an outer RegiteredBean.
     * vin and ids are Strings, so the numeric-looking sample values below are kept as text.
     */
    public static class RegiteredListBean implements Serializable {
        /**
         * vin : 123456789
         * ids : 12
         */

        private String vin;
        private String ids;

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }
}
