/*
 * Keeps a question's favourite state in step on the device and on the server, and removes wrong
 * questions on the server. updateCollect first changes CollectStore for the current user, then
 * sends UPDATE_COLLECT with the same ids. updateCollectOnline only forwards to it.
 * deleteWrongQuestion sends DELETE_WRONG_QUESTION alone and leaves the store as it is. Both
 * requests share one callback that ignores the reply, so every method returns true as soon as its
 * request is sent.
 */
package com.obdera.happyfish.newexam.doquestion.helper;

import android.app.Activity;
import android.content.Context;

import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.RequestResult;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.db.store.CollectStore;
import com.obdera.happyfish.newexam.entity.CommonBean;
import com.obdera.happyfish.newexam.net.request.ExamRequest;
import com.obdera.happyfish.newexam.net.type.ApiType;

/**
 * Favouriting and removing wrong questions: the device's store changes at once and the exam API is
 * told, so the lists it serves follow.
 */
public class CollectHelper {

    /**
     * Its empty onResult drops every reply, so a refused or failed request leaves the local store
     * in its already changed state.
     */
    private static final RequestCallback<CommonBean> IGNORE = new RequestCallback<CommonBean>() {
        @Override
        public void onResult(RequestResult<CommonBean> result) {
        }
    };

    /**
     * Removes the question if it is collected, collects it if not.
     */
    public static boolean updateCollect(Context context, boolean isCollected, String questionId, String parentId,
                                        String eduSubjectID) {
        // Read once so that the store entry and the request carry the same user id.
        String uid = AccountManager.getUid();
        if (isCollected) {
            CollectStore.remove(uid, parentId, questionId);
        } else {
            CollectStore.add(uid, eduSubjectID, parentId, questionId);
        }
        ExamRequest<CommonBean> request = new ExamRequest<>(new ApiType("UPDATE_COLLECT", CommonBean.class), IGNORE);
        request.getParams().addParam("userID", uid);
        request.getParams().addParam("eduSubjectID", eduSubjectID);
        request.getParams().addParam("questionID", questionId);
        request.getParams().addParam("parentID", parentId);
        // The flag sent is the new state: isCollected true removes the question locally and sends
        // "0", while false adds it and sends "1".
        request.getParams().addParam("collect", isCollected ? "0" : "1");
        request.send();
        return true;
    }

    public static boolean updateCollectOnline(Context context, Activity activity, boolean isCollected, String questionId,
                                              String parentId, String eduSubjectID) {
        return updateCollect(context, isCollected, questionId, parentId, eduSubjectID);
    }

    public static boolean deleteWrongQuestion(Activity activity, String questionId, String eduSubjectID) {
        ExamRequest<CommonBean> request = new ExamRequest<>(new ApiType("DELETE_WRONG_QUESTION", CommonBean.class), IGNORE);
        request.getParams().addParam("userID", AccountManager.getUid());
        request.getParams().addParam("eduSubjectID", eduSubjectID);
        request.getParams().addParam("questionID", questionId);
        request.send();
        return true;
    }
}
