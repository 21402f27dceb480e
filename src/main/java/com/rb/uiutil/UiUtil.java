package com.rb.uiutil;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class UiUtil {

    /**
     * Muestra un cuadro de mensaje con el tipo como título y un botón OK que lo cierra.
     */
    public static void msgBox(Context context, String msg, TipoMsg tipo) {
        // The OK button has no listener; the dialog dismisses itself when it is clicked.
        new AlertDialog.Builder(context)
                .setTitle(tipo.name())
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
