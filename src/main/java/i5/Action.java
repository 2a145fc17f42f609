package i5;

public interface Action {
    void run();
}
