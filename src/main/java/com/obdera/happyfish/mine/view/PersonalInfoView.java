/*
 * Contract PersonalInfoPresenter drives: empty-state callbacks plus profile display.
 */
package com.obdera.happyfish.mine.view;

import com.obdera.happyfish.common.view.state.EmptyStateView;
import com.obdera.happyfish.mine.model.bean.PersonalInfoBean;

public interface PersonalInfoView extends EmptyStateView{

    void showPersonalInfo(PersonalInfoBean personalInfoBean);
}
