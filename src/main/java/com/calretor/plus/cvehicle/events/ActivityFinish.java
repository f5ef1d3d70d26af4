package com.calretor.plus.cvehicle.events;

/**
 * Activity 结束事件
 */
public class ActivityFinish {
}
