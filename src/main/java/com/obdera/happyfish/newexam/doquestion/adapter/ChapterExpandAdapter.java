/*
 * Feeds an ExpandableListView with chapters as groups and one shared list of knowledge points as
 * the children of every group. getChildrenCount and getChild ignore the group position, so
 * whichever chapter is expanded shows the point list last passed in through the constructor or
 * updateData. Views are inflated once and then reused from convertView.
 */
package com.obdera.happyfish.newexam.doquestion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.newexam.entity.ChapterListItemBean;
import com.obdera.happyfish.newexam.entity.ChapterPointItemBean;

import java.util.List;

/**
 * 章节为组，知识点为子项。知识点列表只属于当前展开的那一章。
 */
public class ChapterExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ChapterListItemBean> chapterList;
    private List<ChapterPointItemBean> pointList;

    /**
     * The lists are held as given, not copied, so changes made to them elsewhere show after the
     * next notifyDataSetChanged.
     */
    public ChapterExpandAdapter(Context context, List<ChapterListItemBean> chapterList,
                                List<ChapterPointItemBean> pointList, String eduSubjectId, String courseId) {
        this.context = context;
        this.chapterList = chapterList;
        this.pointList = pointList;
    }

    /**
     * Swaps both lists together and redraws; pass in the points of the chapter about to be shown,
     * since every group reads the same list.
     */
    public void updateData(List<ChapterListItemBean> chapterList, List<ChapterPointItemBean> pointList) {
        this.chapterList = chapterList;
        this.pointList = pointList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list counts as empty, so the view can be built before any data arrives.
        return chapterList == null ? 0 : chapterList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return pointList == null ? 0 : pointList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapterList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return pointList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list doesn't rely on an item keeping
        // its id across updateData.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.newexam_item_chapter_group, parent, false);
        }
        TextView nameText = convertView.findViewById(R.id.tv_chapter_name);
        nameText.setText(chapterList.get(groupPosition).getChapterName());
        // Marks the name view selected while its group is expanded and clears the mark when it is
        // collapsed, since a recycled view may carry the other state.
        nameText.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.newexam_item_chapter_point, parent, false);
        }
        ChapterPointItemBean point = pointList.get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_point_name)).setText(point.getPointName());
        ((TextView) convertView.findViewById(R.id.tv_point_mastery)).setText(point.getMastery());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
