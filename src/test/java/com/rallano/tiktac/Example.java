/*
 * Shows the message dialog on a Robolectric activity and prints its rendered HTML text, then shows
 * the update dialog, clicks update and prints the data of the intent that click started.
 */
package com.rallano.tiktac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import com.rallano.tiktac.utils.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's example: an Activity, played by Robolectric, calls the dialogs.
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.getMessageDialog(activity, "<b>Rules</b><br>Three in a row wins.", "How to play");
        System.out.println(((TextView) Utils.dialogMessage.findViewById(R.id.message)).getText());
        Utils.getUpdateDialog(activity, true, false);
        Utils.dialogUpdate.findViewById(R.id.update).performClick();
        // The shadow records the started intent instead of launching anything, so it can be read
        // back here.
        System.out.println("Opened: " + shadowOf(activity).getNextStartedActivity().getData());
    }
}
