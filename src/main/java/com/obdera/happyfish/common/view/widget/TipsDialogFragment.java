/*
 * Full-screen dialog fragment that shows a tips string passed through its arguments and forwards
 * its two buttons to an optional listener. newInstance stores the text in the arguments, and
 * onViewCreated reads it back and wires the buttons.
 */
package com.obdera.happyfish.common.view.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.view.dialog.FullScreenDialogFragment;

/** 服务电话弹框 */
public class TipsDialogFragment extends FullScreenDialogFragment {
  String tips = "";
  /**
   * Held only in this field, so a recreated fragment has no listener until setListener is called
   * again.
   */
  private OnActionListener listener;

  public static TipsDialogFragment newInstance(String tips) {
    Bundle args = new Bundle();
    // Storing the text in the arguments lets the system restore it when it recreates the fragment.
    args.putString("tips", tips);

    TipsDialogFragment fragment = new TipsDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public void setListener(OnActionListener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.common_fragment_dialog_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (getArguments() != null) {
      // If the key is missing, getString returns null and the text view ends up empty.
      tips = getArguments().getString("tips");
    }
    if (getActivity() == null || getView() == null) {
      return;
    }
    ((TextView) getView().findViewById(R.id.tv_service_num)).setText(tips);
    ((TextView) getView().findViewById(R.id.tv_right)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Confirm only notifies the listener; the dialog stays open.
        if (listener != null) {
          listener.onConfirm();
        }
      }
    });
    getView().findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel notifies the listener and dismisses. Without a listener, neither happens.
        if (listener != null) {
          listener.onCancel();
          dismiss();
        }
      }
    });
  }

  public interface OnActionListener {
    void onConfirm();

    void onCancel();
  }
}
