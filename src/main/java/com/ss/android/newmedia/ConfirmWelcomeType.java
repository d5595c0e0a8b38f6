/*
 * Plain constants with no fields or behaviour, one for each way of greeting.
 */
package com.ss.android.newmedia;

/**
 * How the app greets a first start before it goes on the network: not at all, with a full
 * screen, or with a dialog (EssayCustomConfig).
 */
public enum ConfirmWelcomeType {
    NO_WELCOME,
    FULL_SCREEN_WELCOME,
    DIALOG_WELCOME
}
