/*
 * Shows a bottom sheet for one contact with four actions: dial its number, copy its name and
 * number, share them as plain text, or open ShowNumberActivity with the model. setValues must run
 * before the sheet is shown. It also saves the model in the arguments, so onCreateView can restore
 * it after the fragment is recreated. Each action dismisses the sheet first and then works through
 * the stored context. From API 27 on, onCreateDialog paints the area below the display white.
 */
package com.talvavel.telefonbelgileri;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

public class BottomSheetDialogShareCopy extends BottomSheetDialogFragment {

    private Context mContext;
    private Model myModel;

    /**
     * The model is also kept in the fragment arguments, so a sheet that the system recreates
     * takes it from there and its host activity as the context. The context must be a
     * MainActivity, because the copy action casts it to find R.id.container for the Snackbar.
     */
    public void setValues(Context context, Model model) {
        mContext = context;
        myModel = model;
        Bundle arguments = new Bundle();
        arguments.putSerializable("model", model);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottom_sheet_dialog_share_copy, container, false);
        // A null model means the fragment was recreated without setValues, so both fields are
        // restored from the arguments and the host activity. Without this, the getContact_name
        // call below would throw.
        if (myModel == null) {
            mContext = requireActivity();
            myModel = (Model) requireArguments().getSerializable("model");
        }

        // First TextView
        TextView dialog_contact_name = view.findViewById(R.id.dialog_contact_name);
        dialog_contact_name.setText(myModel.getContact_name());

        // Layouts
        RelativeLayout cont_number_layout = view.findViewById(R.id.dialog_call_number_container);
        RelativeLayout cont_copy_layout = view.findViewById(R.id.dialog_copy_text_container);
        RelativeLayout cont_share_layout = view.findViewById(R.id.dialog_share_text_container);
        RelativeLayout dialog_show_contact = view.findViewById(R.id.dialog_show_contact_container);

        // Click listener
        cont_number_layout.setOnClickListener(v -> {
            dismiss();

            // Intent
            Intent i = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in. Uri.encode escapes
            // spaces and '#', so "12 34#5" becomes "tel:12%2034%235" and is not cut at the '#'.
            i.setData(Uri.parse("tel:" + Uri.encode(myModel.getContact_number())));
            mContext.startActivity(i);
        });

        // Click listener
        cont_copy_layout.setOnClickListener(v -> {
            dismiss();

            // Copy name and number to clipboard
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is the app name. The text is the name and number on two lines, the
            // same body the share action sends.
            ClipData clip = ClipData.newPlainText(mContext.getResources().getString(R.string.app_name), myModel.getContact_name() + "\n" + myModel.getContact_number());
            clipboard.setPrimaryClip(clip);

            // Show User Snackbar
            Snackbar.make(((MainActivity) mContext).findViewById(R.id.container), getResources().getString(R.string.text_copied), Snackbar.LENGTH_LONG).show();
        });

        // Click listener
        cont_share_layout.setOnClickListener(v -> {
            dismiss();

            // Intent
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text/plain type with EXTRA_SUBJECT and EXTRA_TEXT lets mail and messaging apps
            // fill in their fields. createChooser shows the picker, titled with R.string.share, on
            // every tap.
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
            String body = myModel.getContact_name() + "\n" + myModel.getContact_number();
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getString(R.string.share)));
        });

        // Click listener
        dialog_show_contact.setOnClickListener(v -> {
            dismiss();

            // Intent
            Intent intent = new Intent(mContext, ShowNumberActivity.class);
            intent.putExtra("model", myModel);
            mContext.startActivity(intent);
        });

        return view;
    }

    // Set white Navigation bar
    private void setWhiteNavigationBar(Dialog dialog) {
        // Builds a two-layer window background: an empty, transparent GradientDrawable over the
        // whole window and a white rectangle above it. The rectangle is pushed down by the display
        // height, so white shows only past the visible display area.
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            GradientDrawable dimDrawable = new GradientDrawable();

            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);

            Drawable[] layers = {dimDrawable, navigationBarDrawable};

            LayerDrawable windowBackground = new LayerDrawable(layers);
            // Layer 1 is the white one. With heightPixels of 1920, its top edge sits at row 1920
            // of the window, so only rows below that are white.
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }

    // Create Dialog
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Older versions keep the dialog's default window background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setWhiteNavigationBar(dialog);
        }

        return dialog;
    }
}
