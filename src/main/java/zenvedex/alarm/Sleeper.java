package zenvedex.alarm;

/**
 * Woken by Alarm2 when its alarm time has come.
 */
public interface Sleeper {
    public void wakeUp();
}
