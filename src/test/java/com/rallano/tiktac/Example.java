package com.rallano.tiktac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
        print(Utils.dialogMessage, R.id.title, R.id.message, R.id.exit);
        Utils.getUpdateDialog(activity, true, false);
        print(Utils.dialogUpdate, R.id.exit, R.id.skip, R.id.update);
        Utils.dialogUpdate.findViewById(R.id.update).performClick();
        System.out.println("Opened: " + shadowOf(activity).getNextStartedActivity().getData());
    }

    private static void print(Dialog dialog, int... ids) {
        for (int id : ids) {
            System.out.println(((TextView) dialog.findViewById(id)).getText());
        }
    }
}
