package g7;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Short name for Google Cast's MediaLoadRequestData (its constructor is not public, so the request
 * is built with MediaLoadRequestData.Builder from the same values): media, queue, autoplay, start
 * position (-1 = the receiver's default), playback rate, active track ids, custom data (JSON text),
 * credentials, credentials type, ATV credentials, ATV credentials type, request id.
 */
public final class k_2 {
    public final MediaLoadRequestData request;

    public k_2(MediaInfo mediaInfo, MediaQueueData queueData, Boolean autoplay, long currentTime, double playbackRate,
               long[] activeTrackIds, String customData, String credentials, String credentialsType,
               String atvCredentials, String atvCredentialsType, long requestId) {
        MediaLoadRequestData.Builder builder = new MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setQueueData(queueData)
                .setAutoplay(autoplay)
                .setCurrentTime(currentTime)
                .setPlaybackRate(playbackRate)
                .setActiveTrackIds(activeTrackIds)
                .setCredentials(credentials)
                .setCredentialsType(credentialsType)
                .setAtvCredentials(atvCredentials)
                .setAtvCredentialsType(atvCredentialsType);
        if (customData != null) {
            try {
                builder.setCustomData(new JSONObject(customData));
            } catch (JSONException e) {
                throw new IllegalArgumentException("custom data is not JSON", e);
            }
        }
        this.request = builder.build();
        this.request.setRequestId(requestId);
    }
}
