package app.mellario.tv.activities;

import i1.b1_2;
import i1.f1_2;

import java.io.IOException;

/**
 * Receives playback analytics callbacks from t1.b_2. Each method switches on eventTag, but the
 * switch has no cases, so every callback returns without effect for every tag value. No state is
 * kept besides the tag, and arguments are never read, so null arguments do not throw here.
 */
public final class PlayerEventLogger implements t1.b_2 {
    public final int eventTag;

    /**
     * Any int is accepted. The tag is only stored and compared by the empty switches, so instances
     * with different tags behave the same.
     */
    public PlayerEventLogger(int i) {
        this.eventTag = i;
    }

    /**
     * The IOException arrives as an argument and is neither thrown nor logged, so callers always
     * see a normal return.
     */
    @Override
    public final void A(t1.a_2 listener, c2.z_2 loadData, IOException error) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void B(t1.a_2 listener, boolean enabled, int i) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void C(t1.a_2 listener, int i) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void D(t1.a_2 listener, int i, int j) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void E(t1.a_2 listener, String str) {
        switch (this.eventTag) {
        }
    }

    /**
     * Unlike most callbacks here, F and v take the t1.a_2 argument last. That order has to match
     * the interface signature.
     */
    @Override
    public final void F(int i, i1.n0_2 oldPosition, i1.n0_2 newPosition, t1.a_2 listener) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void G(t1.a_2 listener, String str) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void H(t1.a_2 listener) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void I(t1.a_2 listener, u1.l_2 counters) {
        switch (this.eventTag) {
        }
    }

    /**
     * J receives the player and a j5.g value instead of a t1.a_2, and it also does nothing.
     */
    @Override
    public final void J(i1.o0_2 player, j5.g events) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void K(t1.a_2 listener, b1_2 info) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void L(t1.a_2 listener, boolean isLoading) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void M(t1.a_2 listener, int state) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void N(t1.a_2 listener, i1.p_2 playbackException) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void O(t1.a_2 listener, String str) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void P(t1.a_2 listener, int i) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void a(t1.a_2 listener) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void b(t1.a_2 listener, i1.p_2 error) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void c(t1.a_2 listener, c2.z_2 loadData) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void d(t1.a_2 listener, i1.i0_2 format) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void e(t1.a_2 listener, String str) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void f(t1.a_2 listener, c2.z_2 loadData) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void g(t1.a_2 listener, Object obj) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void h(t1.a_2 listener, long position) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void i(t1.a_2 listener) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void j(t1.a_2 listener, int state) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void k(t1.a_2 listener, int state) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void l(t1.a_2 listener, s1.e_2 value) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void m(t1.a_2 listener, boolean loading) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void n(t1.a_2 listener, boolean isPlaying) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void o(t1.a_2 listener, int state) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void p(t1.a_2 listener, float volume) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void q(t1.a_2 listener, int repeatMode) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void r(t1.a_2 listener, i1.f0_2 speed) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void s(t1.a_2 listener, f1_2 size) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void t(t1.a_2 listener, u1.l_2 counters) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void u(t1.a_2 listener, boolean shuffleModeEnabled) {
        switch (this.eventTag) {
        }
    }

    /**
     * count and durationMs are ignored, like every other argument.
     */
    @Override
    public final void v(int count, long durationMs, t1.a_2 listener) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void w(t1.a_2 listener, int state, int j, boolean onlyAlarm) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void x(t1.a_2 listener, i1.j0_2 value) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void y(t1.a_2 listener, int i, long start, long end) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void z(t1.a_2 listener) {
        switch (this.eventTag) {
        }
    }
}
