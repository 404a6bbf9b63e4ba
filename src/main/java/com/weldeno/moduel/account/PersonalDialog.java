package com.weldeno.moduel.account;

/**
 * Function: personal dialog type; only named as a field type by BindEmailFragment.
 */
public class PersonalDialog {
}
