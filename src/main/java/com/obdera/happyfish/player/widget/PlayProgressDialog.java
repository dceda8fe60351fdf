/*
 * Shows a popup over the video area while the user seeks, telling how far the jump goes, the time
 * it lands on, the total length and a matching progress bar. initView inflates the layout and
 * keeps its views in fields that show then fills on every call. Each show reads the parent view,
 * seek bar and millisecond values from its arguments, and places the popup centered over the
 * parent only when it is not yet showing. It then rewrites all labels, both bars and the forward
 * or backward icon.
 */
package com.obdera.happyfish.player.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.player.util.TimeFormatter;

public class PlayProgressDialog extends BasePlayerDialog {

    private ImageView iconView;
    private TextView positionView;
    private TextView durationView;
    private TextView deltaView;
    private ProgressBar progressBar;

    public PlayProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        rootView = inflater.inflate(R.layout.player_dialog_progress, null);  // 播放view容器父布局
        progressBar = rootView.findViewById(R.id.player_dialog_progress_progressbar);  // 进度条
        positionView = rootView.findViewById(R.id.player_dialog_progress_position);  // 当前时间
        durationView = rootView.findViewById(R.id.player_dialog_progress_duration);  // 总时长
        deltaView = rootView.findViewById(R.id.player_dialog_progress_delta);  // 跳转到某个点显示的时间
        iconView = rootView.findViewById(R.id.player_dialog_progress);  // 往前往后跳转的图片显示
    }

    /**
     * 显示方法，用于传递参数
     *
     * @param params View：视频的动态view；SeekBar：拖动条；delta：跳转的时间；position：当前进度；duration：总时长
     */
    public void show(Object... params) {

        // 参数非空判定
        if (params == null) {
            Log.w(PlayProgressDialog.class.getSimpleName(), "show args is null, return!");
            return;
        }

        // Arguments are read by position: 0 the parent view, 1 the seek bar, which may be null, 2
        // the delta, 3 the current position and 4 the duration, the last three as boxed ints in
        // milliseconds.
        final View parent = (View) params[0];  // 视频动态区域的布局
        if (parent == null) {
            Log.w(PlayProgressDialog.class.getSimpleName(), "show parent is null, return!");
            return;
        }

        // Delta may be negative; its label uses whole seconds truncated toward zero, so 10000
        // shows "+10" and -1500 shows "-1", the minus coming from the number itself.
        int delta = (int) params[2];  // 需要跳转的位置时间
        SeekBar seekBar = (SeekBar) params[1];  // 拖动条
        int currentPosition = (int) params[3];  // 当前播放进度
        int duration = (int) params[4];  // 总时间

        // 父布局在屏幕上的位置
        int[] location = new int[2];

        // 弹窗的宽
        int dialogWidth = getWidth();

        // 弹窗的高
        int dialogHeight = getHeight();

        // 父布局非空判定
        if (parent != null) {

            // 获取父布局在屏幕上的坐标
            parent.getLocationOnScreen(location);

            // 父布局的宽
            int parentWidth = parent.getWidth();

            // 父布局的高
            int parentHeight = parent.getHeight();

            // Placing only while hidden lets repeated calls during one drag refresh the content
            // without moving the popup; for example a parent at x 100 and 1080 wide with a 400
            // wide popup gives x = 100 + 540 - 200 = 440.
            if (!isShowing()) {
                // 以父布局宽度的一半为基准，X轴对准该点
                int x = location[0] + parentWidth / 2 - dialogWidth / 2;

                // 基准点的Y轴为父布局顶部加上父布局一半高的高度，然后减去弹窗高度的一半
                int y = location[1] + parentHeight / 2 - dialogHeight / 2;

                // 显示弹窗的位置
                showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            }
        } else {
            if (!isShowing()) {
                showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
            }
        }

        // 设置快进、快退时间提示
        deltaView.setText((delta > 0 ? "+" : "")
                + (delta / 1000) /* 毫秒转秒 */
                + parent.getContext().getResources().getString(R.string.player_dialog_progress_second));

        // 显示当前播放的时间
        positionView.setText(TimeFormatter.formatDuration(currentPosition + delta) + "/");

        // 显示总时长
        durationView.setText(TimeFormatter.formatDuration(duration));

        // 显示进度
        progressBar.setProgress(100 * (currentPosition + delta) / duration);

        // The progress bar uses a 0..100 scale and the seek bar, whose max is the duration, ms.
        // For example, position 30000 plus delta 10000 over duration 200000 gives 20 and 40000.
        if (seekBar != null) {
            seekBar.setProgress(currentPosition + delta);
        }

        // A zero delta shows the backward icon.
        if (delta > 0) {
            iconView.setBackgroundResource(R.drawable.player_dialog_forward_icon);
        } else {
            iconView.setBackgroundResource(R.drawable.player_dialog_backward_icon);
        }
    }

}
