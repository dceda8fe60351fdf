/*
 * Base of the record and question lists. onCreateView inflates the list and the empty text and
 * wires an adapter over items, and onResume calls the subclass's load. load, at once or later,
 * hands a list to show, which swaps items and refreshes the view. Subclasses fill each row through
 * bind and handle taps through open, which gets the tapped item and its position.
 */
package com.obdera.happyfish.newexam.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.happyfish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录、错题、收藏列表页：每次回到页面时重新读取，每行一个名称和一行说明，空时显示空文字。
 */
public abstract class RecordListFragment<T> extends Fragment {

    /**
     * show replaces this with the list passed in, without copying, so that list becomes the
     * adapter's data and must not change afterwards without another notify.
     */
    protected List<T> items = new ArrayList<>();
    private ListView listView;
    private TextView emptyText;
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newexam_fragment_record_list, container, false);
        listView = view.findViewById(R.id.lv_record);
        emptyText = view.findViewById(R.id.tv_record_empty);
        emptyText.setText(getEmptyText());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so bind must set both TextViews every time or old text shows
                // through.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newexam_item_record, parent, false);
                }
                bind((TextView) convertView.findViewById(R.id.tv_record_name),
                        (TextView) convertView.findViewById(R.id.tv_record_info), items.get(position));
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(items.get(position), position);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    protected void show(List<T> list) {
        // A result that arrives before the view exists is dropped; the next onResume loads again.
        if (listView == null) {
            return;
        }
        // null is shown as an empty list, which makes the empty text visible.
        items = list == null ? new ArrayList<T>() : list;
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected abstract int getEmptyText();

    protected abstract void load();

    protected abstract void bind(TextView nameText, TextView infoText, T item);

    protected abstract void open(T item, int position);
}
