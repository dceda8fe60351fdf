/*
 * Adds list delivery to the loading and empty-state callbacks that column presenters call.
 */
package com.obdera.happyfish.common.columnlistview;

import com.obdera.happyfish.common.view.state.EmptyStateView;

import java.util.List;

public interface ColumnView<T> extends EmptyStateView {

    void showData(List<T> data);

}
