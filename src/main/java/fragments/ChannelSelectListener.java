/*
 * Callback that receives the EPGChannel a user has selected.
 */
package fragments;

import app.mellario.tv.models.EPGChannel;

public interface ChannelSelectListener {
    void onChannelSelected(EPGChannel channel);
}
