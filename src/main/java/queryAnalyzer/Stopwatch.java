/*
 * Call start before stop; starting at 1000 ms and stopping at 1250 ms gives 250.
 */
package queryAnalyzer;

/**
 * Measures the milliseconds between start and stop.
 */
public class Stopwatch {
    private long startTime;
    private long elapsedTime;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        elapsedTime = System.currentTimeMillis() - startTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }
}
