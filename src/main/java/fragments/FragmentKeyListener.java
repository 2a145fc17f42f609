/*
 * One key listener class serves ten dialog fragments by switching on mode and casting the stored
 * fragment to the class that mode serves, for example 5 for LanguageFragment and 6 for
 * SearchFragment. Most modes steer D-pad focus between a list and the buttons or field beside it,
 * and some close the dialog on Back. Returning true consumes the key, so the dialog does no focus
 * search of its own; returning false lets the dialog's default handling run.
 */
package fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

// Key handling for the dialog fragments; mode selects which fragment it serves.
public final class FragmentKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Must match the fragment's class, or the cast in onKey throws ClassCastException on the first
     * key.
     */
    public final int mode;

    public final DialogFragment fragment;

    public FragmentKeyListener(DialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Every branch acts only on key-down, so each press is handled once, not again on release.
        switch (this.mode) {
            case 0: {
                ChannelPickerFragment picker = (ChannelPickerFragment) this.fragment;
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right moves focus from the side panel to the channel list. It moves on to
                    // the group's list only if that list has names, since it is gone when empty.
                    // The key is consumed even when focus stays put.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (picker.categoryButton.hasFocus() || picker.searchButton.hasFocus() || picker.doneButton.hasFocus()) {
                            picker.channelList.requestFocus();
                        } else if (picker.channelList.hasFocus()) {
                            if (picker.groupChannels.size() > 0) {
                                picker.groupChannelList.requestFocus();
                            }
                        }
                        handled = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (picker.groupChannelList.hasFocus()) {
                            picker.channelList.requestFocus();
                        } else if (picker.channelList.hasFocus()) {
                            // Left from the side panel is still consumed, so focus stays there.
                            picker.categoryButton.requestFocus();
                        }
                        handled = true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // handled stays false, so the dialog's own Back handling still runs after
                        // the group names have been reported.
                        picker.resultListener.onResult(picker.groupChannels);
                    }
                }
                return handled;
            }
            case 1: {
                InputDialogFragment inputDialog = (InputDialogFragment) this.fragment;
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyEvent.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up is consumed only when it comes from one of the two bottom
                            // buttons; from anywhere else it passes through.
                            if (!inputDialog.leftButton.hasFocus() && !inputDialog.rightButton.hasFocus()) {
                                return handled;
                            }
                            // Focusability is restored first because Down turns it off, and
                            // requestFocus on a non-focusable view does not take focus.
                            inputDialog.inputField.setFocusable(true);
                            inputDialog.inputField.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (inputDialog.inputField.hasFocus()) {
                                // Turning focusability off keeps focus search from landing in the
                                // field again until Up turns it back on.
                                inputDialog.inputField.setFocusable(false);
                                // preferRightButton decides which of the two buttons receives
                                // focus when leaving the field.
                                if (inputDialog.preferRightButton) {
                                    inputDialog.rightButton.requestFocus();
                                    break;
                                }
                                inputDialog.leftButton.requestFocus();
                                break;
                            }
                            return handled;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left is swallowed without moving focus when focus is on one of these
                            // four views, which pins focus there; from any other view it passes
                            // through.
                            if (!inputDialog.firstLeftKey.hasFocus() && !inputDialog.secondLeftKey.hasFocus() && !inputDialog.centerButton.hasFocus() && !inputDialog.leftButton.hasFocus()) {
                                return handled;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // The mirror of the Left case for the right-hand views.
                            if (!inputDialog.firstRightKey.hasFocus() && !inputDialog.secondRightKey.hasFocus() && !inputDialog.centerButton.hasFocus() && !inputDialog.rightButton.hasFocus()) {
                                return handled;
                            }
                            break;
                        default:
                            return handled;
                    }
                    // Reached only through a break; each early return above leaves handled false.
                    handled = true;
                }
                return handled;
            }
            case 2: {
                EpisodeFragment episodeFragment = (EpisodeFragment) this.fragment;
                boolean handled = false;
                // Modes 2, 3, 7 and 8 share this shape: Back on key-down dismisses the dialog and
                // consumes the event.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    episodeFragment.dismiss();
                    handled = true;
                }
                return handled;
            }
            case 3: {
                ConfirmFragment confirmFragment = (ConfirmFragment) this.fragment;
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    confirmFragment.dismiss();
                    handled = true;
                }
                return handled;
            }
            case 4: {
                HideCategoriesFragment hideCategoriesFragment = (HideCategoriesFragment) this.fragment;
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Left and Right are consumed only while the list holds focus, moving focus to
                    // OK or to Cancel; from the buttons they pass through.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (hideCategoriesFragment.recyclerView.hasFocus()) {
                            hideCategoriesFragment.okButton.requestFocus();
                            handled = true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && hideCategoriesFragment.recyclerView.hasFocus()) {
                        hideCategoriesFragment.cancelButton.requestFocus();
                        handled = true;
                    }
                }
                return handled;
            }
            case 5: {
                LanguageFragment languageFragment = (LanguageFragment) this.fragment;
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Same focus moves as mode 4, for the language list.
                        if (languageFragment.languageList.hasFocus()) {
                            languageFragment.okButton.requestFocus();
                            handled = true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && languageFragment.languageList.hasFocus()) {
                        languageFragment.cancelButton.requestFocus();
                        handled = true;
                    }
                }
                return handled;
            }
            case 6: {
                SearchFragment searchFragment = (SearchFragment) this.fragment;
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    int pressedKey = keyEvent.getKeyCode();
                    // Down leaves the search field for the grid and makes the field unfocusable.
                    // Up goes back only from the grid when selectedPosition is 0, so above that Up
                    // moves between items as usual.
                    if (pressedKey != KeyEvent.KEYCODE_DPAD_UP) {
                        if (pressedKey == KeyEvent.KEYCODE_DPAD_DOWN && searchFragment.searchField.hasFocus()) {
                            searchFragment.searchField.setFocusable(false);
                            searchFragment.channelGrid.requestFocus();
                            handled = true;
                        }
                    } else if (searchFragment.channelGrid.hasFocus() && searchFragment.selectedPosition == 0) {
                        searchFragment.searchField.setFocusable(true);
                        searchFragment.searchField.requestFocus();
                        handled = true;
                    }
                }
                return handled;
            }
            case 7: {
                NoConnectionFragment noConnectionFragment = (NoConnectionFragment) this.fragment;
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    noConnectionFragment.dismiss();
                    handled = true;
                }
                return handled;
            }
            case 8: {
                ParentControlFragment parentControlFragment = (ParentControlFragment) this.fragment;
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    parentControlFragment.dismiss();
                    handled = true;
                }
                return handled;
            }
            case 9: {
                SearchChannelFragment searchChannelFragment = (SearchChannelFragment) this.fragment;
                boolean handled = false;
                // Up jumps to the search box from any position in the list, not only from the top.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP && searchChannelFragment.channelList.hasFocus()) {
                    searchChannelFragment.searchBox.requestFocus();
                    handled = true;
                }
                return handled;
            }
            // Covers mode 10 and every other value. On Back it repaints the two color previews of
            // the settings fragment from the saved preferences.
            default:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // The casts run only on a Back key-down, so a mismatched fragment fails only
                    // then.
                    SubtitleSettingsFragment subtitleSettingsFragment = (SubtitleSettingsFragment) ((SubtitleColorFragment) this.fragment).settingsHolder.target;
                    // Color.parseColor accepts forms such as #RRGGBB and throws
                    // IllegalArgumentException otherwise, so the stored values must be in such a
                    // form.
                    subtitleSettingsFragment.textColorPreview.setBackgroundColor(Color.parseColor(subtitleSettingsFragment.prefs.getSubtitleColor()));
                    subtitleSettingsFragment.bgColorPreview.setBackgroundColor(Color.parseColor(subtitleSettingsFragment.prefs.getSubtitleBackgroundColor()));
                }
                // Always false, so Back still reaches the dialog's own handling after the previews
                // are refreshed.
                return false;
        }
    }
}
