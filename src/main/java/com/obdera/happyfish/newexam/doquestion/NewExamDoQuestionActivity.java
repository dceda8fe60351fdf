/*
 * Runs one question-answering session. It reads the launch extras into fields, then picks a
 * loading path from the cmd code and the network state: a generated paper over HTTP, a direct
 * paper request, paged question ranges, stored-record questions, or JSON saved on the device.
 * Every path ends in showQuestions, which builds the lookup maps and the pager adapter. While the
 * user answers, AnswerFragment callbacks update userAnswers, answeredIds and per-question times
 * held here, and the answer-card fragments read the same maps through their own callbacks.
 * Submitting builds a NewExamResultBean and posts it, or stores it when offline, then switches
 * viewMode from 256 (answering) to 257 (analysis). Leaving early can save a RecordHistoryBean
 * under questionTag, which loadRecord reads back and deletes when a later session resumes.
 */
package com.obdera.happyfish.newexam.doquestion;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.base.common.util.StringUtils;
import com.obdera.baseui.widget.BaseBottomBar;
import com.obdera.baseui.widget.BaseLabelBar;
import com.obdera.baseui.widget.BaseTitleBar;
import com.obdera.baseui.widget.CommonDialog;
import com.obdera.core.security.digest.DigestUtil;
import com.obdera.core.util.common.AppUtil;
import com.obdera.core.util.common.DateUtil;
import com.obdera.core.util.log.Logger;
import com.obdera.framework.app.AppContext;
import com.obdera.framework.core.util.CollectionUtil;
import com.obdera.framework.net.request.RequestCallback;
import com.obdera.framework.net.request.RequestResult;
import com.obdera.storage.Config;
import com.obdera.storage.NetworkUtil;
import com.obdera.storage.ToastUtil;
import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.widget.CommonExitDialog;
import com.obdera.happyfish.common.view.widget.ErrorView;
import com.obdera.happyfish.common.view.widget.LoadingView;
import com.obdera.happyfish.login.util.LoginUtil;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.data.ExamPreferences;
import com.obdera.happyfish.newexam.db.store.CollectStore;
import com.obdera.happyfish.newexam.db.store.CommentStore;
import com.obdera.happyfish.newexam.db.store.ExamRecordStore;
import com.obdera.happyfish.newexam.db.store.PaperRecordStore;
import com.obdera.happyfish.newexam.db.store.PaperStateStore;
import com.obdera.happyfish.newexam.db.store.ResultStore;
import com.obdera.happyfish.newexam.db.store.TitlePaperStore;
import com.obdera.happyfish.newexam.db.store.TitleRecordStore;
import com.obdera.happyfish.newexam.db.store.UnDoneRecordStore;
import com.obdera.happyfish.newexam.doquestion.adapter.QuestionPagerAdapter;
import com.obdera.happyfish.newexam.doquestion.base.activity.BaseDoQuestionActivity;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerCardFragment;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerCardPanelFragment;
import com.obdera.happyfish.newexam.doquestion.fragment.AnswerFragment;
import com.obdera.happyfish.newexam.doquestion.helper.CollectHelper;
import com.obdera.happyfish.newexam.doquestion.helper.ExitChoiceDialog;
import com.obdera.happyfish.newexam.doquestion.helper.HttpHelper;
import com.obdera.happyfish.newexam.doquestion.helper.PagerSetup;
import com.obdera.happyfish.newexam.doquestion.helper.QuestionTypes;
import com.obdera.happyfish.newexam.doquestion.helper.QuestionUtils;
import com.obdera.happyfish.newexam.doquestion.helper.RequestFactory;
import com.obdera.happyfish.newexam.entity.BoardIDBean;
import com.obdera.happyfish.newexam.entity.CommonBean;
import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;
import com.obdera.happyfish.newexam.entity.NewExamResultBean;
import com.obdera.happyfish.newexam.entity.RecordUnDoneBean;
import com.obdera.happyfish.newexam.entity.SelfExamBean;
import com.obdera.happyfish.newexam.entity.doquesiton.QuesPart;
import com.obdera.happyfish.newexam.entity.doquesiton.QuestionArray;
import com.obdera.happyfish.newexam.entity.doquesiton.RecordHistoryBean;
import com.obdera.happyfish.newexam.entity.doquesiton.UserAnswer;
import com.obdera.happyfish.newexam.net.parser.QuestionCache;
import com.obdera.happyfish.newexam.net.parser.QuestionDataParser;
import com.obdera.happyfish.newexam.net.request.ExamRequest;
import com.obdera.happyfish.newexam.net.type.ApiType;
import com.obdera.happyfish.newexam.utils.ColorUtils;
import com.obdera.happyfish.newexam.utils.StartExamDialog;
import com.obdera.happyfish.newexam.view.FilterableViewPager;
import com.obdera.happyfish.newexam.view.TextSizePopup;
import com.obdera.happyfish.newexam.widget.CalculatorDialog;
import com.obdera.happyfish.newexam.widget.answercard.AnswerCardModel;
import com.obdera.happyfish.newexam.widget.bar.CurrentQuestionBar;
import com.obdera.happyfish.newexam.widget.bar.DoQuestionBar;
import com.obdera.happyfish.newexam.widget.bar.NewExamDoquesTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * S is the response element type of every ExamRequest this activity sends. Each callback casts the
 * data it reads: to NewExamQuestionBean lists for papers and to BoardIDBean for the answer-board
 * lookup.
 */
public class NewExamDoQuestionActivity<S> extends BaseDoQuestionActivity {

    /**
     * Created on the first setupAdapter call and reused afterwards. Several methods treat null as
     * "nothing loaded yet" and return early or fall back to a default count of 0.
     */
    private QuestionPagerAdapter pagerAdapter;
    /**
     * Keyed by question id and rebuilt on every showQuestions call. The answer card, the part
     * title and updateCurrentAnswerFragment read each question's part name, part index and child
     * index from it.
     */
    private HashMap<String, QuestionArray> questionArrays;
    /**
     * Ordered ids of the questions on the pager. showQuestions sets it only when the list is
     * non-empty, and the delete-wrong and cancel-favorite dialogs shrink it in place before
     * rebuilding the adapter. The answer card, saveRecord and the undone count read its size.
     */
    private ArrayList<String> questionIds;
    /**
     * Rebuilt in showQuestions and handed to each answer fragment through
     * answerListener.getQuestionOrderMap.
     */
    private HashMap<String, Integer> questionOrderMap;
    /**
     * Accumulated in showQuestions from each question's non-empty score string. buildResultBean
     * computes its scores with its own local variables rather than from this field.
     */
    private float totalScore;
    /**
     * Question beans by id, served to the fragments through answerListener.getQuestion, which
     * returns null before the first load.
     */
    private HashMap<String, NewExamQuestionBean.PaperShowBean.QuestionsBean> questionMap;
    /**
     * The filter last applied to the pager in analysis mode. scrollToQuestion uses it so that
     * picking the same filter again only moves the pager instead of filtering anew.
     */
    private String lastFilterText;
    /**
     * Filled by loadRecord from ExamRecordStore. showQuestions takes its answer map, and the first
     * setupAdapter call restores its clock and its last page from it.
     */
    private RecordHistoryBean recordHistory;
    private CommonExitDialog exitDialog;
    private ProgressDialog progressDialog;
    private ImageView questionIcon;
    private TextView copyrightText;
    private String courseID;
    private String eduSubjectID;
    private String paperViewID;
    private String quesCode;
    private String paperTime;
    private FrameLayout errorContainer;
    private ErrorView errorView;
    private ExitChoiceDialog optionDialog;
    /**
     * Spend time passed in by the caller. buildResultBean uses it instead of the bar's clock when
     * cmd is 15 or typeFrom is 22.
     */
    private String spendTime;
    private int typeFrom;
    /**
     * Lazily created answer-card entries, one per id in questionIds at the time of the first
     * request. Each lookup overwrites the entry's status from the current answers.
     */
    private AnswerCardModel.AnswerCardItem[] answerCardItems;
    private QuesPart[] quesParts;
    /**
     * Same as answerCardItems, but for the result card shown after submitting. It has a separate
     * array so that the two cards can carry different status codes.
     */
    private AnswerCardModel.AnswerCardItem[] answerCardResultItems;
    /**
     * Set from the serialID of a successful submit response and read by the result card through
     * resultCardCallback.getBoardId.
     */
    private String boardId;
    private String pointStr;
    private String quesTypes;
    private String quesNum;
    private String title;
    private String paperName;
    private String questionTag;
    private String recordTitle;
    private String recordSubTitle;
    private FilterableViewPager viewPager;
    private DoQuestionBar doQuestionBar;
    private NewExamDoquesTitleView titleView;
    private CurrentQuestionBar currentQuestionBar;
    private RelativeLayout questionRoot;
    /**
     * Ids of questions that hold an answer, in the order they were first answered. onAnswer adds
     * and removes entries alongside userAnswers, and initHistoryAnswers fills it from a restored
     * record.
     */
    public ArrayList<String> answeredIds = new ArrayList<>();
    List<NewExamQuestionBean> paperList = new ArrayList<>();
    /**
     * Used only by requestCallback, to parse the generated-paper response. The other paths parse
     * with their own parser instances or receive parsed data from ExamRequest.
     */
    QuestionDataParser dataParser = new QuestionDataParser<>();
    /**
     * buildResultBean appends ids here: an answer whose result flag is -1 goes to wrongIds, one
     * whose flag is 1 goes to rightIds.
     */
    ArrayList<String> wrongIds = new ArrayList<>();
    ArrayList<String> rightIds = new ArrayList<>();
    /**
     * The full question list in display order. Paged loads add to it in place, either in front or
     * at the end, while the other load paths replace it with the freshly parsed list.
     */
    ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions = new ArrayList<>();
    /**
     * Set only after a confirmed cmd 23 submit. updateCurrentAnswerFragment then opens the
     * analysis panel on every page the user visits.
     */
    boolean hasSubmitted = false;
    /**
     * 接受顶部字体大小按钮的接口回调
     */
    TextSizePopup.TextSizeListener textSizeListener = new TextSizePopup.TextSizeListener() {
        @Override
        public void onTextSizeChanged(int newSize) {
            if (newSize == ExamPreferences.getInstance().getTextSize()) {
                return;
            }
            changeTextSize(newSize);
        }

        @Override
        public void onCalculatorClick() {
            new CalculatorDialog().showDialog(getSupportFragmentManager(), "calculatorDialog");
        }
    };
    // 256: 做题模式 257: 查看解析模式
    private int viewMode = 256;
    /**
     * onAnswer keeps only non-empty answers here, while fillAnswersFromQuestions puts one entry
     * per question for stored-record papers. Its size() serves as the answered count for the card,
     * the rest dialog and the submit checks. showQuestions may replace the whole map with a
     * restored one.
     */
    private HashMap<String, UserAnswer> userAnswers = new HashMap<>();
    /**
     * 适配器中的回调方法
     */
    public QuestionPagerAdapter.ItemCallback pagerItemCallback = new QuestionPagerAdapter.ItemCallback() {
        @Override
        public AnswerFragment.AnswerListener getAnswerListener() {
            return answerListener;
        }

        @Override
        public HashMap<String, UserAnswer> getUserAnswers() {
            return userAnswers;
        }

        @Override
        public int getViewMode() {
            return viewMode;
        }
    };
    /**
     * Total time per question id, in the units of doQuestionBar.getClockNowTime, summed over every
     * visit by onQuestionEnd.
     */
    private HashMap<String, Integer> answerTimes = new HashMap<>(); // 做题时间map
    /**
     * Clock reading at the moment a question became active. onQuestionEnd removes the entry once
     * it has used it.
     */
    private HashMap<String, Integer> startTimes = new HashMap<>(); // 启动时间map
    // 是否提交了试卷
    private boolean submitted = false;
    /**
     * Read from the "cmd" extra in initContentView. It selects the loading path, the request
     * parameters, the bar variants and the submit rules throughout the class.
     */
    private int cmd = -1; // cmd命令定义
    /**
     * centerID, chapterID, pointID and pushID come from the intent and are only sent as request
     * parameters. pushID is also the key for comment state when cmd is 23.
     */
    private String centerID = "";
    private String chapterID = "";
    private String pointID = "";
    private String pushID = "";
    private String serialID = "";
    /**
     * True when the caller asks to continue an earlier session. The stored record and the saved
     * paper are then loaded, and the intent's bizCode is kept rather than derived from cmd.
     */
    private boolean isGoing = false;
    /**
     * Copied into the result bean as its free flag.
     */
    private boolean isFree = false;
    /**
     * When true, the saved paper opens in analysis mode. Back then only closes the result card or
     * finishes, and a stored record is read first when isGoing is also true.
     */
    private boolean isOffLine = false;
    /**
     * When true, setupAdapter hides the answer-analysis button on the bar.
     */
    private boolean isShowNoAnswer = false;
    /**
     * When true, requestQuestions leaves pointID out of the parameters even for types that would
     * otherwise send it.
     */
    private boolean isErrorOrStorePoint = false;
    private String bizCode = "";
    private String bizID = "";
    /**
     * Pager index to land on after a paged load. findViews seeds it from initialIndex, and the
     * page listener sets it before each page request.
     */
    private int currentPos = 0;
    /**
     * Paging ranges are 1-based and inclusive, pageSize items per request: 1–25, 26–50 and so on.
     * pageStart and pageEnd bound every page loaded so far.
     */
    private int initialIndex = 1;
    /**
     * pageStart and pageEnd are the first and last indices, counted from 1 and inclusive, covered
     * by all pages requested so far. They are widened before a request and narrowed again by
     * rollbackPage when the request brings nothing.
     */
    private int pageStart = 1;
    private int pageEnd = 25;
    private int pageSize = 25;
    /**
     * Recomputed on every onPageScrolled call, from the position relative to the adapter count.
     */
    private boolean atLastPage = false;
    private boolean atFirstPage = false;
    /**
     * True only while the user is dragging. A programmatic setCurrentItem therefore cannot trigger
     * a page load.
     */
    private boolean isScrolling = false;
    /**
     * Cleared when a page request starts, and set back to true only when a response brings
     * questions. At most one load per direction is therefore pending.
     */
    private boolean canLoadNext = true;
    private boolean canLoadPrev = true;
    /**
     * The most recent ExamRequest. Each new request replaces it, and onDestroy drops the
     * reference.
     */
    private ExamRequest<S> request = null;

    /**
     * Handles the response of the generated-paper POST from requestPaperByType. The parsed first
     * paper is cached, its fields are copied into the activity, and its questions are shown.
     */
    HttpHelper.HttpCallback requestCallback = new HttpHelper.HttpCallback() {
        @Override
        public void onSuccess(String result) {
            // Parsing needs paperViewID. The result replaces paperList even when it is empty or
            // null, which then leads to the error view below.
            paperList = dataParser.parseCreatedPaper(result, paperViewID);
            if (paperList != null && paperList.size() > 0) {
                // 缓存数据
                QuestionCache.save(paperList.get(0));
                if (paperList.get(0) != null && paperList.get(0) != null && paperList.get(0).getPaperShow() != null && paperList.get(0).getPaperShow() != null) {
                    paperTime = paperList.get(0).getPaperShow().getPaperTime();
                }
            }

            if (paperList != null && paperList.size() > 0
                    && paperList.get(0).getPaperShow() != null
                    && paperList.get(0).getPaperShow().getQuestions() != null
                    && paperList.get(0).getPaperShow().getQuestions().size() > 0) {
                if (!StringUtils.isEmpty(paperList.get(0).getPaperShow().getCourseID())) {
                    courseID = paperList.get(0).getPaperShow().getCourseID();
                }

                bizID = paperList.get(0).getPaperShow().getBizID();
                bizCode = paperList.get(0).getPaperShow().getBizCode();
                paperName = paperList.get(0).getPaperShow().getPaperName();
                // The raw response is stored so that a later offline start can reopen this paper
                // through loadSavedPaper, which looks it up by bizID.
                saveTempPaper(eduSubjectID, bizID, result);
                // questions is replaced, not extended: a generated paper always starts a fresh
                // list.
                questions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>) paperList.get(0).getPaperShow().getQuestions();
                if (questions != null && questions.size() != 0) {
                    showQuestions(questions);
                } else {
                    showError(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
                }
            } else {
                showError(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
            }
        }

        @Override
        public void onFailure(String reason) {
            showError(getResources().getString(R.string.newexam_request_defeat), true);
        }
    };

    /**
     * Relays taps on the top bar to activity methods. The timer-update and mistake-record hooks do
     * nothing here.
     */
    DoQuestionBar.DoQuestionBarCallback barCallback = new DoQuestionBar.DoQuestionBarCallback() {
        @Override
        public void onBackClick() {
            NewExamDoQuestionActivity.this.onBackPressed();
        }

        @Override
        public void onClockClick() {
            NewExamDoQuestionActivity.this.showRestDialog();
        }

        @Override
        public void onAnswerCardClick() {
            NewExamDoQuestionActivity.this.onFooterClick();
        }

        // Button code 1 goes through confirmSubmit's checks and dialogs, while code 2 skips to
        // doSubmit.
        @Override
        public void onSubmitRequested(boolean timeIsUpByAuto) {
            // At the countdown's end (timeIsUpByAuto true) the paper goes in without asking.
            NewExamDoQuestionActivity.this.submitPaper(timeIsUpByAuto ? 2 : 1);
        }

        @Override
        public void onMoreClick() {
            NewExamDoQuestionActivity.this.showPopup(doQuestionBar);
        }

        @Override
        public void onAnalysisClick() {
            // Passing false hides the analysis panel of the current answer fragment.
            NewExamDoQuestionActivity.this.setAnswerPanelState(false);
        }

        @Override
        public void onTimerUpdate(long time) {
        }

        @Override
        public void onMistakeRecordClick() {
        }
    };

    /**
     * Relays taps on the per-question bar: collect, ask, delete or cancel-favorite action. The
     * comment and rating hooks are empty.
     */
    private CurrentQuestionBar.CurrentQuestionBarCallback currentBarCallback = new CurrentQuestionBar.CurrentQuestionBarCallback() {
        @Override
        public void onCollectClick() {
            NewExamDoQuestionActivity.this.onCollectClick();
        }

        @Override
        public void onAskClick() {
            // Asking needs a network connection and a subject id before the board lookup is sent.
            // Each missing condition shows its own toast.
            if (NetworkUtil.isConnected(NewExamDoQuestionActivity.this)) {
                if (!StringUtils.isEmpty(eduSubjectID)) {
                    NewExamDoQuestionActivity.this.requestBoard(eduSubjectID);
                } else {
                    ToastUtil.show(context, "跳转到答疑失败");
                }
            } else {
                ToastUtil.show(NewExamDoQuestionActivity.this, R.string.no_net);
            }
        }

        @Override
        public void onActionClick() {
            // The action button means "delete from wrong questions" for wrong-question types and
            // "cancel favorite" for favorite types. Any other type, or a missing current question,
            // does nothing.
            NewExamQuestionBean.PaperShowBean.QuestionsBean question = NewExamDoQuestionActivity.this.currentQuestion();
            if (QuestionTypes.isWrongQuestionType(cmd) && question != null) {
                NewExamDoQuestionActivity.this.showDeleteWrongDialog(context, question);
            } else if (QuestionTypes.isFavoriteQuestionType(cmd) && question != null) {
                NewExamDoQuestionActivity.this.showFavDialog(context, question);
            }
        }

        @Override
        public void onCommentClick() {
        }

        @Override
        public void onPjClick() {
        }
    };

    /**
     * Backs the answering-mode answer card. Counts come from userAnswers and questionIds, and
     * submitting from the card asks for confirmation, using button code 1.
     */
    AnswerCardPanelFragment.PanelCallback answerCardCallback = new AnswerCardPanelFragment.PanelCallback() {
        @Override
        public void onItemClick(int position) {
            // The card is closed first, so that the pager move happens with the panel gone.
            close();
            viewPager.setCurrentItem(position);
        }

        @Override
        public boolean close() {
            // This card is removed rather than hidden, so showAnswerCard creates a fresh fragment
            // each time.
            NewExamDoQuestionActivity.this.removeFragment(AnswerCardPanelFragment.class);
            return true;
        }

        @Override
        public AnswerCardModel.CardItem getCardItem(int position) {
            return NewExamDoQuestionActivity.this.answerCardItem(position);
        }

        @Override
        public void onSubmit() {
            close();
            NewExamDoQuestionActivity.this.submitPaper(1);
        }

        @Override
        public QuesPart[] getQuesParts() {
            return NewExamDoQuestionActivity.this.getQuesParts();
        }

        @Override
        public int getDoneCount() {
            return userAnswers.size();
        }

        @Override
        public int getUndoneCount() {
            // Undone count is the total ids minus the answered entries. For example, 30 ids and 12
            // answers give 18.
            return questionIds.size() - userAnswers.size();
        }

        @Override
        public void onOpen() {
        }
    };

    /**
     * Receives events from the answer fragments. It updates userAnswers and answeredIds, tracks
     * per-question timing, and serves question data looked up by id.
     */
    public AnswerFragment.AnswerListener answerListener = new AnswerFragment.AnswerListener() {
        @Override
        public void onAnswer(UserAnswer answer, boolean goNext) {
            // An answer that QuestionUtils reports as empty clears the question from both
            // collections, so clearing a choice counts the question as undone again.
            if (QuestionUtils.isAnswerEmpty(answer)) {
                userAnswers.remove(answer.getQuestionId());
                answeredIds.remove(answer.getQuestionId());
                currentAnswerFragment().updateAnswer(answer);
            } else {
                userAnswers.put(answer.getQuestionId(), answer);
                if (!answeredIds.contains(answer.getQuestionId())) {
                    answeredIds.add(answer.getQuestionId());
                }
                currentAnswerFragment().updateAnswer(answer);
            }
            // goNext moves to the next page, or opens the answer card when the current page is the
            // last one.
            if (goNext) {
                goNextQuestion();
            }
        }

        @Override
        public void onQuestionStart(String questionId) {
            // The bar's clock value is stored per question and paired with the reading taken in
            // onQuestionEnd.
            startTimes.put(questionId, (int) doQuestionBar.getClockNowTime());
        }

        @Override
        public void onQuestionEnd(String questionId) {
            // Without a start entry, 0 is used as the start time. Math.abs keeps the duration
            // positive whichever way the clock runs, and a zero duration counts as 1. For example,
            // a start of 100 and a current reading of 130 add 30 to any earlier total.
            int startTime = startTimes.get(questionId) == null ? 0 : startTimes.get(questionId);
            startTimes.remove(questionId);
            int duration = (int) Math.abs(doQuestionBar.getClockNowTime() - startTime);
            int spend = duration == 0 ? 1 : duration;
            int total = (answerTimes.get(questionId) != null ? answerTimes.get(questionId) : 0) + spend;
            // Values of 0 or below are never stored.
            if (total > 0) {
                answerTimes.put(questionId, total);
            }
        }

        @Override
        public HashMap<String, Integer> getQuestionOrderMap() {
            return questionOrderMap;
        }

        @Override
        public NewExamQuestionBean.PaperShowBean.QuestionsBean getQuestion(String questionId) {
            // These lookups return null until showQuestions has built the maps.
            return questionMap == null ? null : questionMap.get(questionId);
        }

        @Override
        public UserAnswer getUserAnswer(String questionId) {
            return userAnswers == null ? null : userAnswers.get(questionId);
        }

        @Override
        public QuestionArray getQuestionArray(String questionId) {
            return questionArrays == null ? null : QuestionUtils.getQuestionArray(questionArrays, questionId);
        }

        @Override
        public void onRefresh() {
            if (pagerAdapter != null) {
                // Only the current page is refreshed, not the whole adapter.
                pagerAdapter.refreshItem(currentIndex());
            }
        }
    };

    /**
     * Backs the result card shown in analysis mode. Item taps and the wrong/all switches move the
     * pager through scrollToQuestion filters, and the result bean is rebuilt on each request.
     */
    AnswerCardFragment.CardCallback resultCardCallback = new AnswerCardFragment.CardCallback() {
        @Override
        public void onItemClick(int position) {
            close();
            // The adapter is told the target position before the filter runs, so the page matching
            // "position" is the one shown after filtering.
            pagerAdapter.setCurrentPosition(position);
            NewExamDoQuestionActivity.this.scrollToQuestion("ALL_QUES", position);
        }

        @Override
        public boolean close() {
            NewExamDoQuestionActivity.this.hideFragment(AnswerCardFragment.class);
            return true;
        }

        @Override
        public AnswerCardModel.CardItem getCardItem(int position) {
            return NewExamDoQuestionActivity.this.answerCardResultItem(position);
        }

        @Override
        public QuesPart[] getQuesParts() {
            return NewExamDoQuestionActivity.this.getQuesParts();
        }

        @Override
        public void showWrongQuestions() {
            close();
            // "MIS_QUES" and "ALL_QUES" are the filter keys given to FilterableViewPager. The
            // first filtered page, index 0, is shown.
            NewExamDoQuestionActivity.this.scrollToQuestion("MIS_QUES", 0);
        }

        @Override
        public void showAllQuestions() {
            close();
            NewExamDoQuestionActivity.this.scrollToQuestion("ALL_QUES", 0);
        }

        @Override
        public NewExamResultBean getResultBean() {
            return NewExamDoQuestionActivity.this.buildResultBean(questionIds, userAnswers, questions);
        }

        @Override
        public void onFinish() {
            NewExamDoQuestionActivity.this.finish();
        }

        @Override
        public int getCmd() {
            return cmd;
        }

        @Override
        public String getBoardId() {
            return NewExamDoQuestionActivity.this.getBoardId();
        }

        @Override
        public void onOpen() {
        }

        @Override
        public boolean canAnalyze() {
            return true;
        }
    };

    /**
     * cmd and typeFrom are read here, before the layout is set, and a missing extra gives 0.
     */
    @Override
    protected void initContentView() {
        cmd = getIntent().getIntExtra("cmd", 0);
        typeFrom = getIntent().getIntExtra("typefrom", 0);
        setContentView(R.layout.newexam_activity_do_question);
    }

    /**
     * Copies the launch extras into fields. A SelfExamBean extra overrides courseID and supplies
     * the point, type and count lists that cmd 1 sends when generating a paper.
     */
    @Override
    protected void initData() {
        // A missing "index" extra gives 0 here, which replaces the field's default of 1.
        initialIndex = getIntent().getIntExtra("index", 0);
        courseID = getIntent().getStringExtra("courseID");
        eduSubjectID = getIntent().getStringExtra("eduSubjectID");
        centerID = getIntent().getStringExtra("centerID");
        chapterID = getIntent().getStringExtra("chapterID");
        pointID = getIntent().getStringExtra("pointID");
        paperViewID = getIntent().getStringExtra("paperViewID");
        quesCode = getIntent().getStringExtra("quesCode");
        isGoing = getIntent().getBooleanExtra("isGoing", false); // 是否是继续做题
        isShowNoAnswer = getIntent().getBooleanExtra("isShowNoAnswer", false);
        isFree = getIntent().getBooleanExtra("isFree", false);
        isOffLine = getIntent().getBooleanExtra("isOffLine", false);
        isErrorOrStorePoint = getIntent().getBooleanExtra("isErrorOrStorePoint", false);
        bizID = getIntent().getStringExtra("bizID");
        serialID = getIntent().getStringExtra("serialID");
        pushID = getIntent().getStringExtra("pushID");
        bizCode = getIntent().getStringExtra("bizCode");
        recordTitle = getIntent().getStringExtra("recordTitle");
        recordSubTitle = getIntent().getStringExtra("recordSubTitle");
        title = getIntent().getStringExtra("title");
        spendTime = getIntent().getStringExtra("spendTime");

        SelfExamBean self = (SelfExamBean) getIntent().getSerializableExtra("self");
        if (self != null) {
            pointStr = self.getPointStr();
            quesTypes = self.getQuestionTypes();
            quesNum = self.getQuestionNum();
            courseID = self.getCourseID();
        }
        // A fresh session takes bizCode from cmd, while a continued one keeps the value stored
        // with the earlier paper. questionTag therefore matches the key that saveRecord used.
        if (!isGoing) {
            bizCode = RequestFactory.getBizCode(cmd);
        }
        // questionTag keys the stored answer records. saveAndExit and saveRecord compute it again
        // because loading can change bizCode and bizID.
        questionTag = RequestFactory.getQuestionTag(cmd, bizCode, bizID, eduSubjectID, paperViewID);
    }

    /**
     * Binds the views and adapts them to cmd. Detail types start in analysis mode with a plain
     * title bar and a page range derived from initialIndex.
     */
    @Override
    protected void findViews() {
        errorContainer = findViewById(R.id.rl_error_container);
        questionRoot = findViewById(R.id.question_root);
        doQuestionBar = findViewById(R.id.do_question_bar);
        titleView = findViewById(R.id.do_ques_title_view);
        currentQuestionBar = findViewById(R.id.current_ques_bar);
        viewPager = findViewById(R.id.question_viewpager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        doQuestionBar.setDoQuestionMode(true);
        doQuestionBar.setCanClickForBtn(true);
        questionIcon = questionRoot.findViewById(R.id.iv_question_icon);
        copyrightText = questionRoot.findViewById(R.id.tv_copyright);
        // 只有这两种类型显示版权信息
        if (cmd == 5 || cmd == 23) {
            copyrightText.setVisibility(View.VISIBLE);
            copyrightText.setText("示例大数据 提供");
        } else {
            copyrightText.setVisibility(View.GONE);
        }

        RequestFactory.setQuestionIcon(cmd, questionIcon);
        // 做错题、收藏题的特殊处理
        if (QuestionTypes.isDetailType(cmd)) {
            // Detail types replace the answering bar with a title view and stop the timer. They
            // also enter analysis mode before any data is loaded.
            doQuestionBar.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            if (titleView != null) {
                titleView.getLeftButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                titleView.setTitle("详情");
                titleView.getRightButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopup(titleView);
                    }
                });
            }
            doQuestionBar.stopTimer();
            viewMode = 257;
            doQuestionBar.setDoQuestionMode(false);
            currentQuestionBar.setErrorStoreSolutionMode(QuestionTypes.isWrongQuestionType(cmd));
            // The first page is the one containing initialIndex. With initialIndex 30 and pageSize
            // 25, currentPos is 5, pageStart is 26 and pageEnd is 50.
            currentPos = initialIndex % pageSize;
            pageStart = initialIndex - currentPos + 1;
            pageEnd = pageStart + pageSize - 1;
        }
        if (cmd == 23) {
            doQuestionBar.setDoquestionForPushShow(cmd);
            currentQuestionBar.setPjShow(cmd);
        }

        // PagerSetup configures the pager according to cmd.
        PagerSetup.setup(cmd, viewPager);
    }

    @Override
    protected void setListeners() {
        doQuestionBar.setDoQuestionBarCallback(barCallback);
        currentQuestionBar.setCurrentQuestionBarCallback(currentBarCallback);
    }

    /**
     * Chooses where the questions come from. It runs at startup and again from the error view's
     * retry button, and every path ends in showQuestions or showError.
     */
    @Override
    protected void loadData() {
        loadingView.show();
        doQuestionBar.setCanClickForBtn(true);
        // A fresh start of a paper-count type discards any stored answer record under questionTag,
        // so that old answers are not restored.
        if (QuestionTypes.isPaperCountType(cmd) && !isGoing) {
            ExamRecordStore.deleteRecord(questionTag);
            ExamRecordStore.deleteRecordDetail(questionTag);
        }

        if (NetworkUtil.isConnected(this)) {
            // Continuing, and cmd 22, read the stored record first. showQuestions can then merge
            // its answers when the saved paper loads.
            if (isGoing) {
                loadRecord();
                loadSavedPaper();
            } else {
                if (cmd == 22) {
                    loadRecord();
                    loadSavedPaper();
                } else if (QuestionTypes.isCreatePaperType(cmd)) {
                    requestPaperByType(cmd);
                } else if (QuestionTypes.isDirectPaperType(cmd)) {
                    requestPaperByCmd(cmd);
                } else if (QuestionTypes.isDetailType(cmd) || QuestionTypes.isUnpagedType(cmd) || QuestionTypes.isUnpagedNoPointType(cmd)) {
                    // The initial range request passes fromType 0, so a failure does not change
                    // the page range.
                    requestQuestions(pageStart, pageEnd, 0);
                } else if (cmd == 15) {
                    loadRecordQuestions();
                }
            }
        } else {
            // Offline, only cmd 7, isOffLine, cmd 22 and cmd 15 can open a paper, and they all use
            // the saved copy. Any other cmd shows the no-network error with retry.
            if (cmd == 7 || isOffLine) {
                if (isGoing) {
                    loadRecord();
                }
                loadSavedPaper();
            } else if (cmd == 22) {
                loadSavedPaper();
            } else if (cmd == 15) {
                loadSavedPaper();
            } else {
                showError(getResources().getString(R.string.newexam_no_net_data), true);
            }
        }
    }

    /**
     * Reopens a paper stored by saveTempPaper for the current user and subject. cmd 7 looks it up
     * by paperViewID, and every other cmd looks it up by bizID.
     */
    public void loadSavedPaper() {
        String uid = AccountManager.getUid();
        String json;
        if (cmd == 7) {
            json = ExamRecordStore.getPaperByViewId(uid, eduSubjectID, paperViewID);
        } else {
            json = ExamRecordStore.getPaperByBizId(uid, eduSubjectID, bizID);
        }

        // Invalid or missing JSON leads to the error view below, through a null or empty list.
        paperList = new QuestionDataParser<NewExamQuestionBean>().parsePaper(json);

        if (paperList != null && paperList.size() > 0 && paperList.get(0) != null && paperList.get(0).getPaperShow() != null
                && paperList.get(0).getPaperShow().getQuestions() != null && paperList.get(0).getPaperShow().getQuestions().size() > 0) {
            courseID = paperList.get(0).getPaperShow().getCourseID();
            bizID = paperList.get(0).getPaperShow().getBizID();
            bizCode = paperList.get(0).getPaperShow().getBizCode();
            paperName = paperList.get(0).getPaperShow().getPaperName();
            questions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>) paperList.get(0).getPaperShow().getQuestions();
            if (questions != null && questions.size() > 0) {
                showQuestions(questions);
            } else {
                showError(getResources().getString(R.string.newexam_no_data_for_create_ques), true);
            }
        } else {
            showError(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
        }
    }

    /**
     * 已存试卷
     */
    public void loadRecordQuestions() {
        // Loads a stored-record paper for cmd 15. The stored user answers are copied into
        // userAnswers before display, and setupAdapter opens cmd 15 in analysis mode.
        request = new ExamRequest<>(ApiType.GET_RECORDSPAPERQUES, new RequestCallback<S>() {
            @Override
            public void onResult(RequestResult<S> responseData) {
                if (!responseData.isSuccess()) {
                    showError(getResources().getString(R.string.newexam_request_defeat), true);
                    return;
                }
                paperList = (List<NewExamQuestionBean>) responseData.getData();
                if (paperList != null && paperList.size() > 0 && paperList.get(0) != null && paperList.get(0).getPaperShow() != null
                        && paperList.get(0).getPaperShow().getQuestions() != null && paperList.get(0).getPaperShow().getQuestions().size() > 0) {
                    questions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>) paperList.get(0).getPaperShow().getQuestions();
                    fillAnswersFromQuestions(questions);
                    if (questions != null && questions.size() != 0) {
                        showQuestions(questions);
                    } else {
                        showError(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
                    }
                } else {
                    showError(getResources().getString(R.string.newexam_no_data_for_create_ques), true);
                }
            }
        });
        // Parameters are cleared before they are added, so no values are left over from an earlier
        // use of the params object.
        request.getParams().getMap().clear();
        request.getParams().addParam("bizID", bizID);
        request.getParams().addParam("serialID", serialID);
        request.getParams().addParam("paperViewID", paperViewID);
        request.getParams().addParam("eduSubjectID", eduSubjectID);
        request.send();
    }

    /**
     * Undoes the range shift made before a page request that returned nothing usable. fromType 1
     * (next page) moves the range's end back by pageSize and 2 (previous page) moves its start
     * forward; 0 (initial load) leaves it as it is.
     */
    private void rollbackPage(int fromType) {
        // Example: a next-page request for 26–50 that brings nothing turns pageEnd from 50 back to
        // 25, and a previous-page request for 1–25 turns pageStart from 1 back to 26.
        if (1 == fromType) {
            pageEnd = pageEnd - pageSize;
        } else if (2 == fromType) {
            pageStart = pageStart + pageSize;
        }
    }

    /**
     * 获取分页、继续做题  题目
     *
     * @param startIndex 开始index
     * @param endIndex   结束的index
     * @param fromType   0 : 初始化 1 : 加载下一页 2 : 加载上一页
     */
    public void requestQuestions(final int startIndex, final int endIndex, final int fromType) {
        Logger.debug("NewExamDoQuestionActivity", "==startIndex=>" + startIndex + "=endIndex==>" + endIndex + "=fromType=>" + fromType);
        ApiType config = RequestFactory.getApiConfig(cmd);
        request = new ExamRequest<>(config, new RequestCallback<S>() {
            @Override
            public void onResult(RequestResult<S> responseData) {
                // On failure the range shift is undone and, with questions already on screen, only
                // a toast is shown, as decided by showPageMessage.
                if (!responseData.isSuccess()) {
                    rollbackPage(fromType);
                    showPageMessage(getResources().getString(R.string.newexam_no_more_data), startIndex, true);
                    return;
                }
                paperList = (List<NewExamQuestionBean>) responseData.getData();
                if (paperList != null && paperList.size() > 0 && paperList.get(0) != null && paperList.get(0).getPaperShow() != null
                        && paperList.get(0).getPaperShow().getQuestions() != null && paperList.get(0).getPaperShow().getQuestions().size() > 0) {

                    if (!StringUtils.isEmpty(paperList.get(0).getPaperShow().getCourseID())) {
                        courseID = paperList.get(0).getPaperShow().getCourseID();
                    }
                    paperName = paperList.get(0).getPaperShow().getPaperName();
                    bizID = paperList.get(0).getPaperShow().getBizID();
                    bizCode = paperList.get(0).getPaperShow().getBizCode();

                    // Previous-page loads start at index 0, where atFirstPage is true, so their
                    // questions go in front. All other loads append.
                    if (atFirstPage) {
                        questions.addAll(0, paperList.get(0).getPaperShow().getQuestions());
                    } else {
                        questions.addAll(paperList.get(0).getPaperShow().getQuestions());
                    }

                    if (paperList.get(0).getPaperShow().getQuestions() == null
                            || paperList.get(0).getPaperShow().getQuestions().size() == 0) {
                        rollbackPage(fromType);
                    }
                    // Both directions are reopened once a response brings questions, including a
                    // response that followed a load in the other direction.
                    canLoadNext = true;
                    canLoadPrev = true;
                    if (CollectionUtil.isEmpty(questions)) {
                        showPageMessage(getResources().getString(R.string.newexam_no_data_for_create_ques)
                                , startIndex, false);
                        rollbackPage(fromType);
                    } else {
                        // The whole accumulated list is shown again, and setupAdapter keeps the
                        // position through currentPos.
                        showQuestions(questions);
                    }
                } else if (!CollectionUtil.isEmpty(questions)) {
                    showPageMessage(getResources().getString(R.string.newexam_no_more_data), startIndex, false);
                    rollbackPage(fromType);
                } else {
                    showPageMessage(getResources().getString(R.string.newexam_no_data_for_create_ques), startIndex, false);
                    rollbackPage(fromType);
                }
            }
        });
        request.getParams().getMap().clear();
        request.getParams().addParam("bizCode", bizCode);
        // Paged types send only the range. The other types also send chapterID, and pointID unless
        // isErrorOrStorePoint is set or the type is an unpaged no-point type.
        if (!QuestionTypes.isPagedType(cmd)) {
            request.getParams().addParam("chapterID", chapterID);
            if (!isErrorOrStorePoint && !QuestionTypes.isUnpagedNoPointType(cmd)) {
                request.getParams().addParam("pointID", pointID);
            }
        }

        request.getParams().addParam("eduSubjectID", eduSubjectID);
        request.getParams().addParam("courseID", courseID);
        request.getParams().addParam("typeID", "1");
        // Unpaged types get all their questions in one response, so no range is sent.
        if (!QuestionTypes.isUnpagedType(cmd) && !QuestionTypes.isUnpagedNoPointType(cmd)) {
            request.getParams().addParam("startIndex", String.valueOf(startIndex));
            request.getParams().addParam("endIndex", String.valueOf(endIndex));
        }
        request.send();
    }

    private void showPageMessage(String msg, int startIndex, boolean showRetry) {
        // With questions already on screen and a nonzero start, a failed page only shows a toast.
        // Otherwise the full error view replaces the pager, with retry when showRetry is true.
        if (startIndex != 0 && !CollectionUtil.isEmpty(questions)) {
            ToastUtil.show(NewExamDoQuestionActivity.this, msg);
        } else {
            showError(getResources().getString(R.string.newexam_request_defeat), showRetry);
        }
    }

    // 直接获取做题
    public void requestPaperByCmd(final int mCmd) {
        ApiType config = RequestFactory.getApiConfig(mCmd);
        request = new ExamRequest<>(config, new RequestCallback<S>() {
            @Override
            public void onResult(RequestResult<S> responseData) {
                if (!responseData.isSuccess()) {
                    showError(getResources().getString(R.string.newexam_request_defeat), true);
                    return;
                }
                paperList = (List<NewExamQuestionBean>) responseData.getData();

                // paperTime is taken before the questions are checked, so initTimer can later
                // parse it for cmd 4.
                if (paperList != null &&
                        paperList.size() > 0 &&
                        paperList.get(0) != null &&
                        paperList.get(0).getPaperShow() != null) {
                    paperTime = paperList.get(0).getPaperShow().getPaperTime();
                }

                if (paperList != null &&
                        paperList.size() > 0 &&
                        paperList.get(0) != null &&
                        paperList.get(0).getPaperShow() != null &&
                        paperList.get(0).getPaperShow().getQuestions() != null &&
                        paperList.get(0).getPaperShow().getQuestions().size() > 0) {
                    if (!StringUtils.isEmpty(paperList.get(0).getPaperShow().getCourseID())) {
                        courseID = paperList.get(0).getPaperShow().getCourseID();
                    }
                    bizCode = paperList.get(0).getPaperShow().getBizCode();
                    bizID = paperList.get(0).getPaperShow().getBizID();
                    paperName = paperList.get(0).getPaperShow().getPaperName();
                    questions = (ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean>) paperList.get(0).getPaperShow().getQuestions();
                    if (questions != null && questions.size() > 0) {
                        showQuestions(questions);
                    } else {
                        showError(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
                    }
                } else {
                    showError(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
                }
            }
        });
        request.getParams().getMap().clear();
        request.getParams().addParam("bizCode", bizCode);
        request.getParams().addParam("courseID", courseID);
        request.getParams().addParam("eduSubjectID", eduSubjectID);
        request.getParams().addParam("typeID", "1");
        if (!AccountManager.isVip()) {
            request.getParams().addParam("isTry", "1");
        }
        request.getParams().addParam("questionTag", questionTag);
        request.send();
    }

    // 从Http获取请求试卷
    public void requestPaperByType(int cmd) {
        HttpHelper.sendRequest(Request.Method.POST, Config.getInstance().getProperties().getProperty("courseapi") +
                Config.getInstance().getProperties().getProperty("CREATE"), buildRequestParams(cmd), requestCallback);
    }

    /**
     * The pkey digest is built from userId, bizCode, courseID, app version, the literal "1", time,
     * organID and the configured key, joined in that order. The same time string is then sent as
     * the time parameter, so both come from the one call.
     */
    public HashMap<String, String> buildRequestParams(int mCmd) {
        HashMap<String, String> params = new HashMap<String, String>();
        String time = DateUtil.format(new Date());
        String appVersion = AppUtil.getVersionName(AppContext.getContext());
        String userId = AccountManager.getUid();
        String ltime = ExamPreferences.getInstance().getLtime();
        String organID = ExamPreferences.getInstance().getOrganId();
        String personKey = Config.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String key = DigestUtil.digest(userId + bizCode + courseID + appVersion + "1" + time + organID + personKey);
        params.put("bizCode", bizCode);
        params.put("chapterID", chapterID);
        // pointID is sent only when it is non-empty. The other fields are put in even when null.
        if (!StringUtils.isEmpty(pointID)) {
            params.put("pointID", pointID);
        }
        if (mCmd == 23) {
            params.put("pushID", pushID);
        }
        // Center-paper types and cmd 24 also send paperViewID. cmd 1 sends the self-selected point
        // list, question types and count, and cmd 23 sends pushID.
        if (QuestionTypes.isCenterPaperType(mCmd)) {
            params.put("paperViewID", paperViewID);
            params.put("centerID", centerID);
        }
        if (mCmd == 24) {
            params.put("paperViewID", paperViewID);
        }
        if (mCmd == 1) {
            params.put("pointList", pointStr);
            params.put("quesViewTypeList", quesTypes);
            params.put("num", quesNum);
        }
        params.put("courseID", courseID);
        params.put("eduSubjectID", eduSubjectID);
        params.put("ltime", ltime);
        params.put("pkey", key);
        params.put("platformSource", "1");
        params.put("time", time);
        params.put("title", title);
        params.put("userID", userId);
        params.put("version", appVersion);
        params.put("questionTag", questionTag);
        return params;
    }

    /**
     * Stores the raw response so loadSavedPaper can reopen the paper offline. Empty JSON or an
     * empty subject id is skipped, and storage errors are only logged.
     */
    private void saveTempPaper(String subjectId, String bizID, String jsonStr) {
        try {
            if (TextUtils.isEmpty(jsonStr) || subjectId == null || subjectId.length() == 0) {
                return;
            }
            Logger.info("NewExamDoQuestionActivity", "==BB=存储试卷成功=== ");
            ExamRecordStore.savePaper(AccountManager.getUid(), subjectId, bizID, paperViewID, "" + jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after every successful load, including each page load, with the whole current list.
     * It rebuilds the maps and ids each time, while the adapter is created only by the first
     * setupAdapter call.
     */
    public void showQuestions(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        loadingView.hide();
        doQuestionBar.setCanClickForBtn(true);
        errorContainer.setVisibility(View.GONE);
        // 添加做题数计数器
        if (!StringUtils.isEmpty(paperViewID) && QuestionTypes.isPaperCountType(cmd)) {
            // The paper's counter row is created only when it is missing. Store errors are printed
            // and do not stop the display.
            try {
                if (!PaperStateStore.exists(paperViewID)) {
                    PaperStateStore.create(paperViewID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Part-name-only types group questions by part name alone, and every other type uses the
        // full part arrays that include the part index.
        if (QuestionTypes.isPartNameOnly(cmd)) {
            questionArrays = QuestionUtils.buildPartQuestionArrays(questions);
        } else {
            questionArrays = QuestionUtils.buildQuestionArrays(questions);
        }

        for (NewExamQuestionBean.PaperShowBean.QuestionsBean question : questions) {
            if (!StringUtils.isEmpty(question.getScore())) {
                totalScore += Float.parseFloat(question.getScore());
            }
        }

        questionMap = QuestionUtils.buildQuestionMap(questions);
        questionOrderMap = QuestionUtils.buildOrderMap(questions);
        // With an empty list, questionIds keeps its earlier value.
        if (questions != null && questions.size() > 0) {
            questionIds = QuestionUtils.getQuestionIds(questions);
        }
        // A restored record replaces the answer map and rebuilds answeredIds from it before the
        // adapter is set up.
        if (recordHistory != null) {
            userAnswers = recordHistory.getUserAnswerHashMap();
            initHistoryAnswers();
        }
        setupAdapter(questionIds);
    }

    /**
     * 测评考试触发计时器
     */
    private void startExamTimer(final int useMinutes) {
        if (cmd == 4 && useMinutes != 0) {
            StartExamDialog startExamDialog = new StartExamDialog();
            startExamDialog.setMinutes(useMinutes);
            startExamDialog.showDialog(getSupportFragmentManager(), "startExamDialog");
            startExamDialog.setCallback(new StartExamDialog.TimerCallback() {
                @Override
                public void onStart() {
                    doQuestionBar.startPaperTimer(useMinutes * 60);
                }
            });
        }
    }

    /**
     * 初始化答案，给答过题的加到已答的集合中
     */
    private void initHistoryAnswers() {
        if (questionIds == null)
            return;
        if (answeredIds == null)
            answeredIds = new ArrayList<String>();
        for (String id : questionIds) {
            if (userAnswers.containsKey(id)) {
                answeredIds.add(id);
            }
        }
    }

    /**
     * Stops the clock and switches to viewMode 257. The question icon is then set again for cmd.
     */
    private void switchToAnalysisMode() {
        doQuestionBar.stopTimer();
        viewMode = 257;
        doQuestionBar.setDoQuestionMode(false);
        RequestFactory.setQuestionIcon(cmd, questionIcon);
    }

    /**
     * The first call creates the adapter, picks the mode, restores a saved position and starts the
     * clock. Later calls swap in the new id list and keep the current page. Paged types then move
     * to currentPos, and onPageChanged refreshes the bars.
     */
    public void setupAdapter(ArrayList<String> qIds) {
        int index;
        // The clock and the page listener are set up on the first call only, and a restored
        // record keeps its clock.
        boolean firstSetup = pagerAdapter == null;
        // restored is true when a record set the clock, so initTimer does not start it a second
        // time.
        boolean restored = false;
        if (pagerAdapter == null) {
            // cmd 15 and offline sessions open in analysis mode, and everything else starts in
            // answering mode.
            if (cmd != 15 && !isOffLine) {
                doQuestionBar.setDoQuestionMode(true);
            } else {
                switchToAnalysisMode();
            }
            pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), qIds,
                    viewMode, pagerItemCallback, cmd, QuestionTypes.isDetailType(cmd), courseID, eduSubjectID);

            viewPager.setAdapter(pagerAdapter);
            index = 0;
            // A restored record applies only in answering mode. It starts the clock at the saved
            // spent time and opens the page the user left.
            if (viewMode == 256 && recordHistory != null) {
                restored = true;
                if (cmd == 4) { // 测评考试
                    // saveRecord keeps the bar's spent time in seconds, so it is passed on as it is.
                    doQuestionBar.startTimer(Integer.valueOf(recordHistory.getLeaveUseTime())); // 秒
                    viewPager.setCurrentItem(recordHistory.getLeaveIndex());
                    index = recordHistory.getLeaveIndex(); // 跳转至上次离开时浏览到的位置
                } else {
                    doQuestionBar.startTimer(recordHistory.getLeaveUseTime()); // 秒
                    viewPager.setCurrentItem(recordHistory.getLeaveIndex());
                    index = recordHistory.getLeaveIndex(); // 跳转至上次离开时浏览到的位置
                }
            }
        } else {
            // The adapter keeps the current pager index as its position, so the page in view stays
            // put after the list changes.
            pagerAdapter.setQuestionIds(qIds);
            pagerAdapter.setCurrentPosition(currentIndex());
            pagerAdapter.notifyDataSetChanged();
            index = currentIndex(); // 加载完之后定位到原来的位置
        }
        // After a paged load, the stored target index is clamped to the last page. For example, a
        // currentPos of 25 with 20 pages loaded becomes 19.
        if (QuestionTypes.isPagedType(cmd)) {// 加载新数据后定位到原来应该的位置
            Logger.debug("NewExamDoQuestionActivity", "======currentPos==>" + currentPos);
            if (pagerAdapter != null && currentPos > pagerAdapter.getCount() - 1) {
                currentPos = pagerAdapter.getCount() - 1;
            }
            index = currentPos;
            viewPager.setCurrentItem(index);
        }

        // onPageChanged needs at least one id, because it reads the question at the given index.
        if (qIds != null && qIds.size() > 0) {
            onPageChanged(index);
        }
        if (cmd == 23) {
            doQuestionBar.setDoquestionForPushShow(cmd);
            currentQuestionBar.setPjShow(cmd);
        }
        if (isShowNoAnswer) {
            doQuestionBar.setAnswerAnalysisVisibleGone(View.GONE);
        }
        // The listener is added on the first call only, so later adapter refreshes do not stack
        // extra listeners.
        if (firstSetup) {
            // 开始计时
            if (!restored) {
                initTimer();
            }
            addPageListener();
        }
    }

    /**
     * Adds the pager listener that loads further pages when the user drags past either end in a
     * paged type, and that refreshes the bars whenever a page is selected.
     */
    public void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (viewPager != null && viewPager.getAdapter() != null) {
                    atLastPage = position == viewPager.getAdapter().getCount() - 1;
                }
                atFirstPage = position == 0;

                // A load triggers only while the user drags with the page at rest (offset 0) on
                // the last or first page, that is, when pulling beyond the edge.
                if (atLastPage && isScrolling && positionOffsetPixels == 0) {
                    if (canLoadNext) {
                        if (QuestionTypes.isPagedType(cmd)) {
                            canLoadNext = false;
                            ToastUtil.show(NewExamDoQuestionActivity.this, context.getString(R.string.newexam_auto_load_next_page));
                            // Loading the next page appends its questions, so the question now at
                            // the end keeps its index. With 1–25 loaded the pager stays on index
                            // 24, and 26–50 is requested.
                            currentPos = position;
                            pageEnd = pageEnd + pageSize;
                            requestQuestions(pageEnd - pageSize + 1, pageEnd, 1);
                        }
                    }
                } else if (atFirstPage && isScrolling && positionOffsetPixels == 0) {
                    if (canLoadPrev) {
                        if (QuestionTypes.isPagedType(cmd)) {
                            canLoadPrev = false;
                            // A pageStart of 1 means the first range is already loaded, so only a
                            // toast is shown. canLoadPrev stays cleared until a later load brings
                            // questions.
                            if (pageStart != 1) {
                                ToastUtil.show(NewExamDoQuestionActivity.this, "加载新数据");
                                // Loading the previous page puts its questions in front
                                // (atFirstPage is true here), so the question the user was on
                                // shifts by one page. With 26–50 loaded it lands on index 25, and
                                // 1–25 is requested.
                                currentPos = pageSize;
                                pageStart = pageStart - pageSize;
                                requestQuestions(pageStart, pageStart + pageSize - 1, 2);
                            } else {
                                ToastUtil.show(NewExamDoQuestionActivity.this, "已经是第一页");
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the dragging state counts. Settling and idle both clear the flag.
                isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
    }

    /**
     * cmd 4 counts down from the paper's time in minutes. If paperTime is null or not a number,
     * the parse error is caught and no timer starts. Every other cmd starts the bar's own point
     * timer.
     */
    private void initTimer() {
        if (cmd == 4) {
            try {
                startExamTimer(Integer.parseInt(paperTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            doQuestionBar.startPointTimer();
        }
    }

    /**
     * The page change is posted to the pager, so it runs after the answer callback has returned.
     * After the last page the answer card opens instead.
     */
    private void goNextQuestion() {
        final int next = currentIndex() + 1;
        if (pagerAdapter != null && next < pagerAdapter.getCount()) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(next, false);
                }
            });
        } else {
            showAnswerCard();
        }
    }

    /**
     * Returns null before the adapter exists or when the pager index is beyond its count.
     */
    private NewExamQuestionBean.PaperShowBean.QuestionsBean currentQuestion() {
        NewExamQuestionBean.PaperShowBean.QuestionsBean question = null;
        if (pagerAdapter != null && pagerAdapter.getCount() > currentIndex()) {
            question = pagerAdapter.getQuestion(currentIndex());
        }
        return question;
    }

    private int currentIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * The answering mode shows the panel with the submit button, and the analysis mode shows the
     * result card.
     */
    private void onFooterClick() {
        if (viewMode == 256) {
            showAnswerCard();
        } else {
            showPanelFragment();
        }
    }

    // 点击答题卡展示
    private void showAnswerCard() {
        if (getSupportFragmentManager().findFragmentByTag(AnswerCardPanelFragment.class.getSimpleName()) == null) {
            AnswerCardPanelFragment answerCardPanelFragment = new AnswerCardPanelFragment();
            answerCardCallback.bindFragment(answerCardPanelFragment);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.exam_in_from_right, R.anim.exam_out_to_right);
            ft.add(R.id.question_root, answerCardPanelFragment, AnswerCardPanelFragment.class.getSimpleName());
            if (isFinishing()) {
                return;
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 展示结果答题卡
     */
    private void showPanelFragment() {
        AnswerCardFragment answerCardFragment = (AnswerCardFragment) getSupportFragmentManager()
                .findFragmentByTag(AnswerCardFragment.class.getSimpleName());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (answerCardFragment == null) {
            AnswerCardFragment newFragment = new AnswerCardFragment<>();
            resultCardCallback.bindFragment(newFragment);
            ft.setCustomAnimations(R.anim.exam_in_from_right, R.anim.exam_out_to_right);
            ft.add(R.id.question_root, newFragment, AnswerCardFragment.class.getSimpleName());
        } else {
            ft.setCustomAnimations(R.anim.exam_in_from_right, R.anim.exam_out_to_right);
            ft.show(answerCardFragment);
        }
        if (isFinishing()) {
            return;
        }
        ft.commitAllowingStateLoss();
    }

    private boolean isAnswerCardVisible() {
        AnswerCardPanelFragment fragment = (AnswerCardPanelFragment) getSupportFragmentManager()
                .findFragmentByTag(AnswerCardPanelFragment.class.getSimpleName());
        return fragment != null && fragment.isVisible();
    }

    private boolean isPanelVisible() {
        AnswerCardFragment fragment = (AnswerCardFragment) getSupportFragmentManager()
                .findFragmentByTag(AnswerCardFragment.class.getSimpleName());
        return fragment != null && fragment.isVisible();
    }

    /**
     * Hides the fragment tagged with the class's simple name. Removal is used for the answering
     * panel and hiding for the result card.
     */
    private void hideFragment(Class clazz) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(0, R.anim.exam_out_to_right, 0, 0);
        ft.hide(getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName()));
        if (isFinishing()) {
            return;
        }
        ft.commitAllowingStateLoss();
    }

    private void removeFragment(Class clazz) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(0, R.anim.exam_out_to_right, 0, 0);
        ft.remove(getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName()));
        if (isFinishing()) {
            return;
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Needs a user id first. A cmd 23 paper can be submitted once. cmd 2, 21 and 24 also need a
     * login, and otherwise open the login screen.
     */
    private void submitPaper(int button) {
        if (StringUtils.isEmpty(AccountManager.getUid())) {
            ToastUtil.show(this, "您还没有登录,请登录之后再做题交卷");
            return;
        }
        if (cmd == 23 && submitted) {
            ToastUtil.show(this, "试卷已提交");
            return;
        }
        if (cmd == 2 || cmd == 21 || cmd == 24) {
            if (AccountManager.isLogin()) {
                if (1 == button) {
                    confirmSubmit();
                } else {
                    doSubmit();
                }
            } else {
                LoginUtil.startLogin(this, false);
            }
        } else {
            if (1 == button) {
                confirmSubmit();
            } else {
                doSubmit();
            }
        }
    }

    /**
     * 交卷时判断是否完成所有题目
     */
    public void confirmSubmit() {
        if (userAnswers.size() == 0) {
            ToastUtil.show(context, R.string.exam_not_do_question);
            doQuestionBar.resumeTimer();
            return;
        }
        if (userAnswers.size() == questions.size() && cmd != 23) {
            doSubmit();
            return;
        }
        final CommonDialog dialog = new CommonDialog(context);
        if (cmd == 23) {
            dialog.show();
            dialog.setTitleText("提示");
            dialog.showTitleView();
            dialog.setContentText("结果将送大数据分析，越认真的做题越会得到精准的题目推荐。");
        } else {
            dialog.show();
            dialog.setTitleText("提示");
            dialog.showTitleView();
            dialog.setContentText("您还有题目未作答，确认交卷吗？");
        }

        // Left cancels and resumes the clock, and right submits.
        dialog.getHolder().leftButton.setText("取消");
        dialog.getHolder().rightButton.setText("确定");
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQuestionBar.resumeTimer();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
                if (cmd == 23) {
                    // After a cmd 23 submit the analysis panel stays open, and
                    // updateCurrentAnswerFragment reopens it on each page.
                    hasSubmitted = true;
                    setAnswerPanelState(true);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the progress dialog and marks the paper submitted before the upload. The submitted
     * flag therefore stays true even if the post fails.
     */
    private void doSubmit() {
        if (userAnswers.size() == 0) {
            ToastUtil.show(context, R.string.exam_not_do_question);
            return;
        }
        progressDialog = ColorUtils.showProgress(context, progressDialog, getString(R.string.exam_result_loading));
        progressDialog.setCanceledOnTouchOutside(false);
        submitted = true;
        postResult(buildResultBean(questionIds, userAnswers, questions));
    }

    /**
     * Online, the result is posted and the response code decides the outcome: "0" shows the server
     * message, "1" is success, anything else is a failure. Offline, the result is stored locally
     * instead.
     */
    private void postResult(final NewExamResultBean resultBean) {
        // 做完提交结果
        if (NetworkUtil.isConnected(this)) {
            String api = Config.getInstance().getProperties().getProperty("courseapi") +
                    Config.getInstance().getProperties().getProperty("SUBMIT");
            HttpHelper.getRequestQueue().add(HttpHelper.createRequest(Request.Method.POST, api, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    List list = new QuestionDataParser<CommonBean>().parseCommon(response);
                    if (list != null && list.size() > 0 && "0".equals(((CommonBean) list.get(0)).getCode())) {
                        ToastUtil.show(NewExamDoQuestionActivity.this, ((CommonBean) list.get(0)).getMsg());
                    } else if (list != null && list.size() > 0 && "1".equals(((CommonBean) list.get(0)).getCode())) {
                        // 类型23，只弹提交成功，而且不能显示答案
                        if (cmd == 23) {
                            // For cmd 23 success ends here, without the result card or the
                            // analysis mode, so the answers stay hidden.
                            ToastUtil.show(NewExamDoQuestionActivity.this, "智能推题,提交成功");
                            ColorUtils.dismissProgress(progressDialog);
                            return;
                        }
                        // 已做题数+1
                        if (QuestionTypes.isPaperCountType(cmd)) {
                            // The paper's completed count goes up by one, for example from 2 to 3.
                            int count = PaperStateStore.getCount(paperViewID);
                            PaperStateStore.setCount(paperViewID, count + 1);
                        }
                        // 设置结果报告BoardID
                        setBoardId(((CommonBean) list.get(0)).getSerialID());
                        // 显示解析
                        showPanelFragment();
                        // 重置状态
                        switchToAnalysisMode();
                        if (QuestionTypes.isUnDoneRecordType(cmd)) {
                            PaperStateStore.updateState(AccountManager.getUid(), paperViewID, "2");
                        }
                        if (cmd == 16 || QuestionTypes.isPaperCountType(cmd)) {
                            UnDoneRecordStore.markComplete(AccountManager.getUid(), eduSubjectID, paperViewID);
                        }
                    } else {
                        ToastUtil.show(NewExamDoQuestionActivity.this, "提交试卷失败");
                    }
                    // Except for detail and unpaged types, the paper record is saved with status
                    // "1" after every response, whether or not the submit succeeded.
                    if (!QuestionTypes.isDetailType(cmd) && !QuestionTypes.isUnpagedType(cmd)) {
                        PaperRecordStore.savePaperRecord(questions, AccountManager.getUid(), eduSubjectID, paperName, "1",
                                bizCode, bizID, paperViewID, String.valueOf(cmd));
                    }
                    ColorUtils.dismissProgress(progressDialog);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show(NewExamDoQuestionActivity.this, "提交试卷失败");
                    ColorUtils.dismissProgress(progressDialog);
                }
            }, resultBean));
        } else {// 无网络 保存状态
            saveResultLocally(resultBean);
        }
    }

    /**
     * Stores the result bean as JSON with the day's date, and saves the answer record as well. The
     * result card then opens in analysis mode, just as after an online submit. cmd 23 cannot be
     * stored and only reports failure.
     */
    private void saveResultLocally(NewExamResultBean resultBean) {
        if (cmd == 23) {
            // 智能推题，不能保存状态
            ColorUtils.dismissProgress(progressDialog);
            ToastUtil.show(this, "智能推题,提交失败");
            return;
        }
        String jsonString = QuestionUtils.toJson(resultBean);
        Logger.debug("e", "=jsonStr=>" + jsonString);
        String submitTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ResultStore.saveResult(AccountManager.getUid(), resultBean, jsonString, submitTime);

        saveRecord();
        showPanelFragment();
        switchToAnalysisMode();
        ColorUtils.dismissProgress(progressDialog);
    }

    /**
     * Builds the submit payload. Each id in questionIds is matched to its question bean; the
     * user's answer is written onto the bean, and a score is added when the answer text equals the
     * right answer. The right and wrong counts come from each UserAnswer's result flag.
     */
    private NewExamResultBean buildResultBean(ArrayList<String> questionIds, HashMap<String, UserAnswer> userAnswers,
                                              ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        NewExamResultBean resultBean = new NewExamResultBean();
        resultBean.setEduSubjectID(eduSubjectID);
        resultBean.setFree(isFree);
        resultBean.setCmd(String.valueOf(cmd));
        resultBean.setPaperViewID(paperViewID);
        resultBean.setBizCode(bizCode);
        resultBean.setBizID(bizID);
        resultBean.setPaperName(paperName);
        resultBean.setPaperTime("120");
        resultBean.setCourseID(courseID);
        resultBean.setSiteID(1);
        resultBean.setAppFlag("1");
        // 获取时间戳
        String time = DateUtil.format(new Date());
        resultBean.setTime(time);
        resultBean.setCompleteTime(time);
        resultBean.setPlatformSource("1");
        String appVersion = AppUtil.getVersionName(AppContext.getContext());
        resultBean.setVersion(appVersion);
        // The account is loaded again before the id is read, so the payload carries the current
        // user.
        AccountManager.loadUser();
        String uid = AccountManager.getUid();
        resultBean.setUserID(uid);
        resultBean.setLtime(ExamPreferences.getInstance().getLtime());
        String organID = ExamPreferences.getInstance().getOrganId();
        String personKey = Config.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        // Unlike buildRequestParams, this digest leaves out courseID: uid, bizCode, version, "1",
        // time, organID and key.
        resultBean.setPkey(DigestUtil.digest(uid + bizCode + appVersion + "1" + time + organID + personKey));
        resultBean.setCompleteCode("1");
        float totalScore = 0;
        int rightCount = 0;
        int wrongCount = 0;
        float examScore = 0;
        float totalQuestionsScore = 0;
        // Questions whose id is not in questionIds add neither score nor answer, and an unanswered
        // question gets an empty answer string.
        for (String qId : questionIds) {
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getQuestionID().equals(qId)) {
                    if (!StringUtils.isEmpty(questions.get(i).getScore())) {
                        totalQuestionsScore += Float.parseFloat(questions.get(i).getScore());
                    }
                    if (userAnswers != null && userAnswers.get(qId) != null) {
                        questions.get(i).setUserAnswer(userAnswers.get(qId).getUserAnswer());
                        if (questions.get(i).getRightAnswer().equals(userAnswers.get(qId).getUserAnswer())
                                && !StringUtils.isEmpty(questions.get(i).getScore())) {
                            totalScore += Float.parseFloat(questions.get(i).getScore());
                        }
                    } else {
                        questions.get(i).setUserAnswer("");
                    }
                }
            }
            resultBean.setQuestions(questions);
            UserAnswer ua = userAnswers.get(qId);
            if (ua != null) {
                if (ua.getUswerAnswerResult() == 1) {
                    rightCount++;
                    examScore += ua.getUserScore();
                    rightIds.add(qId);
                } else if (ua.getUswerAnswerResult() == -1) {
                    wrongCount++;
                    wrongIds.add(qId);
                }
            }
        }
        resultBean.setTotalScore("" + totalScore);
        resultBean.setCorrectNum(rightCount);
        resultBean.setErrorNum(wrongCount);
        resultBean.setExamScore(examScore);
        // The rate is a percentage rounded to two decimals. For example, 1 right out of 3 gives
        // 33.333…, times 100 rounds to 3333, divided by 100 gives 33.33. With no right answers, no
        // rate is set.
        if (rightCount > 0) {
            resultBean.setRightRate((int) Math
                    .round((rightCount * 100d / questionIds.size()) * 100)
                    / 100d);
        }
        // The bar's clock is used except for cmd 15 and typeFrom 22, which use the intent's
        // spendTime when it is present.
        if (cmd != 15 && typeFrom != 22) {
            resultBean.setSpendTime((int) doQuestionBar.getSpendTime());
        } else if (!StringUtils.isEmpty(spendTime)) {
            resultBean.setSpendTime(Integer.parseInt(spendTime));
        }
        resultBean.setPaperName(paperName);
        resultBean.setDoQuesTotalNum(userAnswers != null ? userAnswers.size() : 0);
        resultBean.setQuesTotalScore(totalQuestionsScore);

        // The totals count the adapter's ids, so questions removed from the pager are not counted.
        int total = pagerAdapter != null && pagerAdapter.getQuestionIds() != null ? pagerAdapter.getQuestionIds().size() : 0;
        resultBean.setCompleteCode("1");
        // The paper name is split on "-": for example, "Unit 3-Practice" gives the title "Unit 3"
        // and the subtitle "Practice". Further parts are ignored.
        if (!StringUtils.isEmpty(paperName)) {
            String[] split = paperName.split("-");
            if (split != null && split.length > 0) {
                recordTitle = split[0];
            }
            if (split != null && split.length > 1) {
                recordSubTitle = split[1];
            }
        }
        resultBean.setTitle(recordTitle);
        resultBean.setSubtitle(recordSubTitle);
        resultBean.setTotalNum(String.valueOf(total));
        int toDo = userAnswers == null ? 0 : userAnswers.size();
        int notToDo = total - toDo;
        resultBean.setToDoNum(String.valueOf(toDo));
        resultBean.setNotToDoNum(String.valueOf(notToDo));
        return resultBean;
    }

    /**
     * Builds the unfinished-paper entry. completeCode is "1" only when every id in the adapter has
     * an answer; for example, 20 ids with 20 answers give "1", and 20 with 18 give "0" and a
     * not-done count of 2.
     */
    private RecordUnDoneBean buildUnDoneBean(HashMap<String, UserAnswer> userAnswers) {
        RecordUnDoneBean bean = new RecordUnDoneBean();
        bean.setUserID(AccountManager.getUid());
        bean.setCourseID(courseID);
        bean.setEduSubjectID(eduSubjectID);
        bean.setPaperViewID(paperViewID);
        bean.setBizID(bizID);
        bean.setBizCode(bizCode);
        bean.setTime(DateUtil.format(new Date()));
        bean.setSpendTime(String.valueOf(doQuestionBar.getSpendTime()));
        int total = pagerAdapter != null && pagerAdapter.getQuestionIds() != null ? pagerAdapter.getQuestionIds().size() : 0;
        int un = total - (userAnswers == null ? 0 : userAnswers.size());
        bean.setCompleteCode(un == 0 ? "1" : "0");
        if (!StringUtils.isEmpty(paperName)) {
            String[] split = paperName.split("-");
            if (split != null && split.length > 0) {
                recordTitle = split[0];
            }
            if (split != null && split.length > 1) {
                recordSubTitle = split[1];
            }
        }
        bean.setTitle(recordTitle);
        bean.setSubtitle(recordSubTitle);
        bean.setTotalNum(String.valueOf(total));
        int toDo = userAnswers == null ? 0 : userAnswers.size();
        int notToDo = total - toDo;
        bean.setToDoNum(String.valueOf(toDo));
        bean.setNotToDoNum(String.valueOf(notToDo));
        return bean;
    }

    /**
     * Acts on the fragment at the current pager index only, and does nothing before the adapter
     * exists.
     */
    private void setAnswerPanelState(boolean showAnalysis) {
        AnswerFragment answerFragment = currentAnswerFragment();
        if (answerFragment != null) {
            if (showAnalysis) {
                answerFragment.showAnswerPanel();
            } else {
                answerFragment.hideAnswerPanel();
            }
        }
    }

    /**
     * Centers the popup horizontally under the view and shifts it 50 px left. For example, a
     * screen of 1080 and a popup of 400 give an x offset of 290.
     */
    private void showPopup(View view) {
        TextSizePopup textSizePopup = TextSizePopup.create(context);
        textSizePopup.setListener(textSizeListener);
        int screenWidth = ColorUtils.getScreenSize(context)[0]; // 获取屏幕宽度
        textSizePopup.showAsDropDown(view, (screenWidth - textSizePopup.getWidth()) / 2 - 50, 0);
        textSizePopup.update();
    }

    /**
     * The size is stored first and then broadcast, with an action and an extra that use the same
     * key, so that open pages can update.
     */
    private void changeTextSize(int newTextSize) {
        ExamPreferences.getInstance().setTextSize(newTextSize);
        Logger.verbose("pxTextSize", "" + newTextSize);
        Intent intent = new Intent();
        intent.putExtra("action.update.textsize", newTextSize);
        intent.setAction("action.update.textsize");
        sendBroadcast(intent);
    }

    /**
     * 删除错题
     */
    private void showDeleteWrongDialog(Context context, final NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.setContentText("是否删除该道错题?");
        dialog.getHolder().leftButton.setText("确定");
        dialog.getHolder().rightButton.setText("取消");
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.isLogin()) {
                    if (CollectHelper.deleteWrongQuestion(NewExamDoQuestionActivity.this,
                            question.getQuestionID(), eduSubjectID)) {
                        currentQuestionBar.setTvActionVisibility(false);
                        questionIds.remove(question.getQuestionID());
                        setupAdapter(questionIds);
                        if (questionIds.size() == 0) {
                            showError(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
                        }
                    }
                } else {
                    ToastUtil.show(NewExamDoQuestionActivity.this, R.string.newexam_net_delete_error);
                }
                dialog.dismiss();
            }
        });

        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消收藏
     */
    private void showFavDialog(Context context, final NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.setContentText("取消该题目收藏?");
        dialog.getHolder().leftButton.setText("确定");
        dialog.getHolder().rightButton.setText("取消");
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.isLogin()) {
                    if (CollectHelper.updateCollect(NewExamDoQuestionActivity.this, true,
                            question.getQuestionID(), question.getParentID(), eduSubjectID)) {
                        currentQuestionBar.setTvActionVisibility(false);
                        if (StringUtils.isEmpty(question.getParentID()) || "0".equals(question.getParentID())) { // 单问题
                            questionIds.remove(question.getQuestionID());
                        } else {
                            // 同一父题下的子题一并移除
                            for (int i = 0; i < questions.size(); i++) {
                                if (question.getParentID().equals(questions.get(i).getParentID())) {
                                    questionIds.remove(questions.get(i).getQuestionID());
                                }
                            }
                        }

                        setupAdapter(questionIds);
                        if (questionIds.size() == 0) {
                            showError(getResources().getString(R.string.newexam_no_data_for_create_ques), false);
                        }
                    }
                } else {
                    ToastUtil.show(NewExamDoQuestionActivity.this, R.string.newexam_net_cancel_fav);
                }
                dialog.dismiss();
            }
        });

        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 点击收藏时的实现
    private void onCollectClick() {
        String quesID = currentQuestionId();
        String parentId = QuestionUtils.getParentId(quesID, questions);
        if (QuestionTypes.isFavoriteListType(cmd)) {
            if (CollectHelper.updateCollect(this,
                    currentQuestionBar.isCollected(), quesID, parentId, eduSubjectID)) {
                // 改变收藏状态
                currentQuestionBar.setCollected(!CollectStore.isCollected(parentId, quesID, AccountManager.getUid()));
            }
        } else {
            boolean isCollected = CollectStore.isCollected(parentId, quesID, AccountManager.getUid());
            if (NetworkUtil.isConnected(this)) {
                if (AccountManager.isLogin()) {
                    if (CollectHelper.updateCollectOnline(this, this,
                            isCollected, quesID, parentId, eduSubjectID)) {
                        currentQuestionBar.setCollected(!isCollected);
                    }
                } else {
                    ToastUtil.show(this,
                            AppContext.getContext().getString(R.string.course_not_buy_course_faq_download_exam));
                }
            } else if (isCollected) {
                ToastUtil.show(this, R.string.newexam_net_cancel_fav);
            } else {
                ToastUtil.show(this, R.string.newexam_net_fav);
            }
        }
    }

    /**
     * Pauses for a rest screen that can only be closed by its button. Both the button and the
     * dismiss listener resume the clock. The text shows the total and the remaining count, where
     * Math.max keeps the remaining count from going below 0.
     */
    private void showRestDialog() {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                doQuestionBar.resumeTimer();
            }
        });
        dialog.setTitleText("休息一下");
        dialog.showTitleView();
        int total = pagerAdapter != null ? pagerAdapter.getCount() : 0;
        int un = total - (userAnswers == null ? 0 : userAnswers.size());
        dialog.setContentText("共" + total + "道题，剩" + Math.max(0, un) + "道未做");
        dialog.getHolder().leftButton.setText("继续做题");
        dialog.getHolder().rightButton.setVisibility(View.GONE);
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doQuestionBar.resumeTimer();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * In answering mode, Back closes the panel, or asks before leaving once questions exist; cmd
     * 23 then asks through showExitConfirm, or just finishes if it was already submitted. In
     * analysis mode it opens the result card and finishes from it. cmd 15, offline and detail
     * types only close the card or finish.
     */
    @Override
    public void onBackPressed() {
        if (exitDialog != null) {
            finish();
            return;
        }
        if (cmd != 15 && !isOffLine && !QuestionTypes.isDetailType(cmd)) {
            if (viewMode == 256) {
                if (isAnswerCardVisible()) {
                    answerCardCallback.close();
                } else if (questionIds != null && questionIds.size() != 0) {
                    if (cmd == 23 && submitted) {
                        finish();
                        return;
                    }
                    if (questions == null || questions != null && questions.size() == 0) {
                        finish();
                        return;
                    }
                    if (cmd == 23 && !submitted) {
                        showExitConfirm();
                    } else {
                        showExitChoice();
                    }
                } else {
                    finish();
                }
            } else if (isPanelVisible()) {
                finish();
            } else {
                showPanelFragment();
            }
        } else if (isPanelVisible()) {
            resultCardCallback.close();
        } else {
            finish();
        }
    }

    /**
     * Offers three choices on leaving an unfinished paper: submit directly with code 2, stop and
     * save, or stay.
     */
    private void showExitChoice() {
        optionDialog = new ExitChoiceDialog(this);
        optionDialog.setTitleText("温馨提示");
        optionDialog.setMessage("您已经开始做题,请选择");
        // 交卷
        optionDialog.setSubmitButton("交卷", new ExitChoiceDialog.SubmitCallback() {
            @Override
            public void onClick() {
                submitPaper(2);
                optionDialog.dismiss();
            }
        });
        // 停止做题
        optionDialog.setStopButton("停止做题", new ExitChoiceDialog.StopCallback() {
            @Override
            public void onClick() {
                // saveAndExit stores the progress and finish is called afterwards, so the record
                // is written even on the path where saveAndExit returns early.
                optionDialog.dismiss();
                saveAndExit();
                finish();
            }
        });
        // 继续做题
        optionDialog.setContinueButton("继续做题", new ExitChoiceDialog.ContinueCallback() {
            @Override
            public void onClick() {
                optionDialog.dismiss();
            }
        });
        optionDialog.show();
    }

    /**
     * 智能推题时提示交卷弹框
     */
    private void showExitConfirm() {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setTitleText("提示");
        dialog.showTitleView();
        dialog.setContentText("数据还未提交，确定退出吗？");
        dialog.getHolder().leftButton.setText("确定");
        dialog.getHolder().rightButton.setText("取消");
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Saves progress before leaving. Favorite-list types save nothing. Undone-record types and cmd
     * 16 write an unfinished entry, and some types add paper, title or title-paper records. With
     * answers, the answer record is saved; without, any stored one is deleted.
     */
    private void saveAndExit() {
        questionTag = RequestFactory.getQuestionTag(cmd, bizCode, bizID, eduSubjectID, paperViewID);
        if (QuestionTypes.isFavoriteListType(cmd)) {
            finish();
            return;
        }

        if (QuestionTypes.isUnDoneRecordType(cmd) || cmd == 16) {
            UnDoneRecordStore.saveUnDone(buildUnDoneBean(userAnswers), cmd);
        }

        // 保存做题记录
        if (questions != null && questions.size() > 0 && !isGoing && !QuestionTypes.isDetailType(cmd)
                && !QuestionTypes.isUnpagedType(cmd)) {
            PaperRecordStore.savePaperRecord(questions, AccountManager.getUid(), eduSubjectID, paperName, "0",
                    bizCode, bizID, paperViewID, String.valueOf(cmd));
        }
        if (questions != null && questions.size() > 0 && QuestionTypes.savesTitleRecord(cmd)) {
            TitleRecordStore.save(questions, AccountManager.getUid(), eduSubjectID, title, bizCode, bizID);
        }
        if (questions != null && questions.size() > 0 && QuestionTypes.savesTitlePaper(cmd)) {
            TitlePaperStore.save(questions, AccountManager.getUid(), eduSubjectID, title, bizCode, bizID);
        }
        // Saving needs both answers and ids, and returns without calling finish, because the
        // caller finishes.
        if (userAnswers != null && userAnswers.size() != 0) {
            if (questionIds != null && questionIds.size() != 0) {
                saveRecord();
            }
            return;
        }
        ExamRecordStore.deleteRecord(questionTag);
        ExamRecordStore.deleteRecordDetail(questionTag);
        finish();
    }

    /**
     * Needs questionIds and userAnswers to be set, since it reads their sizes. It stores the
     * answers, the page index and the spent seconds under questionTag, and setupAdapter restores
     * exactly these.
     */
    private void saveRecord() {
        questionTag = RequestFactory.getQuestionTag(cmd, bizCode, bizID, eduSubjectID, paperViewID);
        RecordHistoryBean bean = new RecordHistoryBean();
        bean.setRecordCmd(cmd);
        bean.setTotalQuesCount(questionIds.size());
        bean.setUserAnswerHashMap(userAnswers);
        bean.setLeaveIndex(currentIndex());
        bean.setLeaveUseTime((int) doQuestionBar.getSpendTime());
        bean.setNowDate(new Date());
        bean.setUserAnswerSize(userAnswers.size());
        ExamRecordStore.saveRecord(questionTag, bean);
    }

    /**
     * Reads a stored record only when none is held yet, then deletes the stored copy. A record is
     * therefore used once, and saveAndExit writes a fresh one if the user leaves again.
     */
    private void loadRecord() {
        Log.d("--->", "读取试卷记录");
        if (recordHistory == null) {
            List<RecordHistoryBean> record = ExamRecordStore.getRecords(questionTag);
            if (record != null && record.size() > 0) {
                recordHistory = record.get(0);
            }
            if (recordHistory != null) {
                ExamRecordStore.deleteRecord(questionTag);
                ExamRecordStore.deleteRecordDetail(questionTag);
            }
        }
    }

    /**
     * Status 1 marks a question with a non-empty answer and 0 one without. position indexes
     * questionIds, so the array must have been built for the same list.
     */
    private AnswerCardModel.AnswerCardItem answerCardItem(int position) {
        if (answerCardItems == null) {
            initAnswerCardItems();
        }
        UserAnswer answer = userAnswers.get(questionIds.get(position));
        if (answer != null && !StringUtils.isEmpty(answer.getUserAnswer())) {
            answerCardItems[position].setStatus(1);
        } else {
            answerCardItems[position].setStatus(0);
        }
        return answerCardItems[position];
    }

    private void initAnswerCardItems() {
        int questionCount = questionIds.size();
        answerCardItems = new AnswerCardModel.AnswerCardItem[questionCount];
        for (int i = 0; i < questionCount; i++) {
            answerCardItems[i] = new AnswerCardModel.AnswerCardItem(questionArrays.get(questionIds.get(i)));
        }
    }

    /**
     * Built once from the maps present at the first call, then reused by both cards.
     */
    private QuesPart[] getQuesParts() {
        if (quesParts == null) {
            quesParts = QuestionUtils.buildQuesParts(questionArrays, questionMap);
        }
        return quesParts;
    }

    /**
     * An answered question shows its result flag as status, and an unanswered one shows status 2.
     */
    private AnswerCardModel.AnswerCardItem answerCardResultItem(int position) {
        if (answerCardResultItems == null) {
            initAnswerCardResultItems();
        }
        UserAnswer answer = userAnswers.get(questionIds.get(position));
        if (answer != null && !StringUtils.isEmpty(answer.getUserAnswer())) {
            answerCardResultItems[position].setStatus(answer.getUswerAnswerResult());
        } else {
            answerCardResultItems[position].setStatus(2);
        }
        return answerCardResultItems[position];
    }

    private void initAnswerCardResultItems() {
        int questionCount = questionIds.size();
        answerCardResultItems = new AnswerCardModel.AnswerCardItem[questionCount];
        for (int i = 0; i < questionCount; i++) {
            answerCardResultItems[i] = new AnswerCardModel.AnswerCardItem(questionArrays.get(questionIds.get(i)));
        }
    }

    /**
     * Moves the pager within a filtered view. The same filter as last time only changes the page.
     * A new filter is applied first and the page is set once filtering completes. Only analysis
     * mode remembers the filter.
     */
    private void scrollToQuestion(String quesId, final int position) {
        if (quesId == null) {
            return;
        }
        // 与上次筛选条件相同时直接跳转
        if (!StringUtils.isEmpty(lastFilterText) && quesId.equals(lastFilterText)) {
            if (position != currentIndex()) {
                viewPager.setCurrentItem(position);
            }
            return;
        }
        if (!TextUtils.isEmpty(quesId)) {
            if (viewMode == 257) {
                lastFilterText = quesId;
            }
            viewPager.filter(quesId, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    // setCurrentItem on the page already shown does not fire onPageSelected, so
                    // the bars are refreshed here directly.
                    if (position == currentIndex()) {
                        onPageChanged(position);
                    }
                    viewPager.setCurrentItem(position);
                }
            });
        }
    }

    /**
     * Refreshes everything that depends on the shown question: the part title and counter, the
     * collect star, the rating state, and the first-child flag or analysis panel.
     */
    private void onPageChanged(int position) {
        String questionId = pagerAdapter.getQuestionId(position);
        String parentId = QuestionUtils.getParentId(questionId, questions);
        updatePartTitle(position, questionId);
        updateCollectState(questionId, parentId);
        updateCommentState(pushID, questionId);
        updateCurrentAnswerFragment();
    }

    /**
     * Part-name-only types show just the part name, and the others prefix the part index text and
     * "、". The counter is position plus one over the adapter's id count; for example, index 0 of
     * 30 ids shows 1 of 30.
     */
    private void updatePartTitle(int position, String questionId) {
        String partTitle = QuestionTypes.isPartNameOnly(cmd)
                ? QuestionUtils.getQuestionArray(questionArrays, questionId).getPartName()
                : QuestionUtils.getPartIndexText(QuestionUtils.getQuestionArray(questionArrays, questionId).getPartIndex()) +
                "、" + QuestionUtils.getQuestionArray(questionArrays, questionId).getPartName();
        currentQuestionBar.setQuestionInfo(partTitle, position + 1,
                pagerAdapter.getQuestionIds().size());
        if (QuestionTypes.isDetailType(cmd)) {
            currentQuestionBar.setTvActionVisibility(true);
        }
    }

    /**
     * Some types always show the question as collected, some leave the star untouched, and the
     * rest read the store for the current user.
     */
    private void updateCollectState(String questionId, String parentId) {
        if (QuestionTypes.isAlwaysCollected(cmd)) {
            currentQuestionBar.setCollected(true);
        } else if (!QuestionTypes.skipsCollectState(cmd)) {
            currentQuestionBar.setCollected(CollectStore.isCollected(parentId, questionId, AccountManager.getUid()));
        }
    }

    /**
     * Only cmd 23 shows the rating state, and reads it from CommentStore by user, push and
     * question id.
     */
    private void updateCommentState(String pushId, String questionId) {
        if (cmd == 23) {
            boolean isCommented = CommentStore.contains(AccountManager.getUid(), pushId, questionId);
            currentQuestionBar.setPjChecked(isCommented);
        }
    }

    /**
     * A child index of 1 marks the first sub-question of a group on its fragment. A submitted cmd
     * 23 paper also keeps the analysis panel open on each page.
     */
    private void updateCurrentAnswerFragment() {
        if (QuestionUtils.getQuestionArray(questionArrays, currentQuestionId()).getChildIndex() == 1) {
            AnswerFragment answerFragment = currentAnswerFragment();
            if (answerFragment != null) {
                answerFragment.setFirstChild(true);
            }
        }
        if (hasSubmitted && cmd == 23) {
            setAnswerPanelState(true);
        }
    }

    /**
     * The adapter's fragment at the current pager index, cast to AnswerFragment.
     */
    private AnswerFragment currentAnswerFragment() {
        if (pagerAdapter == null) {
            return null;
        }
        return (AnswerFragment) pagerAdapter.getFragment(currentIndex());
    }

    /**
     * Returns an empty string before the adapter exists or when the index is beyond its count.
     */
    private String currentQuestionId() {
        if (pagerAdapter != null && pagerAdapter.getCount() > currentIndex()) {
            return pagerAdapter.getQuestionId(currentIndex());
        }
        return "";
    }

    @Override
    public BaseTitleBar createTitleView() {
        return super.createTitleView();
    }

    /**
     * Shows the error view over the pager and disables the bar buttons. When showRetry is true,
     * retry runs loadData again.
     */
    public void showError(String message, boolean showRetry) {
        // A new ErrorView replaces any earlier one in the container each time. The bar buttons
        // stay disabled until showQuestions enables them again.
        doQuestionBar.setCanClickForBtn(false);
        loadingView.hide();
        errorView = new ErrorView(this);
        errorContainer.removeAllViews();
        errorContainer.addView(errorView.getRootView());
        errorContainer.setVisibility(View.VISIBLE);
        errorView.show();
        errorView.setText(message == null ?
                getResources().getString(R.string.requestDefeat) : message);
        errorView.setButtonEnabled(showRetry);
        errorView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击重试重新加载数据
                loadData();
            }
        });
    }

    /**
     * Drops the reference to the last request after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request = null;
        }
    }

    /**
     * Looks up the answer board for the subject. A board id opens it through openBoard, while a
     * missing id shows the server's result text as a toast.
     */
    public void requestBoard(String eduSubjectID) {
        request = new ExamRequest<>(ApiType.GET_BOARDID, new RequestCallback<S>() {
            @Override
            public void onResult(RequestResult<S> responseData) {
                if (!responseData.isSuccess()) {
                    ToastUtil.show(NewExamDoQuestionActivity.this, "没有答疑");
                    return;
                }
                List<S> list = responseData.getData();
                if (list != null && list.size() > 0) {
                    String boardID = ((BoardIDBean) list.get(0)).getBoardID();
                    String boardName = ((BoardIDBean) list.get(0)).getBoardName();
                    String result = ((BoardIDBean) list.get(0)).getResult();
                    if (!StringUtils.isEmpty(boardID)) {
                        openBoard(boardID, boardName);
                    } else {
                        ToastUtil.show(NewExamDoQuestionActivity.this, result);
                    }
                }
            }
        });
        request.getParams().getMap().clear();
        request.getParams().addParam("subjectID", eduSubjectID);
        request.send();
    }

    /**
     * Set from a successful submit's serialID, and null before that.
     */
    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    /**
     * Builds one UserAnswer per stored question, including questions with no answer, so the
     * stored-record view can show each one's outcome.
     */
    private void fillAnswersFromQuestions(ArrayList<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                NewExamQuestionBean.PaperShowBean.QuestionsBean bean = questions.get(i);
                userAnswers.put(bean.getQuestionID(), buildUserAnswer(bean));
            }
        }
    }

    /**
     * The fourth argument is true when the question has no options. Questions with a stored answer
     * get a user score of 0.
     */
    private UserAnswer buildUserAnswer(NewExamQuestionBean.PaperShowBean.QuestionsBean question) {
        int totalOptionSize = question.getOptions() == null ? 0 : question.getOptions().size();
        UserAnswer userAnswer = new UserAnswer(question.getQuestionID(), question.getRightAnswer(), question.getUserAnswer(),
                totalOptionSize == 0);
        if (!StringUtils.isEmpty(question.getUserAnswer())) {
            userAnswer.setUserScore(0.0F);
        }
        return userAnswer;
    }

    public void openBoard(String boardId, String boardName) {
    }

    /**
     * The base activity gets the loading view from here. createErrorView returns null because
     * showError puts its own ErrorView in errorContainer.
     */
    @Override
    public BaseLabelBar createLoadingView() {
        return new LoadingView(this);
    }

    @Override
    public BaseBottomBar createErrorView() {
        return null;
    }

    @Override
    public boolean useCustomTitle() {
        return true;
    }

    @Override
    public boolean useCustomLoading() {
        return true;
    }
}
