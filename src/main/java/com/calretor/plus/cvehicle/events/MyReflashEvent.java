/*
 * Empty class with no fields or methods, so an instance carries nothing but its type.
 */
package com.calretor.plus.cvehicle.events;

public class MyReflashEvent {
}
