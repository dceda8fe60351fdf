/*
 * Shows a popup near the top of the screen with the current volume as a percentage from 0 to 100,
 * both as text and on a progress bar. initView inflates the layout and caches the two views that
 * show writes to, so it must have run before show is called. Each call to show opens the popup
 * only if it is hidden and then refreshes both views.
 */
package com.obdera.happyfish.player.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.player.util.DisplayUtils;

public class VolumeDialog extends BasePlayerDialog {

    private TextView valueView;
    private ProgressBar progressBar;

    public VolumeDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        rootView = inflater.inflate(R.layout.player_dialog_volume, null);
        // The icon view is looked up but not kept or changed, so the icon stays as the layout
        // defines it.
        ImageView iconView = rootView.findViewById(R.id.player_dialog_volume);
        valueView = rootView.findViewById(R.id.player_dialog_volume_value);
        progressBar = rootView.findViewById(R.id.player_dialog_volume_progressbar);
    }

    /**
     * 显示方法，用于传递参数
     * @param params 当前音量，音量最大值
     */
    public void show(Object... params) {
        // 参数非空判定
        if (params == null) {
            Log.w(VolumeDialog.class.getSimpleName(), "show args is null, return!");
            return;
        }

        // 显示窗口(如果窗口没有显示的话)
        if (!isShowing()) {

            // 设置显示弹窗的位置，屏幕顶部偏离25dp
            showAtLocation(getContentView(), Gravity.TOP, 0,
                    DisplayUtils.dpToPx(getContentView().getContext(), 25.0F));
        }

        // params must hold at least two Integers, current volume first and maximum second; fewer
        // values or other types make the index or the cast throw.
        final int volume = (int) params[0];
        final int maxVolume = (int) params[1];

        // 防止 maxVolume = 0
        int per = maxVolume == 0 ? 0 : 100 * volume / maxVolume;

        // Integer division rounds down, so 7 of 15 gives 700 / 15 = 46, and a volume above the
        // maximum, such as 12 of 10 giving 120, is capped at 100.
        per = per > 100 ? 100 : per;

        // The int is turned into a string because setText with an int argument would treat it as a
        // resource id.
        valueView.setText("" + per);
        progressBar.setProgress(per);  // 设置滑动进度
    }

}
