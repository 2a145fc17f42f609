package function;

/**
 * androidx.core's Consumer under its minified name (TaskRunnable kind 17 hands a value to one).
 */
public interface ValueConsumer<T> extends androidx.core.util.Consumer<T> {
}
