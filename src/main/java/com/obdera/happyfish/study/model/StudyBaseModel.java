/*
 * Gives StudyModel a concrete BaseRemoteModel for its gateway fetches.
 */
package com.obdera.happyfish.study.model;

import com.obdera.happyfish.common.model.BaseRemoteModel;

public class StudyBaseModel extends BaseRemoteModel {
}
