/*
 * Declares a four-argument callback whose untyped arguments and result leave every cast and
 * meaning to implementer and caller.
 */
package callbacks;

/**
 * The app's callback with four arguments (a Kotlin Function4): an item (a channel or a group
 * name), its position and two flags (clicked, and long-pressed / an extra action).
 */
public interface ChannelActionCallback extends listeners.Listener {
    Object onChannelAction(Object item, Object position, Object flag, Object extra);
}
