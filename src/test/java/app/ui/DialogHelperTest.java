/*
 * Shows dialogs built with DialogHelper.DialogBuilder on a new activity and checks their texts,
 * which buttons are visible, and what taps do. The listener records each positive or negative tap
 * in taps, so tests can check the order of callbacks as well as whether the dialog is still
 * showing.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ids.ViewIds;
import app.ui.DialogHelper.DialogBuilder;
import callback.DialogListener;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private final List<String> taps = new ArrayList<>();

    /**
     * Each call builds a new activity and returns the latest dialog Robolectric saw shown, which
     * is the one just made.
     */
    private Dialog show(DialogBuilder builder) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogHelper.show(builder.setContext(activity).setListener(new DialogListener() {
            @Override
            public void onPositive() {
                taps.add("positive");
            }

            @Override
            public void onNegative() {
                taps.add("negative");
            }
        }));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void twoButtonDialogShowsItsTextsAndConfirmCallsTheListenerAndDismisses() {
        Dialog dialog = show(new DialogBuilder().setTitle("New version").setMessage("Update now?")
                .setPositiveText("Update").setNegativeText("Later"));

        // The dialog is not cancelable, so the back key cannot close it without a listener
        // callback.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("New version", text(dialog, ViewIds.title));
        assertEquals("Update now?", text(dialog, ViewIds.message));
        assertEquals("Later", text(dialog, ViewIds.cancelButton));
        assertEquals("Update", text(dialog, ViewIds.confirmButton));
        assertTrue(shown(dialog, ViewIds.cancelButton) && shown(dialog, ViewIds.confirmButton));
        // While both buttons show, the single confirm-alone button stays hidden.
        assertFalse(shown(dialog, ViewIds.confirmAloneButton));

        dialog.findViewById(ViewIds.confirmButton).performClick();
        assertEquals(List.of("positive"), taps);
        // Confirm dismisses the dialog unless setDismissOnPositive(false) is given.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyTextsFallBackToTheStringsAndTapsDismissAsTheFlagsSay() {
        Dialog dialog = show(new DialogBuilder().setTitle("t").setMessage("m")
                .setPositiveText("").setDismissOnPositive(false));

        // Empty positive text and unset negative text fall back to "Confirm" and "Cancel".
        assertEquals("Cancel", text(dialog, ViewIds.cancelButton));
        assertEquals("Confirm", text(dialog, ViewIds.confirmButton));
        dialog.findViewById(ViewIds.confirmButton).performClick();
        // With setDismissOnPositive(false) the dialog stays up after confirm, while cancel still
        // dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(ViewIds.cancelButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("positive", "negative"), taps);
    }

    @Test
    public void oneButtonDialogShowsOnlyConfirmAloneWhichClosesIt() {
        Dialog dialog = show(new DialogBuilder().setTitle("Offline").setMessage("No network")
                .setHideNegative(true));

        // setHideNegative(true) replaces the two buttons with the confirm-alone button, which
        // takes the fallback text.
        assertTrue(shown(dialog, ViewIds.confirmAloneButton));
        assertFalse(shown(dialog, ViewIds.confirmButton) || shown(dialog, ViewIds.cancelButton));
        assertEquals("Confirm", text(dialog, ViewIds.confirmAloneButton));

        dialog.findViewById(ViewIds.confirmAloneButton).performClick();
        assertEquals(List.of("positive"), taps);
        assertFalse(dialog.isShowing());
    }
}
