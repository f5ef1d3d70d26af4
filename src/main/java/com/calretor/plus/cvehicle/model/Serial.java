/*
 * Base class that makes its subclasses Serializable; its serialVersionUID applies to Serial alone.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;

public class Serial implements Serializable {
    private static final long serialVersionUID = 1L; // 序列化版本号，用于对象的序列化和反序列化

}
