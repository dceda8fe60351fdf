// Stand-in for the CC live SDK's DWLiveListener: the live room's events.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface DWLiveListener {

    void onQuestion(Question question);

    void onPublishQuestion(String questionId);

    void onAnswer(Answer answer);

    void onLiveStatus(DWLive.PlayStatus playStatus);

    void onStreamEnd(boolean isNormal);

    void onHistoryChatMessage(ArrayList<ChatMessage> messages);

    void onPublicChatMessage(ChatMessage message);

    void onPrivateQuestionChatMessage(ChatMessage message);

    void onPrivateAnswerChatMessage(ChatMessage message);

    void onSilenceUserChatMessage(ChatMessage message);

    void onUserCountMessage(int count);

    void onPageChange(String docId, String docName, int width, int height);

    void onNotification(String message);

    void onSwitchSource(String source);

    void onSwitchVideoDoc(boolean isVideoMain);

    void onBroadcastMsg(String message);

    void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> messages);

    void onInformation(String message);

    void onPrivateChat(PrivateChatInfo info);

    void onPrivateChatSelf(PrivateChatInfo info);

    void onException(DWLiveException e);

    void onInitFinished(int playSourceCount, List<QualityInfo> qualities);

    void onKickOut(int type);

    void onLivePlayedTime(int seconds);

    void onLivePlayedTimeException(Exception e);

    void isPlayedBack(boolean isPlayedBack);

    void onStatisticsParams(Map<String, String> params);

    void onCustomMessage(String message);

    void onBanStream(String reason);

    void onUnbanStream();

    void onAnnouncement(boolean isRemove, String announcement);

    void onRollCall(int duration);

    void onStartLottery(String lotteryId);

    void onLotteryResult(boolean isWinner, String lotteryCode, String lotteryId, String winnerName);

    void onStopLottery(String lotteryId);

    void onVoteStart(int voteCount, int voteType);

    void onVoteStop();

    void onVoteResult(JSONObject result);

    void onQuestionnairePublish(QuestionnaireInfo info);

    void onQuestionnaireStop(String questionnaireId);

    void onQuestionnaireStatis(QuestionnaireStatisInfo info);

    void onExeternalQuestionnairePublish(String title, String url);
}
