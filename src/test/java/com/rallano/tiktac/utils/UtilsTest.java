/*
 * Checks the two dialog helpers in Utils through the static fields dialogMessage and dialogUpdate
 * they fill. Each test starts with cleared fields and two fresh activities, and the second
 * activity shows either that a dialog is rebuilt for a new activity or that exit acts on the
 * latest one.
 */
package com.rallano.tiktac.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import com.rallano.tiktac.R;
import java.security.Permission;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Activity activity, next;

    @Before
    public void setUp() {
        // Both fields are static and outlive a test, so without this a dialog bound to an earlier
        // test's activity could be reused.
        Utils.dialogMessage = Utils.dialogUpdate = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        next = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TextView view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void messageDialog() {
        Utils.getMessageDialog(activity, "<b>Rules</b><br>Three in a row", "Help");
        // The repeat call with the same activity must reuse the dialog, so only one is ever shown.
        Utils.getMessageDialog(activity, "<b>Rules</b><br>Three in a row", "Help");
        Dialog dialog = Utils.dialogMessage;
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Help", view(dialog, R.id.title).getText().toString());
        Spanned text = (Spanned) view(dialog, R.id.message).getText();
        assertEquals("Rules\nThree in a row", text.toString());
        // The b tag becomes one StyleSpan over the five characters of Rules, and br becomes a
        // newline.
        assertEquals(1, text.getSpans(0, 5, StyleSpan.class).length);
        view(dialog, R.id.exit).performClick();
        assertFalse(dialog.isShowing());

        // After exit dismissed it, a new call shows the same object again with the new title and
        // text.
        Utils.getMessageDialog(activity, "Draw", "Game over");
        assertTrue(dialog.isShowing());
        assertEquals("Game over", view(dialog, R.id.title).getText().toString());
        assertEquals("Draw", view(dialog, R.id.message).getText().toString());
        Utils.getMessageDialog(next, null, "Help");
        assertNotSame(dialog, Utils.dialogMessage);
    }

    @Test
    public void updateDialogShowAndSkip() {
        Utils.getUpdateDialog(activity, false, false);
        // As traced below, the first flag shows the dialog and the second hides the skip button.
        TextView skip = view(Utils.dialogUpdate, R.id.skip);
        assertFalse(Utils.dialogUpdate.isShowing());
        assertEquals(View.VISIBLE, skip.getVisibility());
        Utils.getUpdateDialog(activity, true, false);
        assertTrue(Utils.dialogUpdate.isShowing());
        skip.performClick();
        assertFalse(Utils.dialogUpdate.isShowing());
        Utils.getUpdateDialog(activity, false, true);
        // The skip view fetched at the start still reflects the change, so the dialog object was
        // reused.
        assertEquals(View.GONE, skip.getVisibility());
    }

    @Test
    public void updateOpensStoreElseWebPage() {
        Utils.getUpdateDialog(activity, true, false);
        view(Utils.dialogUpdate, R.id.update).performClick();
        assertEquals("market://details?id=com.rallano.tiktac", shadowOf(activity).getNextStartedActivity().getDataString());
        // From here an unresolvable intent makes startActivity throw, so the market link fails and
        // the helper falls back to the web page made resolvable below.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rallano.tiktac"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, new ResolveInfo());
        view(Utils.dialogUpdate, R.id.update).performClick();
        assertTrue(page.filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void exitFinishesAndExits() {
        Utils.getUpdateDialog(activity, true, false);
        Utils.getUpdateDialog(next, true, false);
        SecurityManager old = System.getSecurityManager();
        // System.exit now throws with its status instead of ending the test JVM, and the empty
        // checkPermission lets the old manager be restored.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {}
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class,
                    () -> view(Utils.dialogUpdate, R.id.exit).performClick()).getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // dialogUpdate belongs to next after the second call, so its exit finished next before
        // exiting.
        assertTrue(next.isFinishing());
    }
}
