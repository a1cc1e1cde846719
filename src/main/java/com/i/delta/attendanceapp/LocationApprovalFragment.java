package com.i.delta.attendanceapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.i.delta.attendanceapp.Interface.LocationApprovalInterface;

/**
 * Bottom sheet with a single button that reports "yes" to the listener given at construction and
 * then closes itself.
 */
public class LocationApprovalFragment extends BottomSheetDialogFragment {

    Button btnYes;
    LocationApprovalInterface locationApprovalInterface;

    /**
     * The system rebuilds a shown sheet with this constructor after a rotation or a restart. It has
     * no listener then, so it closes itself; the activity shows a new sheet with its listener.
     */
    public LocationApprovalFragment() {
    }

    public LocationApprovalFragment(LocationApprovalInterface locationApprovalInterface) {

        this.locationApprovalInterface=locationApprovalInterface;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (locationApprovalInterface == null) {
            dismiss();
        }
    }

    /**
     * The layout is set on the dialog itself instead of being returned from onCreateView.
     * setupDialog is restricted API, which is why the lint check is suppressed.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_item, null);
        dialog.setContentView(view);

        btnYes=view.findViewById(R.id.btnYes);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is called before dismiss, so it runs while the sheet is still
                // showing.
                locationApprovalInterface.onClick("yes");

                dismiss();

            }
        });
    }
}
