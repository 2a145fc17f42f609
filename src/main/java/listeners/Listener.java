package listeners;

/**
 * What every app callback of the function kind is (a Kotlin function, kotlin.Function): a field of
 * this type holds one of the callbacks below and is cast to the one its user expects.
 */
public interface Listener {
}
