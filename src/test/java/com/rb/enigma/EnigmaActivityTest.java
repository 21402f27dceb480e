/*
 * Drives EnigmaActivity under Robolectric with a "passPhrase" extra. Each test reaches the two
 * pages through PlaceholderFragment's static lookup by position: 0 encrypts, 1 decrypts. After
 * each click it drains the main looper so toasts, page changes and clipboard work are done before
 * asserting. The plain and cipher texts kept statically by EnigmaActivity are reset before each
 * test, since they outlive any one activity instance.
 */
package com.rb.enigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rb.enigma.ui.main.PlaceholderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnigmaActivityTest {

    /**
     * Kept so a test can recreate the activity as a configuration change would.
     */
    private ActivityController<EnigmaActivity> controller;
    private EnigmaActivity activity;

    @Before
    public void start() {
        // Clears the static texts so text from an earlier test cannot show up in this one.
        EnigmaActivity.setTextoPlano(null);
        EnigmaActivity.setTextoCifrado(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnigmaActivity.class);
        intent.putExtra("passPhrase", "mi clave");
        controller = Robolectric.buildActivity(EnigmaActivity.class, intent).setup();
        activity = controller.get();
        // Runs tasks that setup posted to the main looper before any test touches the pages.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(int position) {
        return PlaceholderFragment.getPlaceHolderFragment(position).getView();
    }

    private static EditText field(int position) {
        return page(position).findViewById(R.id.txtContent);
    }

    /**
     * Idles after the click so the result of the button is visible to the following assertions.
     */
    private static void click(int position, int id) {
        page(position).findViewById(id).performClick();
        idle();
    }

    private int currentPage() {
        return ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem();
    }

    @Test
    public void showsTwoTabsWithTheirSections() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tab_text_1), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.tab_text_2), tabs.getTabAt(1).getText().toString());

        // Each page's section label shows its one-based number.
        assertEquals("1", ((TextView) page(0).findViewById(R.id.section_label)).getText().toString());
        assertEquals(activity.getString(R.string.text_button_crypt), ((Button) page(0).findViewById(R.id.btGo)).getText().toString());
        assertEquals("2", ((TextView) page(1).findViewById(R.id.section_label)).getText().toString());
        assertEquals(activity.getString(R.string.text_button_decrypt), ((Button) page(1).findViewById(R.id.btGo)).getText().toString());
    }

    @Test
    public void encryptThenDecryptGivesTheTextBack() {
        field(0).setText("ñandú ação");
        click(0, R.id.btGo);
        assertEquals(activity.getString(R.string.msg_texto_cifrado), ShadowToast.getTextOfLatestToast());
        // A successful encryption moves the pager from the plain tab to the cipher tab.
        assertEquals(1, currentPage());

        field(1).requestFocus();
        String cifrado = field(1).getText().toString();
        assertNotEquals("ñandú ação", cifrado);
        // The cipher field holds Base64 text that decodes to 16 bytes.
        assertEquals(16, Base64.decode(cifrado, Base64.DEFAULT).length);

        // Emptying the plain field first proves the decrypted text was written back, not left
        // over.
        field(0).setText("");
        click(1, R.id.btGo);
        assertEquals(activity.getString(R.string.msg_texto_descifrado), ShadowToast.getTextOfLatestToast());
        // Decrypting moves the pager back to the plain tab.
        assertEquals(0, currentPage());
        field(0).requestFocus();
        assertEquals("ñandú ação", field(0).getText().toString());
    }

    @Test
    public void encryptMovesToTab2AfterTheScreenIsRecreated() {
        // After recreation the static page lookup may point at discarded fragments. The test
        // therefore finds page 0 by the "android:switcher:<pager id>:<position>" tag under which
        // the pager adapter restores it.
        activity = controller.recreate().get();
        idle();
        View page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        ((EditText) page.findViewById(R.id.txtContent)).setText("hola");
        page.findViewById(R.id.btGo).performClick();
        idle();
        // Encrypting must still switch tabs with the restored fragments.
        assertEquals(1, currentPage());
    }

    @Test
    public void decryptOfNoCipherShowsError() {
        field(1).setText("no es base64!");
        click(1, R.id.btGo);
        // Input that is not Base64 must surface the decryption error as a toast, not crash.
        assertEquals("Decrypt Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCopyAndPaste() {
        field(0).setText("hola");
        // Pasting with an empty clipboard must leave the field unchanged.
        click(0, R.id.ibtPegar);
        assertEquals("hola", field(0).getText().toString());

        click(0, R.id.ibtCopiar);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the field text on the clipboard and confirms it with a snackbar.
        assertEquals("hola", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.msg_texto_copiado), snackbar.getText().toString());

        click(0, R.id.ibtLimpiar);
        assertEquals("", field(0).getText().toString());
        // Paste after clear brings back the copied text.
        click(0, R.id.ibtPegar);
        assertEquals("hola", field(0).getText().toString());
    }

    @Test
    public void fieldsKeepTheirTextAcrossTabs() {
        field(0).requestFocus();
        field(0).setText("plano");
        field(1).requestFocus();
        // Page 1 starts empty, so the pages do not share one text.
        assertEquals("", field(1).getText().toString());
        field(1).setText("cifrado");

        field(0).requestFocus();
        // Each page gets its own text back when it takes focus again.
        assertEquals("plano", field(0).getText().toString());
        field(1).requestFocus();
        assertEquals("cifrado", field(1).getText().toString());
    }

    @Test
    public void backFinishes() {
        activity.findViewById(R.id.btBack).performClick();
        // The back button closes the activity.
        assertTrue(activity.isFinishing());
    }
}
