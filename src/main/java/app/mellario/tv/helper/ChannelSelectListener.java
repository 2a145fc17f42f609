/*
 * A callback interface with a single method, so a lambda can implement it.
 */
package app.mellario.tv.helper;

public interface ChannelSelectListener {
    void execute();
}
