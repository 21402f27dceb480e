/*
 * Start screen that asks for a passphrase and opens EnigmaActivity with it as the "passPhrase"
 * extra, or closes when the exit button is pressed.
 */
package com.rb.enigma;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.rb.uiutil.TipoMsg;
import com.rb.uiutil.UiUtil;

public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Button btGo = findViewById(R.id.btGo);
        btGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText txtPassphrase = findViewById(R.id.passphrase);
                String passPhrase = txtPassphrase.getText().toString();
                // An empty phrase shows an info message and keeps the user on this screen, so
                // EnigmaActivity is only opened from here with a non-empty passphrase.
                if (passPhrase == null || passPhrase.isEmpty()) {
                    UiUtil.msgBox(MenuActivity.this, getString(R.string.msg_frase_obligatoria), TipoMsg.Info);
                } else {
                    Intent i = new Intent(MenuActivity.this, EnigmaActivity.class);
                    i.putExtra("passPhrase", passPhrase);
                    startActivity(i);
                }
            }
        });

        ImageButton btExit = findViewById(R.id.btExit);
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
