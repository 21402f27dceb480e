/*
 * Keeps the passphrase and the latest plain and cipher texts in static fields, so the tab
 * fragments can read and update them without a reference to the activity. onCreate reads the
 * passphrase from the launching intent, connects the tab pager to its adapter and makes the back
 * button close the screen. cifrar and descifrar build a CryptoText from the stored passphrase on
 * each call and store both their input and their result in the shared fields.
 */
package com.rb.enigma;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rb.criptografia.CryptoText;
import com.rb.enigma.ui.main.SectionsPagerAdapter;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class EnigmaActivity extends AppCompatActivity {
    private static String TAG = "MainActivity";

    private static String textoCifrado;
    private static String textoPlano;
    /**
     * A static field that is null until onCreate runs; cifrar and descifrar both read it.
     */
    private static String passPhrase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enigma);

        // This is null when the intent has no "passPhrase" extra; MenuActivity only starts this
        // screen with a non-empty one.
        passPhrase = getIntent().getStringExtra("passPhrase");

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        ImageButton btBack = findViewById(R.id.btBack);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Moves the pager to a page (0 holds section 1, the encrypt page, and 1 holds the decrypt
     * page); any failure here is logged, not thrown.
     */
    public void setTabActive(int position) {
        try {
            ViewPager viewPager = findViewById(R.id.view_pager);
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            Log.e("setTabActive", "setTabActive", e);
        }
    }

    public static String getTextoPlano() {
        return textoPlano;
    }

    public static String getTextoCifrado() {
        return textoCifrado;
    }

    public static void setTextoPlano(String textoPlano) {
        EnigmaActivity.textoPlano = textoPlano;
    }

    public static void setTextoCifrado(String textoCifrado) {
        EnigmaActivity.textoCifrado = textoCifrado;
    }

    public static String cifrar(String textoPlano) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        CryptoText ct = new CryptoText(passPhrase);
        // The input is stored before encryption, so if encryption throws, textoPlano already holds
        // the new text and textoCifrado keeps its earlier value.
        EnigmaActivity.textoPlano = textoPlano;
        EnigmaActivity.textoCifrado = ct.encrypt3DES(EnigmaActivity.textoPlano);
        return EnigmaActivity.textoCifrado;
    }

    public static String descifrar(String textoCifrado) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        CryptoText ct = new CryptoText(passPhrase);
        EnigmaActivity.textoCifrado = textoCifrado;
        EnigmaActivity.textoPlano = ct.decrypt3DES(EnigmaActivity.textoCifrado);
        return EnigmaActivity.textoPlano;
    }

}
