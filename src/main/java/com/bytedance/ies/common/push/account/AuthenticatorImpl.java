/*
 * Account authenticator for a sync account that carries no credentials. Every sign-in, token and
 * property request answers null, and a features query always answers that the account has none.
 */
package com.bytedance.ies.common.push.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

/**
 * The authenticator of the app's sync account. The account holds no credentials (it only lets the
 * system run the sync adapter), so there is nothing to sign in, confirm or hand out: the app adds
 * the account itself (SyncAccount).
 */
public class AuthenticatorImpl extends AbstractAccountAuthenticator {

    public AuthenticatorImpl(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Every request method here returns null instead of a result Bundle, because the account
        // has no properties, credentials or tokens to offer.
        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // No account is created through this path, whatever accountType or options are passed.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // No token exists for this account, so none is issued for any authTokenType.
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Answers false for any list of features, empty or null included, so a feature check never
        // matches this account.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
