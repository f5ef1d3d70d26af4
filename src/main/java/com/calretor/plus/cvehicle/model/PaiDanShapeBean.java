/*
 * Declares no members; an instance carries no state and is only Serializable.
 */
package com.calretor.plus.cvehicle.model;

import java.io.Serializable;

public class PaiDanShapeBean implements Serializable {
}
