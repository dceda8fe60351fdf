/*
 * Shows a list of privacy rules. Each row is inflated from one item layout, and its four text
 * views are found once in the holder. bindItem then copies the rule, auth type, auth info and rule
 * url of the item at that position into them. The adapter starts with an empty list, so it shows
 * no rows until the base class is given items.
 */
package com.obdera.happyfish.privacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.adapter.BaseAdapter2;
import com.obdera.happyfish.common.view.adapter.BaseViewHolder;
import com.obdera.happyfish.privacy.bean.PrivacyBean;

import java.util.ArrayList;

/**
 * 隐私设置列表：每条规则显示规则、权限类型、说明和规则地址
 */
public class PrivacySettingAdapter extends BaseAdapter2<PrivacyBean.ResultBean, PrivacySettingAdapter.ViewHolder> {

    public PrivacySettingAdapter(Context context) {
        super(context, new ArrayList<PrivacyBean.ResultBean>());
    }

    @Override
    protected View inflateItemView(ViewGroup parent, int viewType, LayoutInflater layoutInflater) {
        // attachToRoot is false so the parent's layout params are applied while the list itself
        // decides when to add the row.
        return layoutInflater.inflate(R.layout.privacy_setting_item, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(ViewHolder holder, int position) {
        // items is the base class's list, so position must lie within its bounds.
        PrivacyBean.ResultBean bean = items.get(position);
        holder.rule.setText(bean.getRule());
        holder.authType.setText(bean.getAuthType());
        holder.authInfo.setText(bean.getAuthInfo());
        holder.ruleUrl.setText(bean.getRuleUrl());
    }

    static class ViewHolder extends BaseViewHolder {
        TextView rule;
        TextView authType;
        TextView authInfo;
        TextView ruleUrl;

        /**
         * The views are looked up once per holder, so rebinding a recycled row only sets text.
         */
        ViewHolder(View itemView) {
            super(itemView);
            rule = itemView.findViewById(R.id.tv_privacy_rule);
            authType = itemView.findViewById(R.id.tv_privacy_auth_type);
            authInfo = itemView.findViewById(R.id.tv_privacy_auth_info);
            ruleUrl = itemView.findViewById(R.id.tv_privacy_rule_url);
        }
    }
}
