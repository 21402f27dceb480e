package com.rb.uiutil;

/**
 * Tipos de mensaje que muestra UiUtil.msgBox.
 */
public enum TipoMsg {
    /**
     * msgBox uses the constant's name() as the dialog title, so renaming a constant changes what
     * users see.
     */
    Info
}
