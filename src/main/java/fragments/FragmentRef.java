package fragments;

/**
 * Holds one ChannelPickerFragment reference, fixed at construction.
 */
public final class FragmentRef {
    public final ChannelPickerFragment fragment;

    public FragmentRef(ChannelPickerFragment fragment) {
        this.fragment = fragment;
    }
}
