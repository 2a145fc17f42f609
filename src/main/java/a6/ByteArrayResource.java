package a6;

import com.bumptech.glide.load.resource.bytes.BytesResource;

/** Glide's BytesResource (a byte[] resource) under its minified name. */
public class ByteArrayResource extends BytesResource {
    public ByteArrayResource(byte[] bytes) {
        super(bytes);
    }
}
