package com.garsazo.livevideo.randomvideochat.livetalkvideocall.randomchat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import d.n.b.a;
import d.n.b.b0;

import e.n.a.c_2;

/**
 * Opens the country picker dialog.
 */
class CountryPickerClickListener implements View.OnClickListener
{
    private final DPActivity activity;
    private final ImageView flagView;
    private final TextView countryNameView;

    CountryPickerClickListener(DPActivity activity, ImageView flagView, TextView countryNameView)
    {
        this.activity = activity;
        this.flagView = flagView;
        this.countryNameView = countryNameView;
    }

    @Override
    public void onClick(View view)
    {
        final c_2 picker = new c_2();
        final Bundle args = new Bundle();
        args.putString("dialogTitle", "Select Country");
        // Arguments are set before the fragment is added so the dialog title is there when it is
        // created.
        picker.r0(args);
        picker.s0 = new CountryPickerCallback(this, picker);
        // Show the picker as a dialog through a fragment transaction
        b0 fragmentManager = activity.z();
        // Both flags are set before the transaction, which adds the picker under the
        // "COUNTRY_PICKER" tag with no container (id 0), the usual way a dialog fragment is shown.
        picker.k0 = false;
        picker.l0 = true;
        a transaction = new a(fragmentManager);
        transaction.e(0, picker, "COUNTRY_PICKER", 1);
        transaction.d(false);
    }
}
