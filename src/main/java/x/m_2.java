package x;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/** Short name for ConstraintLayout's ConstraintSet. */
public final class m_2 extends ConstraintSet {
    /** clone(layout): copy the layout's constraints. */
    public final void c(ConstraintLayout layout) {
        clone(layout);
    }

    /** setGuidelinePercent(guidelineId, ratio). */
    public final void l(int guidelineId, float ratio) {
        setGuidelinePercent(guidelineId, ratio);
    }

    /** applyTo(layout). */
    public final void a(ConstraintLayout layout) {
        applyTo(layout);
    }
}
