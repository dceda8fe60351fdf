/*
 * Gives HomeModel a network source; all its fetching is inherited from BaseRemoteModel.
 */
package com.obdera.happyfish.home.model;

import com.obdera.happyfish.common.model.BaseRemoteModel;

public class HomeNetSource extends BaseRemoteModel {
}
