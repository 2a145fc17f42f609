package app.mellario.tv.activities;

import androidx.appcompat.app.AppCompatActivity;

import app.mellario.tv.activities.mobile.MovieMobilePlayer;

import i1.b1_2;
import i1.f1_2;

import java.io.IOException;
import java.util.Objects;

/**
 * Forwards player events to one of two host activities, chosen by kind. Only s does any work.
 * Every other callback switches on kind with nothing but a default branch, so it returns with no
 * effect for either host.
 */
public final class PlayerEventListener implements t1.b_2 {
    /**
     * 0 selects MoviePlayerActivity as the host type; any other value selects MovieMobilePlayer.
     */
    public final int kind;
    /**
     * Held as AppCompatActivity and cast on use. Its runtime class must match kind, or the cast in s throws
     * ClassCastException.
     */
    public final AppCompatActivity host;

    /**
     * Nothing checks that host agrees with kind here. A mismatch only shows up later, when s casts
     * the host.
     */
    public PlayerEventListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    private final void onValueForPlayer(t1.a_2 time, int value) {
    }

    private final void onValueForMobile(t1.a_2 time, int value) {
    }

    private final void onInfoForPlayer(t1.a_2 time, i1.f0_2 info) {
    }

    private final void onInfoForMobile(t1.a_2 time, i1.f0_2 info) {
    }

    private final void onFlagValueForPlayer(t1.a_2 time, boolean flag, int value) {
    }

    private final void onFlagValueForMobile(t1.a_2 time, boolean flag, int value) {
    }

    private final void onParamsForPlayer(t1.a_2 time, i1.j0_2 params) {
    }

    private final void onParamsForMobile(t1.a_2 time, i1.j0_2 params) {
    }

    private final void onCountForPlayer(t1.a_2 time, int value) {
    }

    private final void onCountForMobile(t1.a_2 time, int value) {
    }

    private final void onStateForPlayer(t1.a_2 time, int value) {
    }

    private final void onStateForMobile(t1.a_2 time, int value) {
    }

    private final void onConfigForPlayer(t1.a_2 time, i1.i0_2 config) {
    }

    private final void onConfigForMobile(t1.a_2 time, i1.i0_2 config) {
    }

    private final void onPositionChangeForPlayer(int value, i1.n0_2 oldPosition, i1.n0_2 newPosition, t1.a_2 time) {
    }

    private final void onPositionChangeForMobile(int value, i1.n0_2 oldPosition, i1.n0_2 newPosition, t1.a_2 time) {
    }

    private final void onEventForPlayer(t1.a_2 time) {
    }

    private final void onPayloadForPlayer(t1.a_2 time, Object payload) {
    }

    private final void onEventForMobile(t1.a_2 time) {
    }

    private final void onPayloadForMobile(t1.a_2 time, Object payload) {
    }

    private final void onNameForPlayer(t1.a_2 time, String text) {
    }

    private final void onValuesFlagForPlayer(t1.a_2 time, int value, int value2, boolean flag) {
    }

    private final void onNameForMobile(t1.a_2 time, String text) {
    }

    private final void onValuesFlagForMobile(t1.a_2 time, int value, int value2, boolean flag) {
    }

    private final void onLabelForPlayer(t1.a_2 time, String text) {
    }

    private final void onModeForPlayer(t1.a_2 time, int value) {
    }

    private final void onLabelForMobile(t1.a_2 time, String text) {
    }

    private final void onModeForMobile(t1.a_2 time, int value) {
    }

    private final void onStartedForPlayer(t1.a_2 time) {
    }

    private final void onEnabledForPlayer(t1.a_2 time, boolean flag) {
    }

    private final void onStartedForMobile(t1.a_2 time) {
    }

    private final void onEnabledForMobile(t1.a_2 time, boolean flag) {
    }

    private final void onStoppedForPlayer(t1.a_2 time) {
    }

    private final void onActiveForPlayer(t1.a_2 time, boolean flag) {
    }

    private final void onStoppedForMobile(t1.a_2 time) {
    }

    private final void onActiveForMobile(t1.a_2 time, boolean flag) {
    }

    private final void onFormatForPlayer(t1.a_2 time, i1.p_2 format) {
    }

    private final void onValuesForPlayer(t1.a_2 time, int value, int value2) {
    }

    private final void onFormatForMobile(t1.a_2 time, i1.p_2 format) {
    }

    private final void onValuesForMobile(t1.a_2 time, int value, int value2) {
    }

    private final void onPositionForPlayer(t1.a_2 time, long positionMs) {
    }

    private final void onReasonForPlayer(t1.a_2 time, int value) {
    }

    private final void onPositionForMobile(t1.a_2 time, long positionMs) {
    }

    private final void onReasonForMobile(t1.a_2 time, int value) {
    }

    private final void onIndexForPlayer(t1.a_2 time, int value) {
    }

    private final void onCueForPlayer(t1.a_2 time, b1_2 cue) {
    }

    private final void onIndexForMobile(t1.a_2 time, int value) {
    }

    private final void onCueForMobile(t1.a_2 time, b1_2 cue) {
    }

    private final void onTrackForPlayer(t1.a_2 time, u1.l_2 track) {
    }

    private final void onDataForPlayer(t1.a_2 time, c2.z_2 data) {
    }

    private final void onTrackForMobile(t1.a_2 time, u1.l_2 track) {
    }

    private final void onDataForMobile(t1.a_2 time, c2.z_2 data) {
    }

    private final void onTrackChangedForPlayer(t1.a_2 time, u1.l_2 track) {
    }

    private final void onTextForPlayer(t1.a_2 time, String text) {
    }

    private final void onTrackChangedForMobile(t1.a_2 time, u1.l_2 track) {
    }

    private final void onTextForMobile(t1.a_2 time, String text) {
    }

    private final void onProgressForPlayer(t1.a_2 time, int value, long positionMs, long durationMs) {
    }

    private final void onMessageForPlayer(t1.a_2 time, String text) {
    }

    private final void onProgressForMobile(t1.a_2 time, int value, long positionMs, long durationMs) {
    }

    private final void onMessageForMobile(t1.a_2 time, String text) {
    }

    private final void onTimingForPlayer(int value, long positionMs, t1.a_2 time) {
    }

    private final void onCountersForPlayer(t1.a_2 time, s1.e_2 counters) {
    }

    private final void onTimingForMobile(int value, long positionMs, t1.a_2 time) {
    }

    private final void onCountersForMobile(t1.a_2 time, s1.e_2 counters) {
    }

    private final void onDataChangedForPlayer(t1.a_2 time, c2.z_2 data) {
    }

    private final void onClearedForPlayer(t1.a_2 time) {
    }

    private final void onDataChangedForMobile(t1.a_2 time, c2.z_2 data) {
    }

    private final void onClearedForMobile(t1.a_2 time) {
    }

    private final void onLevelForPlayer(t1.a_2 time, int value) {
    }

    private final void onFormatChangedForPlayer(t1.a_2 time, i1.p_2 format) {
    }

    private final void onLevelForMobile(t1.a_2 time, int value) {
    }

    private final void onFormatChangedForMobile(t1.a_2 time, i1.p_2 format) {
    }

    private final void onTimelineForPlayer(i1.o0_2 timeline, j5.g listener) {
    }

    private final void onVolumeForPlayer(t1.a_2 time, float volume) {
    }

    private final void onTimelineForMobile(i1.o0_2 timeline, j5.g listener) {
    }

    private final void onVolumeForMobile(t1.a_2 time, float volume) {
    }

    private final void onToggledForPlayer(t1.a_2 time, boolean flag) {
    }

    private final void onToggledForMobile(t1.a_2 time, boolean flag) {
    }

    private final void onSwitchedForPlayer(t1.a_2 time, boolean flag) {
    }

    private final void onSwitchedForMobile(t1.a_2 time, boolean flag) {
    }

    private final void onDataErrorForPlayer(t1.a_2 time, c2.z_2 data, IOException error) {
    }

    private final void onDataErrorForMobile(t1.a_2 time, c2.z_2 data, IOException error) {
    }

    @Override // t1.b_2
    public final void A(t1.a_2 time, c2.z_2 data, IOException error) {
        // A default-only switch: this event is dropped for every kind. Adding a case here is how a
        // host would start reacting to it.
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void B(t1.a_2 time, boolean flag, int value) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void C(t1.a_2 time, int value) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void D(t1.a_2 time, int value, int value2) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void E(t1.a_2 time, String text) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void F(int value, i1.n0_2 oldPosition, i1.n0_2 newPosition, t1.a_2 time) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void G(t1.a_2 time, String text) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void H(t1.a_2 time) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void I(t1.a_2 time, u1.l_2 track) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void J(i1.o0_2 timeline, j5.g listener) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void K(t1.a_2 time, b1_2 cue) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void L(t1.a_2 time, boolean flag) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void M(t1.a_2 time, int value) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void N(t1.a_2 time, i1.p_2 format) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void O(t1.a_2 time, String text) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void P(t1.a_2 time, int value) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void a(t1.a_2 time) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void b(t1.a_2 time, i1.p_2 format) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void c(t1.a_2 time, c2.z_2 data) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void d(t1.a_2 time, i1.i0_2 config) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void e(t1.a_2 time, String text) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void f(t1.a_2 time, c2.z_2 data) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void g(t1.a_2 time, Object payload) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void h(t1.a_2 time, long positionMs) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void i(t1.a_2 time) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void j(t1.a_2 time, int value) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void k(t1.a_2 time, int value) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void l(t1.a_2 time, s1.e_2 counters) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void m(t1.a_2 time, boolean flag) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void n(t1.a_2 time, boolean flag) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void o(t1.a_2 time, int value) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void p(t1.a_2 time, float volume) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void q(t1.a_2 time, int value) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void r(t1.a_2 time, i1.f0_2 info) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void s(t1.a_2 time, f1_2 videoSize) {
        // Formats videoSize.a and videoSize.b as "AxB" and stores the string on the host. A null
        // videoSize throws NullPointerException before the host is touched.
        switch (this.kind) {
            // kind 0 is the host that stores the result in its resolution field.
            case 0:
                MoviePlayerActivity activity = (MoviePlayerActivity) this.host;
                // For example, 1920 and 1080 give "1920x1080". The two values are joined as
                // decimal ints with no bounds check, so a 0 gives "0x1080".
                activity.resolution = videoSize.a + "x" + videoSize.b;
                Objects.requireNonNull(activity);
                Objects.requireNonNull(activity);
                return;
            default:
                // Every non-zero kind lands here, so any kind other than 0 requires a
                // MovieMobilePlayer host.
                MovieMobilePlayer activity2 = (MovieMobilePlayer) this.host;
                // Same "AxB" format as the kind 0 branch, but this host keeps it in screenSize.
                activity2.screenSize = videoSize.a + "x" + videoSize.b;
                Objects.requireNonNull(activity2);
                return;
        }
    }

    @Override // t1.b_2
    public final void t(t1.a_2 time, u1.l_2 track) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void u(t1.a_2 time, boolean flag) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void v(int value, long positionMs, t1.a_2 time) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void w(t1.a_2 time, int value, int value2, boolean flag) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void x(t1.a_2 time, i1.j0_2 params) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void y(t1.a_2 time, int value, long positionMs, long durationMs) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // t1.b_2
    public final void z(t1.a_2 time) {
        switch (this.kind) {
            default:
                return;
        }
    }
}
