/*
 * Drives MenuActivity under Robolectric. It checks that the launcher opens it and that Go refuses
 * an empty passphrase with an info dialog. It also checks that a filled passphrase starts
 * EnigmaActivity with it attached, and that Exit closes the menu. Each helper drains the main
 * looper so dialogs and started intents exist before the assertions.
 */
package com.rb.enigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private MenuActivity start() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(MenuActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherIntentStartsMenu() {
        // The manifest's launcher intent must resolve to MenuActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.rb.enigma");
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());

        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.passphrase));
        assertNotNull(activity.findViewById(R.id.btGo));
        assertNotNull(activity.findViewById(R.id.btExit));
    }

    @Test
    public void goWithoutPassphraseShowsInfoAndStartsNothing() {
        MenuActivity activity = start();
        click(activity, R.id.btGo);

        // Pressing Go with no passphrase shows a dialog with the required-passphrase message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.msg_frase_obligatoria), message.getText().toString());
        // No intent is recorded, so EnigmaActivity was never started without a passphrase.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goWithPassphraseOpensCipherScreen() {
        MenuActivity activity = start();
        ((EditText) activity.findViewById(R.id.passphrase)).setText("mi clave");
        click(activity, R.id.btGo);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnigmaActivity.class.getName(), started.getComponent().getClassName());
        // The passphrase travels under the "passPhrase" key, the same key EnigmaActivityTest puts
        // in its intent.
        assertEquals("mi clave", started.getStringExtra("passPhrase"));
        // Robolectric resets dialog state between tests, so null here means the valid path opened
        // no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitFinishesMenu() {
        MenuActivity activity = start();
        click(activity, R.id.btExit);
        // Exit only finishes the menu; it starts nothing else.
        assertTrue(activity.isFinishing());
    }
}
