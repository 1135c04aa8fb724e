// Stands in for LogWriter of the Outline SDK's gomobile library (mobileproxy): where the smart dialer logs.
package mobileproxy;

public interface LogWriter {
    void writeString(String s);
}
