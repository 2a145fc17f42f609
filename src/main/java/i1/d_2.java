package i1;

import androidx.media3.common.AudioAttributes;

/** Short name for media3's AudioAttributes (final, so wrapped); b = AudioAttributes.DEFAULT. */
public final class d_2 {
    public static final d_2 b = new d_2(AudioAttributes.DEFAULT);

    public final AudioAttributes attributes;

    public d_2(AudioAttributes attributes) {
        this.attributes = attributes;
    }
}
