/*
 * Single-method contract for starting a list data load.
 */
package com.obdera.happyfish.home.presenter;

public interface ListLoader {
    void loadData();
}
