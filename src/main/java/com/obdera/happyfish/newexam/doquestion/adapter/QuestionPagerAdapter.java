/*
 * Backs a ViewPager of answer pages, one AnswerFragment per question id, and ties the page on
 * screen to the question timer. allIds holds the full id list and questionIds the list actually
 * paged; the filter replaces questionIds with a subset, and setQuestionIds resets both. Live
 * fragments are tracked by position between instantiateItem and destroyItem so getFragment and
 * refreshItem can reach them. Every fragment is handed the shared ItemCallback. When the page
 * changes, setPrimaryItem calls onQuestionEnd for the old page before onQuestionStart for the new
 * one.
 */
package com.obdera.happyfish.newexam.doquestion.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.obdera.happyfish.newexam.doquestion.fragment.AnswerFragment;
import com.obdera.happyfish.newexam.entity.NewExamQuestionBean;
import com.obdera.happyfish.newexam.entity.doquesiton.UserAnswer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One AnswerFragment per question id. The filter narrows the pages: "MIS_QUES" to the questions
 * answered wrong, anything else to all of them.
 */
public class QuestionPagerAdapter extends FragmentStatePagerAdapter implements Filterable {

    /**
     * The unfiltered ids. Each filter pass starts from this list, so one filter never narrows the
     * result of an earlier one.
     */
    private ArrayList<String> allIds;
    /**
     * The ids currently paged. getCount, getItem and every position lookup index into this list.
     */
    private ArrayList<String> questionIds;
    private final ItemCallback callback;
    /**
     * Holds only fragments the pager currently has instantiated, keyed by position. Any other
     * position maps to null.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * The page whose question is being timed; -1 before the first.
     */
    private int currentPosition = -1;

    public interface ItemCallback {
        AnswerFragment.AnswerListener getAnswerListener();

        HashMap<String, UserAnswer> getUserAnswers();

        int getViewMode();
    }

    public QuestionPagerAdapter(FragmentManager fm, ArrayList<String> questionIds, int viewMode, ItemCallback callback,
                                int cmd, boolean isDetail, String courseID, String eduSubjectID) {
        super(fm);
        // Both fields start as the same list object, so they stay one list until a filter runs.
        this.allIds = questionIds;
        this.questionIds = questionIds;
        this.callback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment receives only its id. It fetches the question data through the callback
        // when it draws.
        AnswerFragment fragment = AnswerFragment.newInstance(questionIds.get(position));
        fragment.setItemCallback(callback);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // A fragment restored by the manager comes without the callback.
        ((AnswerFragment) fragment).setItemCallback(callback);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The question leaving the screen ends its time and the one coming starts it.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Acts only when the primary page changes, so repeated calls for the same page do not end
        // and restart its timer. The bounds checks keep both lookups inside questionIds, which may
        // have shrunk after a filter.
        if (position != currentPosition && position < questionIds.size()) {
            if (currentPosition >= 0 && currentPosition < questionIds.size()) {
                callback.getAnswerListener().onQuestionEnd(questionIds.get(currentPosition));
            }
            callback.getAnswerListener().onQuestionStart(questionIds.get(position));
            currentPosition = position;
        }
    }

    /**
     * Pages are rebuilt whenever the ids change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return questionIds == null ? 0 : questionIds.size();
    }

    public Fragment getFragment(int position) {
        // Returns null when the page at that position is not currently instantiated.
        return fragments.get(position);
    }

    public NewExamQuestionBean.PaperShowBean.QuestionsBean getQuestion(int position) {
        return callback.getAnswerListener().getQuestion(getQuestionId(position));
    }

    public String getQuestionId(int position) {
        return questionIds.get(position);
    }

    public ArrayList<String> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(ArrayList<String> questionIds) {
        // Replaces both the full and the paged list, which drops any filter in effect. It does not
        // notify the pager itself.
        this.allIds = questionIds;
        this.questionIds = questionIds;
    }

    /**
     * Overrides which page setPrimaryItem treats as the one being timed. With -1, the next primary
     * page starts its timer without ending another question's.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Redraws the page and the neighbours the pager keeps alive.
     */
    public void refreshItem(int position) {
        // Covers position - 1 to position + 1. Positions with no live fragment, including -1 when
        // the first page is given, return null and are skipped.
        for (int i = position - 1; i <= position + 1; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                ((AnswerFragment) fragment).refresh();
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String> ids = new ArrayList<>();
                HashMap<String, UserAnswer> answers = callback.getUserAnswers();
                // An id is kept when the constraint is anything other than "MIS_QUES", a null
                // constraint included, since String.valueOf turns it into "null". With "MIS_QUES",
                // an id is kept only if it has a stored answer whose result is -1, so unanswered
                // questions are dropped. For ids [a, b, c] where only b's result is -1, "MIS_QUES"
                // gives [b], and any other constraint gives [a, b, c].
                for (String id : allIds) {
                    if (!"MIS_QUES".equals(String.valueOf(constraint))
                            || answers.get(id) != null && answers.get(id).getUswerAnswerResult() == -1) {
                        ids.add(id);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = ids;
                results.count = ids.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread. Only questionIds is replaced, and allIds is left for
                // the next filter. Because getItemPosition returns POSITION_NONE,
                // notifyDataSetChanged rebuilds every page.
                questionIds = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
