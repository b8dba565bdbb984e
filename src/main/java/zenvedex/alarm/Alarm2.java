/*
 * Keeps one Swing Timer per sleeper in a map. Setting an alarm cancels the sleeper's pending one
 * first, so each sleeper has at most one live alarm. Both methods are synchronized around the
 * shared map.
 */
package zenvedex.alarm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Timer;

/**
 * One-shot alarms: each sleeper is woken once, on the event thread, after the seconds it asked for.
 */
public class Alarm2 {
    private Map<Sleeper, Timer> timers = new HashMap<Sleeper, Timer>();

    public synchronized void setAlarm(final Sleeper sleeper, long seconds) {
        cancelAlarm(sleeper);
        // Seconds become milliseconds cast to int; for example, 90 seconds gives a delay of 90000.
        Timer timer = new Timer((int) (seconds * 1000), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sleeper.wakeUp();
            }
        });
        timer.setRepeats(false);
        timers.put(sleeper, timer);
        timer.start();
    }

    public synchronized void cancelAlarm(Sleeper sleeper) {
        // Removing the entry and stopping the timer means a cancelled sleeper is never woken.
        Timer timer = timers.remove(sleeper);
        if (timer != null)
            timer.stop();
    }
}
