/*
 * Carries one home column's type code through a single getter.
 */
package com.obdera.happyfish.home.model.bean;

/**
 * 首页栏目
 */
public class HomeBean {

    private int columnType;

    public int getColumnType() {
        return columnType;
    }
}
