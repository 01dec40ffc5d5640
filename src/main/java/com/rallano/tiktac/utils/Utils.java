/*
 * Shows two reusable full-screen dialogs: one with a title and an HTML message, and one with
 * update, skip and exit actions. Each dialog and its views live in static fields and are rebuilt
 * only when the caller's context differs from the dialog's base context. Repeated calls from the
 * same Activity therefore refresh the existing dialog instead of stacking new ones. Both methods
 * call show only when the dialog is not already showing.
 */
package com.rallano.tiktac.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rallano.tiktac.R;

public class Utils {

    /**
     * These references point into whichever dialog was built last and are reassigned on each
     * rebuild.
     */
    static TextView update, exit, skip, exitMsg;
    static TextView message;

    public static Dialog dialogUpdate, dialogMessage;

    public static void getMessageDialog(final Context context, String messageHtml, String title) {
        // Dialog wraps the passed context in a themed wrapper, so its getContext() never equals
        // the argument; the base context is compared instead.
        if (dialogMessage == null || ((ContextWrapper) dialogMessage.getContext()).getBaseContext() != context) {
            dialogMessage = new Dialog(context, android.R.style.Theme_Light);
            dialogMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogMessage.setContentView(R.layout.dialog_message);
            dialogMessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With cancel off, back or an outside touch cannot close it; only the exit view
            // dismisses it.
            dialogMessage.setCancelable(false);

            exitMsg = (TextView) dialogMessage.findViewById(R.id.exit);
            message = (TextView) dialogMessage.findViewById(R.id.message);

            exitMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogMessage.dismiss();
                }
            });
        }

        // The title view is looked up again on every call rather than kept in a field.
        TextView titles = (TextView) dialogMessage.findViewById(R.id.title);
        titles.setText(title);

        // The two-argument fromHtml needs API 24; older devices use the one-argument form. A null
        // messageHtml leaves the previous message text in place.
        if (messageHtml != null && Build.VERSION.SDK_INT >= 24) {
            message.setText(Html.fromHtml(messageHtml, Html.FROM_HTML_MODE_COMPACT));
        } else if (messageHtml != null) {
            message.setText(Html.fromHtml(messageHtml));
        }

        // When the dialog is already visible, a second call only replaces its title and text.
        if (!dialogMessage.isShowing()) {
            dialogMessage.show();
        }
    }

    /**
     * With show false, the dialog is built or refreshed and its skip visibility set, but it is not
     * displayed.
     */
    public static void getUpdateDialog(final Context context, boolean show, boolean skipBtn) {
        // The dialog, its views and these listeners are built for one Activity, and again when
        // a later call passes another.
        if (dialogUpdate == null || ((ContextWrapper) dialogUpdate.getContext()).getBaseContext() != context) {
            dialogUpdate = new Dialog(context, android.R.style.Theme_Light);
            dialogUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogUpdate.setContentView(R.layout.dialog_update);
            dialogUpdate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogUpdate.setCancelable(false);

            exit = (TextView) dialogUpdate.findViewById(R.id.exit);
            skip = (TextView) dialogUpdate.findViewById(R.id.skip);
            update = (TextView) dialogUpdate.findViewById(R.id.update);

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                    // Ends the whole process, not just the Activity; context must be an Activity
                    // or the cast throws.
                    System.exit(0);
                }
            });
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUpdate.dismiss();
                }
            });
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String appPackageName = context.getPackageName();
                    try {
                        // The market scheme opens the installed store app directly on this app's
                        // page, keyed by its package name.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        // No store app installed: open the store page in a browser instead
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
        }

        // skipBtn false shows skip, true hides it.
        skip.setVisibility(skipBtn ? View.GONE : View.VISIBLE);
        if (show) {
            if (!dialogUpdate.isShowing()) {
                dialogUpdate.show();
            }
        }
    }

}
