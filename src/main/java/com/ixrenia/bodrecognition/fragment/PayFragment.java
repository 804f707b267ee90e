package com.ixrenia.bodrecognition.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixrenia.bodrecognition.activity.MainActivity;
import com.ixrenia.bodrecognition.model.PayCheck;

import billing.Billing;

/**
 * Shows the pay offer. Unpaid keeps the dialog open; paid closes it and refreshes the pay records.
 */
public class PayFragment extends DialogFragment {

    public static void show(FragmentManager manager, PayCheck pay) {
        PayFragment fragment = new PayFragment();
        Bundle args = new Bundle();
        args.putSerializable("pay", pay);
        fragment.setArguments(args);
        fragment.show(manager, "pay");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PayCheck pay = (PayCheck) requireArguments().getSerializable("pay");
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(pay.title)
                .setMessage(pay.price)
                .setPositiveButton("支付", null)
                .create();
        // Set after show, so that the button does not close the dialog by itself.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (Billing.pay(requireActivity(), pay.title)) {
                dismiss();
                ((MainActivity) requireActivity()).refreshPayRecords();
            } else {
                Toast.makeText(requireContext(), "支付未完成", Toast.LENGTH_SHORT).show();
            }
        }));
        return dialog;
    }

}
