/*
 * Shows a full-screen dialog with a service phone number. newInstance stores the number in the
 * fragment arguments, and onViewCreated reads it back and shows it in tv_service_num. It then
 * wires one button to dial the number through IntentUtil and the other to dismiss the dialog.
 */
package com.obdera.happyfish.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.happyfish.R;
import com.obdera.happyfish.common.util.IntentUtil;
import com.obdera.happyfish.common.view.dialog.FullScreenDialogFragment;

/**
 * 联系客服的弹框
 */
public class ServiceNumberDialog extends FullScreenDialogFragment {

    public static ServiceNumberDialog newInstance(String serviceNum) {
        // Keeping the number in the arguments bundle lets it survive the system recreating the
        // fragment, which a constructor argument would not.
        Bundle args = new Bundle();
        args.putString("service_num", serviceNum);
        ServiceNumberDialog serviceNumberDialog = new ServiceNumberDialog();
        serviceNumberDialog.setArguments(args);
        return serviceNumberDialog;
    }

    /**
     * Stays empty when the dialog has no arguments; if the bundle exists but lacks the key,
     * getString returns null and null is shown.
     */
    String serviceNum = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_fragment_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            serviceNum = getArguments().getString("service_num");
        }
        // Stops before touching any view when the fragment is detached or has no view; the number
        // has already been read above.
        if (getActivity() == null || getView() == null) {
            return;
        }
        TextView tvNumber = getView().findViewById(R.id.tv_service_num);
        tvNumber.setText(serviceNum);
        // R.id.tv_right dials the number and R.id.tv_left dismisses.
        TextView tvDial = getView().findViewById(R.id.tv_right);
        tvDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads serviceNum when the button is clicked, which is the value set earlier in
                // onViewCreated.
                IntentUtil.dial(getActivity(), serviceNum);
            }
        });
        getView().findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
