package com.calretor.plus.cvehicle.events;

import com.calretor.plus.cvehicle.model.KuguanStoreBean;

/**
 * A VIN read from an NFC tag. type is the "index" NFCactivity was opened with: 0 check-in,
 * 1 check-out.
 */
public class Mess_NFC {
    private final int type;
    private final KuguanStoreBean bean;

    public Mess_NFC(int type, KuguanStoreBean bean) {
        this.type = type;
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public KuguanStoreBean getBean() {
        return bean;
    }
}
