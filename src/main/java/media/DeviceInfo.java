package media;

/** Short name for media3's DeviceInfo as ListReceiver.onDeviceInfoChanged receives it; the class is final in media3, so this wraps it. */
public final class DeviceInfo {
    public final androidx.media3.common.DeviceInfo deviceInfo;

    public DeviceInfo(androidx.media3.common.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
