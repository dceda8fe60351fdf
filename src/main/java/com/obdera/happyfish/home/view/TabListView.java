/*
 * View contract that receives a list of tab beans and also shows empty states.
 */
package com.obdera.happyfish.home.view;

import com.obdera.happyfish.common.view.state.EmptyStateView;
import com.obdera.happyfish.home.model.bean.BaseTabBean;

import java.util.List;

public interface TabListView<T extends BaseTabBean> extends EmptyStateView {
    void setTabs(List<T> list);
}
