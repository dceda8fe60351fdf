/*
 * Binds organization beans to list rows showing name, logo and a selection check. Row clicks are
 * forwarded to itemClickListener with the position captured at bind time. Selection lives in each
 * bean's selected flag. The adapter only remembers the last position it bound while that bean was
 * selected, and OrganizationListFragment reads it to clear the previous choice before marking a
 * new one.
 */
package com.obdera.happyfish.mine.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.DisplayOptionsFactory;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.BaseViewHolder;
import com.obdera.happyfish.mine.model.bean.OrganizationBean;
import com.obdera.image.loader.ImageLoader;
import com.obdera.image.options.ImageOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class OrganizationAdapter extends BaseAdapter2 {
    private ImageOptions imageOptions;
    /**
     * -1 means no selected row has been bound yet. It changes only when a selected bean is bound
     * and is never reset by the adapter. Example: row 2 is bound as selected, so this is 2. The
     * user clicks row 4, the fragment deselects 2 and selects 4, and rebinding row 4 sets this to
     * 4.
     */
    private int selectedPosition;

    OrganizationAdapter(Context context, List items) {
        super(context, items);
        this.selectedPosition = -1;
        imageOptions = DisplayOptionsFactory.createDefaultOptions();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater li) {
        return li.inflate(R.layout.mine_organ_select_item_layout, parent, false);
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        // Delegates to createViewHolder, so a subclass can return its own OrganizationViewHolder.
        return createViewHolder(view, viewType);
    }

    public OrganizationViewHolder createViewHolder(View view, int viewType) {
        return new OrganizationViewHolder(view);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position) {
        // The cast holds because createViewHolder's return type is OrganizationViewHolder.
        bindViewHolder((OrganizationViewHolder) holder, position);
    }

    protected void bindViewHolder(OrganizationViewHolder holder, final int position) {
        // items is a raw List, so each element is assumed to be an OrganizationBean.
        OrganizationBean item = (OrganizationBean)items.get(position);
        holder.nameText.setText(item.getOrganizeName());
        if (item.isSelected()) {
            this.selectedPosition = position;
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection moves.
        holder.selectIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        ImageLoader.display(item.getLogoUrl(), holder.logoImage, imageOptions);

        // position is captured at bind time, but itemClickListener is read on each click, so a
        // listener set later still applies.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Looks up the row's child views once per holder so binding does not search by id again.
     */
    static class OrganizationViewHolder extends BaseViewHolder {
        private RelativeLayout rootLayout;
        private ImageView selectIcon;
        private RoundedImageView logoImage;
        private TextView nameText;

        OrganizationViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_root);
            selectIcon = itemView.findViewById(R.id.iv_select);
            logoImage = itemView.findViewById(R.id.riv_org);
            nameText = itemView.findViewById(R.id.tv_org_name);
        }
    }

}
