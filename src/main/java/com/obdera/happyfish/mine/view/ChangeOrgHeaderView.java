/*
 * Header placed above the organization list in change mode. It shows the current organization's
 * logo and name, read from LoginPrefs once when the view is constructed.
 */
package com.obdera.happyfish.mine.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.DisplayOptionsFactory;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.image.loader.ImageLoader;
import com.obdera.image.options.ImageOptions;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChangeOrgHeaderView extends RelativeLayout {
    private ImageOptions imageOptions = DisplayOptionsFactory.createDefaultOptions();

    public ChangeOrgHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // inflate attaches the layout to this view, which is why the findViewById calls below can
        // find its children.
        inflate(context, R.layout.mine_change_organ_header_layout, this);


        // Values are read once here. Later changes to LoginPrefs do not refresh this header.
        String logoUrl = LoginPrefs.getInstance().getLogoUrl();
        RoundedImageView logoIv = findViewById(R.id.riv_org);
        ImageLoader.display(logoUrl, logoIv, imageOptions);

        TextView orgNameTv = findViewById(R.id.tv_org_name);
        orgNameTv.setText(LoginPrefs.getInstance().getOrganizeName());
    }
}
