/*
 * Inflates the bar shown above a question and forwards taps on its collect, ask, comment, action
 * and pj views to one CurrentQuestionBarCallback set by the host. Every constructor inflates the
 * layout before binding listeners, because the listeners attach to views looked up from that
 * layout. The host pushes state in through setters: question type and position as text, the
 * collected state kept in the collect icon's tag, and the comment count. Presets such as
 * setErrorStoreSolutionMode and setPjShow hide or show groups of views together. Taps made while
 * no callback is set are ignored.
 */
package com.obdera.happyfish.newexam.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.Question;

public class CurrentQuestionBar extends RelativeLayout {

    //收藏
    private ImageView collectView;
    //答疑
    private ImageView askView;
    //点评
    private ImageView pjView;
    //评论
    private RelativeLayout commentView;
    //评论数
    private TextView commentCountView;
    //现在在第几题
    private TextView currentIndexView;
    //整个试卷的数量
    private TextView totalCountView;
    //试题类型
    private TextView questionTypeView;
    //题数
    private LinearLayout questionIndexLayout;

    /**
     * Text and icon of the action area; a tap on either calls onActionClick, and
     * setTvActionVisibility shows or hides them as a pair.
     */
    private TextView actionTextView;
    private ImageView actionIconView;

    /**
     * Receiver of all tap events; while null, each click listener does nothing.
     */
    CurrentQuestionBarCallback callback;

    /**
     * Events raised by the bar; bindListeners fixes which view raises each one, and onActionClick
     * comes from either action view.
     */
    public interface CurrentQuestionBarCallback {
        void onCollectClick();

        void onAskClick();

        void onCommentClick();

        void onActionClick();

        void onPjClick();
    }

    public CurrentQuestionBar(Context context) {
        super(context);
        initViews(context);
        bindListeners();
    }

    public CurrentQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    public CurrentQuestionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindListeners();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this bar, so
     * findViewById on this finds them. askView and commentView start GONE, so a new bar shows
     * neither the ask icon nor the comment area.
     */
    private void initViews(Context context) {

        LayoutInflater.from(context)
                .inflate(R.layout.newexam_doquetion_view_current_question_bar, this, true);

        collectView = findViewById(R.id.iv_collect);
        askView = findViewById(R.id.iv_ask);
        askView.setVisibility(View.GONE);
        pjView = findViewById(R.id.iv_pj);

        commentView = findViewById(R.id.rl_comment);
        commentCountView = findViewById(R.id.tv_count_comment);
        commentView.setVisibility(View.GONE);

        questionTypeView = findViewById(R.id.tv_question_type);
        questionIndexLayout = findViewById(R.id.ll_question_index);
        currentIndexView = findViewById(R.id.tv_tv_currentIndex);
        totalCountView = findViewById(R.id.tv_totalQuesCount);

        actionTextView = findViewById(R.id.tv_action);
        actionIconView = findViewById(R.id.iv_action);
    }

    /**
     * Each listener reads callback at tap time, not at binding, so the callback may be set or
     * replaced after construction.
     */
    private void bindListeners() {
        collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCollectClick();
                }
            }
        });

        askView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAskClick();
                }
            }
        });

        commentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCommentClick();
                }
            }
        });

        actionTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    callback.onActionClick();
                }
            }
        });
        actionIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onActionClick();
                }
            }
        });

        pjView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPjClick();
                }
            }
        });
    }


    /**
     * Replaces any earlier callback; passing null stops events from being forwarded.
     */
    public void setCurrentQuestionBarCallback(CurrentQuestionBarCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置当前试题信息
     *
     * @param quesType 设置题型
     * @param quesCurr 当前题目下标
     * @param quesMax  总共题数
     */
    public void setQuestionInfo(String quesType, int quesCurr, int quesMax) {
        // Values are shown exactly as given, with no offset added; for example, ("single", 3, 20)
        // shows "3" and "20".
        questionTypeView.setText(quesType);
        currentIndexView.setText(String.valueOf(quesCurr));
        totalCountView.setText(String.valueOf(quesMax));
    }


    /**
     * Reads back the text last set by setQuestionInfo; before that call it returns whatever text
     * the layout holds.
     */
    public String getCurrentQuesType() {
        return questionTypeView.getText().toString();
    }

    /**
     * Returns the index as text, for example "3" for quesCurr 3; callers that need a number must
     * parse it.
     */
    public String getCurrentQuesIndex() {
        return currentIndexView.getText().toString();
    }

    public String getTotalQuesCount() {
        return totalCountView.getText().toString();
    }


    /**
     * Shows the collected icon without reading the question or touching the tag, so isCollected
     * does not change after this call.
     */
    public void setCollect(Question question) {
        collectView.setImageResource(R.drawable.exam_doques_btn_collected);
    }

    public void setCollected(boolean isCollected) {
        if (isCollected) {
            collectView.setImageResource(R.drawable.exam_doques_btn_collected);
        } else {
            collectView.setImageResource(R.drawable.exam_doques_btn_collect);
        }
        // The tag carries the state for isCollected, since the icon image cannot be read back as a
        // flag.
        collectView.setTag(isCollected);
    }

    public boolean isCollected() {
        // A tag that was never set reads as false; only setCollected stores a value here.
        return collectView.getTag() == null ? false : (boolean) collectView.getTag();
    }

    /**
     * 设置错题答案模式
     *
     * @param isErrorStore 是否是错题本模式
     */
    public void setErrorStoreSolutionMode(boolean isErrorStore) {
        // Hides the question position and every control except the action icon, whose image
        // depends on isErrorStore; pjView is left as it was.
        collectView.setVisibility(View.GONE);
        askView.setVisibility(View.GONE);
        questionIndexLayout.setVisibility(View.GONE);
        commentView.setVisibility(View.GONE);

        actionTextView.setVisibility(View.GONE);
        actionIconView.setVisibility(View.VISIBLE);
        if (isErrorStore) {
            actionIconView.setImageResource(R.drawable.exam_vd_bj_btn_sc);
        } else {
            actionIconView.setImageResource(R.drawable.exam_doques_btn_collected);
        }
    }

    public void setTvActionText(String actionText) {
        actionTextView.setText(actionText);
    }

    /**
     * Decides from the text view's visibility alone, then sets both views. For example, after
     * setErrorStoreSolutionMode the text is GONE and the icon VISIBLE, so show false changes
     * nothing, while show true makes both visible. An INVISIBLE text view matches neither branch.
     */
    public void setTvActionVisibility(boolean show) {
        if (show && actionTextView.getVisibility() == View.GONE) {
            actionTextView.setVisibility(View.VISIBLE);
            actionIconView.setVisibility(View.VISIBLE);
        } else if (!show && actionTextView.getVisibility() == View.VISIBLE) {
            actionTextView.setVisibility(View.GONE);
            actionIconView.setVisibility(View.GONE);
        }
    }

    public void setCanSupportCollect(boolean isCanSupport) {
        if (isCanSupport) {
            collectView.setVisibility(View.VISIBLE);
        } else {
            collectView.setVisibility(View.GONE);
        }
    }

    public void setCommentCountViewVisible(boolean isVisible) {
        if (isVisible) {
            commentCountView.setVisibility(View.VISIBLE);
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or a negative count hides the number instead of showing 0, while 5 shows "5"; the
     * comment area keeps its own visibility either way.
     */
    public void setCommentCountViewNum(int count) {
        if (count > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            commentCountView.setText(String.valueOf(count));
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

    public void setPjShow(int cmd) {
        // Only cmd 23 changes anything; other values leave every view as it is. It shows pj and
        // the question number and hides the rest.
        if (cmd == 23) {
            collectView.setVisibility(View.GONE);
            askView.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);

            actionTextView.setVisibility(View.GONE);
            actionIconView.setVisibility(View.GONE);
            pjView.setVisibility(View.VISIBLE);

            questionIndexLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only swaps the pj image; the pj view's visibility is set by setPjShow.
     */
    public void setPjChecked(boolean isChecked) {
        if (!isChecked) {
            pjView.setImageResource(R.drawable.new_exam_pj_n);
        } else {
            pjView.setImageResource(R.drawable.new_exam_pj_p);
        }
    }

}
