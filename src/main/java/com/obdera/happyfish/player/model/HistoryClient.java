package com.obdera.happyfish.player.model;

import com.obdera.happyfish.common.model.BaseRemoteModel;

/**
 * Adds no members and behaves exactly as BaseRemoteModel.
 */
public class HistoryClient extends BaseRemoteModel {
}
