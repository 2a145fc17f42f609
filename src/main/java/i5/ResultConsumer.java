package i5;

public interface ResultConsumer {
    void accept(Object result);
}
