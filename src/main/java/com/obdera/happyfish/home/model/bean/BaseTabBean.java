/*
 * Lets a tab list read each entry's display title through getName.
 */
package com.obdera.happyfish.home.model.bean;

public abstract class BaseTabBean {
    public abstract String getName();
}
