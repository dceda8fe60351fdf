package com.obdera.dlupdate;

/**
 * Answer of {@link UpdateChecker#check(UpdateListener)}.
 */
public interface UpdateListener {

    /**
     * The server has a newer version than the installed one.
     */
    void onNeedUpdate();

    /**
     * The installed version is the newest.
     */
    void onNoNeedUpdate();
}
