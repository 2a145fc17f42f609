/*
 * Holder of constant request paths that cannot be instantiated; the paths have no leading slash
 * because they are relative.
 */
package network;

/**
 * Paths of the vendor portal's requests, relative to the portal's address.
 */
public final class ApiEndpoints {
    private ApiEndpoints() {
    }

    /** Deletes a playlist of the device. */
    public static final String playlistEndpoint = "api/playlist/delete";
    /** Changes the parental-control password. */
    public static final String parentEndpoint = "api/parent_control";
}
