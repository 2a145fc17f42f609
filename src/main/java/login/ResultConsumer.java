/*
 * Callback with one method that receives a result as an untyped Object.
 */
package login;

public interface ResultConsumer {
    void accept(Object result);
}
