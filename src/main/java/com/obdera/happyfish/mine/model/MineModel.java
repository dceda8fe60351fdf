package com.obdera.happyfish.mine.model;

import com.obdera.happyfish.common.model.BaseRemoteModel;

/**
 * Remote model used by MineDataSource; all fetching is inherited from BaseRemoteModel.
 */
public class MineModel extends BaseRemoteModel {

}
