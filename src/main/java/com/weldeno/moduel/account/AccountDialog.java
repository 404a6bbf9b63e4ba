package com.weldeno.moduel.account;

/**
 * Function: account dialog type; only named as a field type by BindEmailFragment.
 */
public class AccountDialog {
}
