/*
 * Lets buttons and menus name their handler as a string on the target instead of using an inner
 * class.
 */
package zenvedex.comp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

/**
 * ActionListener that calls the target's public method of the given name with the ActionEvent.
 */
public class ReflectionAction implements ActionListener {
    private Object target;
    private String method;

    public ReflectionAction(Object target, String method) {
        this.target = target;
        this.method = method;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // getMethod finds only public methods, including inherited ones, with exactly one
            // ActionEvent parameter; the lookup is repeated on every event.
            target.getClass().getMethod(method, ActionEvent.class).invoke(target, e);
        } catch (InvocationTargetException ex) {
            // Rethrows the handler's own exception unchecked, so its cause is not hidden behind
            // reflection.
            throw new RuntimeException(ex.getCause());
        } catch (ReflectiveOperationException ex) {
            // A missing or non-public handler fails here, at click time, not when the action is
            // created.
            throw new IllegalStateException(ex);
        }
    }
}
