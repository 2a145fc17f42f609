package results;

import kotlin.Unit;

/**
 * What the app's function-style callbacks return when they have no result: Kotlin's Unit.
 */
public final class VoidResult {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private VoidResult() {
    }
}
