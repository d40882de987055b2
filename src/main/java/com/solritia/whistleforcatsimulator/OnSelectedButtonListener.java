/*
 * Callbacks the host activity implements; fragments cast getActivity() to this type and report
 * tapped button indexes.
 */
package com.solritia.whistleforcatsimulator;

public interface OnSelectedButtonListener {
    void onStartFragmentSelected(int buttonIndex);
    void onSelectedFragment(int buttonIndex);
    void onGameFragment(int button);
    void onDialogSelected(int button);
    void onDialogRatingSelected(int button);
}
