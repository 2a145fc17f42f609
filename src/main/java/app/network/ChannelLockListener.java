/*
 * Handles the three outcomes of the PIN dialog for a locked channel found in the search, drawing
 * the toast texts, the context and the channel listener from the SearchFragment it holds.
 */
package app.network;

import android.widget.Toast;

import app.mellario.tv.models.EPGChannel;

import fragments.PasswordListener;
import fragments.SearchFragment;

/**
 * The PIN dialog's listener for a locked channel picked in the channel search: the right PIN opens
 * the channel and closes the search, a wrong or empty PIN only says so.
 */
public final class ChannelLockListener implements PasswordListener {
    public final SearchFragment fragment;
    public final EPGChannel channel;
    /** The pick's favourite-toggle flag, as the channel event carried it. */
    public final boolean favoriteToggle;

    public ChannelLockListener(SearchFragment fragment, EPGChannel channel, boolean favoriteToggle) {
        this.fragment = fragment;
        this.channel = channel;
        this.favoriteToggle = favoriteToggle;
    }

    /** The PIN was empty. */
    @Override
    public void onConfirm() {
        // The toast takes its context from the fragment's search field, so that view must still
        // exist when the dialog reports.
        Toast.makeText(fragment.searchField.getContext(), fragment.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    /** The PIN was wrong. */
    @Override
    public void onCancel() {
        Toast.makeText(fragment.searchField.getContext(), fragment.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    /** The PIN was right: the channel opens. */
    @Override
    public void onDismiss() {
        // The listener gets the channel first, and the search closes only after that.
        fragment.channelListener.onChannelSelected(channel);
        fragment.dismiss();
    }
}
