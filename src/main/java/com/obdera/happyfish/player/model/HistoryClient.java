package com.obdera.happyfish.player.model;

import com.obdera.happyfish.common.model.BaseModel;

/**
 * Adds no members and behaves exactly as BaseModel.
 */
public class HistoryClient extends BaseModel {
}
