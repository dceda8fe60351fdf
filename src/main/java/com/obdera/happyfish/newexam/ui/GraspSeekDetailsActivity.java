/*
 * Shows the knowledge points in a GraspAdvanceBean, passed in the intent, whose point names
 * contain a search keyword. initData reads the bean and a starting keyword. initViews builds the
 * list and filters once with that keyword, so initData must have run first. Pressing Enter trims
 * the input, saves it to SearchHistory under the current uid, filters again and hides the
 * keyboard. filterMaterials merges matches from getBasicMaterList, getSkillMaterList and
 * getNotMaterList into one list of BasicMaterListBean, and shows errorLayout when nothing matches.
 */
package com.obdera.happyfish.newexam.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.account.AccountManager;
import com.obdera.happyfish.newexam.adapter.GraspSearchAdapter;
import com.obdera.happyfish.newexam.base.BaseExamActivity;
import com.obdera.happyfish.newexam.entity.GraspAdvanceBean;
import com.obdera.happyfish.newexam.prefs.SearchHistory;
import com.obdera.happyfish.newexam.widget.DLLinearLayoutManager;
import com.obdera.storage.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 掌握度查询详情
 */
public class GraspSeekDetailsActivity extends BaseExamActivity {
    private TextView rightButton;
    private ImageView clearIcon;
    private EditText searchInput;
    private RecyclerView resultList;
    private RelativeLayout errorLayout;
    //数据
    private GraspAdvanceBean advanceBean;
    /**
     * Starting keyword from the intent, used only for the first filter in initViews; later
     * searches read the text box instead.
     */
    private String searchText;
    //适配器
    private GraspSearchAdapter resultAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.newexam_activity_grasp_seek_details);
    }

    @Override
    protected void initData() {
        // If the "GraspAdvanceBean" extra is missing, advanceBean stays null, filterMaterials
        // returns no results and the error layout is shown.
        advanceBean = (GraspAdvanceBean)getIntent().getSerializableExtra("GraspAdvanceBean");
        searchText = getIntent().getStringExtra("searchText");
    }

    @Override
    protected void initViews() {
        titleBar.hide();
        rightButton = findViewById(R.id.newexam_grasp_iv_right_btn);
        clearIcon = findViewById(R.id.newexam_grasp_iv_cancle_icon);
        searchInput = findViewById(R.id.newexam_grasp_et_search_words);
        resultList = findViewById(R.id.newexam_grasp_recyclerView);
        errorLayout = findViewById(R.id.grasp_seek_error_relative);
        //适配器
        resultList.setLayoutManager(new DLLinearLayoutManager(this));
        // The adapter is set before the first filterMaterials call because filterMaterials only
        // hands data to a non-null adapter.
        resultAdapter = new GraspSearchAdapter();
        resultList.setAdapter(resultAdapter);
        filterMaterials(searchText);
    }

    @Override
    protected void bindListeners() {
        //右边取消
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //清空输入框
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空输入框
                searchInput.setText("");
            }
        });
        //键盘监听
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter and Del act only on ACTION_DOWN, so the matching ACTION_UP does not search
                // or delete a second time; Enter returns false, so default key handling still
                // runs.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    performSearch();
                } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击删除
                    String editString = searchInput.getText().toString();
                    if (editString.length() > 0) {
                        // This removes the last character, not the one before the cursor, and then
                        // puts the cursor at the end; "abc" becomes "ab" wherever the cursor was.
                        editString = editString.substring(0, editString.length() - 1);
                        searchInput.setText(editString);
                        searchInput.setSelection(editString.length());
                    } else {
                        // With empty text, Del resets the box to "" and is still consumed.
                        searchInput.setText("");
                    }
                    // Consumed, so that the default handling does not delete a second character.
                    return true;
                }
                return false;
            }
        });
    }

    private void performSearch() {
        // Trimming makes an input of only spaces count as empty, which shows the toast; the saved
        // and searched keyword has no outer spaces.
        String keyword = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // History is saved before filtering, even when the search finds nothing.
            SearchHistory.save(keyword, AccountManager.getUid());
            filterMaterials(keyword);
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        } else {
            ToastUtil.show(this, "搜索内容不能为空");
        }
    }

    /**
     * 按关键字筛选知识点并显示
     */
    private void filterMaterials(String keyword) {
        // Results are ordered as basic matches, then skill matches, then NotMaterList matches,
        // each in source order; String.contains is case-sensitive, so "set" matches "Subset" but
        // not "Settings", and an empty keyword matches every entry.
        List<GraspAdvanceBean.BasicMaterListBean> result = new ArrayList<>();
        if (advanceBean != null) {
            if (advanceBean.getBasicMaterList() != null && advanceBean.getBasicMaterList().size() > 0) {
                for (int i = 0; i < advanceBean.getBasicMaterList().size(); i++) {
                    if (advanceBean.getBasicMaterList().get(i).getPointName().contains(keyword)) {
                        result.add(advanceBean.getBasicMaterList().get(i));
                    }
                }
            }
            if (advanceBean.getSkillMaterList() != null && advanceBean.getSkillMaterList().size() > 0) {
                for (int i = 0; i < advanceBean.getSkillMaterList().size(); i++) {
                    if (advanceBean.getSkillMaterList().get(i).getPointName().contains(keyword)) {
                        // Skill entries are copied into new BasicMaterListBean objects so the
                        // adapter gets one type; only pointID, pointName, mastery and pointLevel
                        // are set on the copy.
                        GraspAdvanceBean.BasicMaterListBean bean = new GraspAdvanceBean.BasicMaterListBean();
                        bean.setPointID(advanceBean.getSkillMaterList().get(i).getPointID());
                        bean.setPointName(advanceBean.getSkillMaterList().get(i).getPointName());
                        bean.setMastery(advanceBean.getSkillMaterList().get(i).getMastery());
                        bean.setPointLevel(advanceBean.getSkillMaterList().get(i).getPointLevel());
                        result.add(bean);
                    }
                }
            }
            if (advanceBean.getNotMaterList() != null && advanceBean.getNotMaterList().size() > 0) {
                for (int i = 0; i < advanceBean.getNotMaterList().size(); i++) {
                    if (advanceBean.getNotMaterList().get(i).getPointName().contains(keyword)) {
                        // NotMaterList entries are converted the same way, with the same four
                        // fields.
                        GraspAdvanceBean.BasicMaterListBean bean = new GraspAdvanceBean.BasicMaterListBean();
                        bean.setPointID(advanceBean.getNotMaterList().get(i).getPointID());
                        bean.setPointName(advanceBean.getNotMaterList().get(i).getPointName());
                        bean.setMastery(advanceBean.getNotMaterList().get(i).getMastery());
                        bean.setPointLevel(advanceBean.getNotMaterList().get(i).getPointLevel());
                        result.add(bean);
                    }
                }
            }
        }
        // The error layout also shows when advanceBean is null, since result is then empty.
        if (result.size() > 0) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
        if (resultAdapter != null) {
            resultAdapter.setData(result);
        }
    }

    /**
     * Nothing is loaded here; all data arrives through the intent.
     */
    @Override
    protected void loadData() {

    }
}
