/*
 * Checks the dialogs that DialogBuilder creates: a button runs its listener and then closes the
 * dialog, and a negative button that was not asked for stays hidden. Showing by tag lets only one
 * dialog with a given tag be open at a time, and the optional check box is shown on request and
 * its state read back.
 */
package com.baidu.gamebox.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aButtonRunsItsListenerThenCloses() {
        // A one-element array lets the anonymous listener record the button id it was given.
        final int[] which = {0};
        SingleInstanceDialog dialog = new DialogBuilder(activity).setTitle("title").setMessage("message")
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        which[0] = w;
                    }
                }).create();
        dialog.show();
        // No negative button was asked for, so none shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());

        dialog.findViewById(R.id.dialog_positive).performClick();

        // The listener receives the standard positive-button id, and the dialog is no longer
        // showing after it.
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oneDialogPerTagAtATime() {
        SingleInstanceDialog first = new DialogBuilder(activity).setMessage("a").setNegativeButton(R.string.cancel, null).create();
        SingleInstanceDialog second = new DialogBuilder(activity).setMessage("b").setNegativeButton(R.string.cancel, null).create();

        first.show("deleteDownload");
        // A second show with the same tag is refused while the first dialog is still showing.
        second.show("deleteDownload");
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());

        // Closing the first dialog through its negative button frees the tag, so the second one
        // can now show.
        first.findViewById(R.id.dialog_negative).performClick();
        second.show("deleteDownload");
        assertTrue(second.isShowing());
        // Dismissed so that it does not stay open into the next test.
        second.dismiss();
    }

    @Test
    public void theCheckBoxIsShownOnRequestAndRead() {
        // setPositiveButton(null) still adds the button, just with no listener.
        SingleInstanceDialog dialog = new DialogBuilder(activity).showCheckBox().setPositiveButton(null).create();
        dialog.show();
        CheckBox box = (CheckBox) dialog.findViewById(R.id.check_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertFalse(dialog.isCheckBoxChecked());

        box.performClick();

        assertTrue(dialog.isCheckBoxChecked());
        dialog.dismiss();
    }
}
