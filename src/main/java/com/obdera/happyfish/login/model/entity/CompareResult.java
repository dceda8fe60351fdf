/*
 * Plain holder of a pass flag and a message that goes with it.
 */
package com.obdera.happyfish.login.model.entity;

public class CompareResult {
    public boolean isPass;
    public String msg;
}
