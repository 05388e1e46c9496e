package sytarix.main;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import sytarix.model.HibernateUtil;
import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.hibernate.Session;

/**
 * Starts the program once a test JVM (surefire forks one a test class) on an empty database
 * under target/test-home, and runs test steps on the event thread.
 */
final class AppFixture {

    private AppFixture() {
    }

    static synchronized void start() throws Exception {
        if (SytaRixView.frame != null) {
            return;
        }
        File home = new File("target/test-home").getAbsoluteFile();
        System.setProperty("user.home", home.getPath());
        deleteAll(new File(home, ".sytarix"));
        SytaRixApp.main(new String[0]);
        long end = System.currentTimeMillis() + 60000;
        while (!onEdt(() -> SytaRixView.frame != null && SytaRixView.frame.isShowing())) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the window did not open");
            }
            Thread.sleep(100);
        }
    }

    static <T> T onEdt(Callable<T> step) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(step.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static void run(Runnable step) throws Exception {
        onEdt(() -> {
            step.run();
            return null;
        });
    }

    /** Runs the action that the component binds to the key, as the key would. */
    static void key(JComponent component, String keyStroke) throws Exception {
        run(() -> {
            Object name = component.getInputMap().get(KeyStroke.getKeyStroke(keyStroke));
            Action action = component.getActionMap().get(name);
            action.actionPerformed(new ActionEvent(component, 0, keyStroke));
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Component> T find(String name) {
        return (T) find(SytaRixView.frame, name);
    }

    private static Component find(Container container, String name) {
        for (Component c : container.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static SLMiddleTableComponent middle() {
        return SLMiddleTableComponent.getInstance();
    }

    static SLLeftSourceListComponent left() {
        return SLLeftSourceListComponent.getInstance();
    }

    /** Shows the list in the table, as selecting it in the left tree does, and selects the item. */
    static void show(SLList list, SLItem item) {
        left().selectList(list);
        middle().reloadList();
        middle().selectItem(item);
    }

    /** Item ids are creation times in milliseconds: lets the clock move on first. */
    private static void nextMillisecond() {
        long now = System.currentTimeMillis();
        while (System.currentTimeMillis() == now) {
            Thread.yield();
        }
    }

    /** Makes a list under the given one, as New List does. */
    static SLList newList(String title, SLList parent) {
        nextMillisecond();
        SLList list = SytaRixController.createList(title, SytaRixController.getmSession());
        SytaRixView.addDeleteController.addItemToList(list, parent);
        return list;
    }

    /** Makes an item in the given list, as New Item does. */
    static SLItem newItem(String title, SLList parent) {
        nextMillisecond();
        SLItem item = SytaRixController.createItem(title, SytaRixController.getmSession());
        SytaRixView.addDeleteController.addItemToList(item, parent);
        return item;
    }

    /** Saves changes made to items of the program's session. */
    static void save(SLItem item) {
        Session session = SytaRixController.getmSession();
        session.beginTransaction();
        session.saveOrUpdate(item);
        session.getTransaction().commit();
    }

    /** Reads an item back in a session of its own. */
    static SLItem reload(long itemId) {
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            return SLItem.findByItemId(itemId, session);
        } finally {
            session.close();
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
