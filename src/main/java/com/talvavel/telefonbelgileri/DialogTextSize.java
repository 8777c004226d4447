/*
 * The constructor builds and shows a title-less dialog on a transparent background, which steps
 * the stored text size within 10 to 25. The starting value comes from DataBaseAccess. Each minus
 * or plus tap saves the new size, shows it, passes it to FragmentMain.adapter and
 * FragmentFavorites.adapter, and rewrites the title of the text-size menu item. Both static
 * adapters and that menu item must exist before any button is tapped.
 */
package com.talvavel.telefonbelgileri;

import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talvavel.telefonbelgileri.data.DataBaseAccess;

import java.util.Objects;

public class DialogTextSize {

    private final Context mContext;
    /**
     * This is a field rather than a local because the click lambdas must change it, and Java
     * lambdas cannot assign to captured locals.
     */
    private int text_size;

    public DialogTextSize(Context context, Menu menu) {
        mContext = context;

        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(mContext);

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_text_size_layout);
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Views
        TextView dialog_text_size_close = dialog.findViewById(R.id.dialog_text_size_close);
        TextView dialog_text_size_minus = dialog.findViewById(R.id.dialog_text_size_minus);
        TextView dialog_text_size_plus = dialog.findViewById(R.id.dialog_text_size_plus);
        TextView dialog_text_size_number = dialog.findViewById(R.id.dialog_text_size_number);

        // Get text size from DataBase
        text_size = dataBaseAccess.getTextSize();
        dialog_text_size_number.setText(String.valueOf(text_size));

        // Click listener minus text size
        dialog_text_size_minus.setOnClickListener(view -> {
            // At 10, a tap does nothing. A stored value below the range, such as 8, cannot go
            // lower, and plus raises it one step at a time.
            if (text_size > 10) {
                text_size--;

                // Update database
                dataBaseAccess.updateTextSize(text_size);

                // Update texts
                dialog_text_size_number.setText(String.valueOf(text_size));
                FragmentMain.adapter.setTextSize(text_size);
                FragmentFavorites.adapter.setTextSize(text_size);

                // Update menu item
                menu.findItem(R.id.menu_item_text_size).setTitle(mContext.getResources().getString(R.string.text_size) + ": " + text_size);
            }
        });

        // Click listener plus text size
        dialog_text_size_plus.setOnClickListener(view -> {
            // A tap at 24 gives 25, and later taps are ignored. A value above 25 cannot be raised,
            // and minus can lower it.
            if (text_size < 25) {
                text_size++;

                // Update database
                dataBaseAccess.updateTextSize(text_size);

                // Update texts
                dialog_text_size_number.setText(String.valueOf(text_size));
                FragmentMain.adapter.setTextSize(text_size);
                FragmentFavorites.adapter.setTextSize(text_size);

                // Update menu item
                menu.findItem(R.id.menu_item_text_size).setTitle(mContext.getResources().getString(R.string.text_size) + ": " + text_size);
            }
        });

        // Click listener close dialog icon
        dialog_text_size_close.setOnClickListener(view -> dialog.dismiss());

        // Show Dialog
        dialog.show();
    }

}
