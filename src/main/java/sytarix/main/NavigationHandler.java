/*
 * Keeps a browser-style back/forward history of visited lists and drives three navigation buttons
 * from it. install builds the single instance once and wires each button to goBack, goForward or
 * goUp, each call wrapped in debug dumps of the history. push records a visit and drops any
 * forward entries past the current position; the go methods move the position and ask the left
 * source list component to select the target. After each change, updateButtons sets icons and
 * enabled state from the position, the history size and the current list's parent. getInstance
 * returns null until install has run.
 */
package sytarix.main;

import java.util.ArrayList;

import javax.swing.JButton;

import sytarix.model.SLList;

import org.apache.log4j.Logger;

/**
 * Singleton centralized navigation management, traces the path and ensures
 * connection of all the single components with their actions and states.
 *
 */
public class NavigationHandler {

    static Logger logger = Logger.getLogger(NavigationHandler.class.getName());
    /**
     * The chain array that records the navigation history
     */
    private ArrayList<SLList> history = new ArrayList<>(50);
    /**
     * Index of the current entry in the history
     */
    private int position = -1;
    private javax.swing.JButton backButton;
    private javax.swing.JButton forwardButton;
    private javax.swing.JButton upButton;
    /**
     * Stays null until install runs; buttons passed to any later install call are never wired.
     */
    private static NavigationHandler instance = null;

    /**
     * Builds one debug message with every entry on its own line and a trailing * on the current
     * one; with 3 entries and position 1, the second entry is starred.
     */
    final void dumpChain() {
        StringBuilder sb = new StringBuilder();
        sb.append("The Nav Chain has " + history.size() + " entries, marker at " + position);//NOI18N
        for (int i = 0; i < history.size(); i++) {
            sb.append("\n" + history.get(i)); //NOI18N
            if (position == i) {
                sb.append("*"); //NOI18N
            }
        }
        logger.debug(sb);
    }

    private NavigationHandler(JButton backButton, JButton forwardButton,
            JButton upButton) {
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.upButton = upButton;
        // Each listener catches any exception and logs it as a warning, so a failed navigation
        // never reaches the Swing event dispatcher.
        this.backButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    dumpChain();
                    goBack();
                    dumpChain();
                } catch (Exception ex) {
                    logger.warn(ex);
                }
            }
        });

        this.forwardButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    dumpChain();
                    goForward();
                    dumpChain();
                } catch (Exception ex) {
                    logger.warn(ex);
                }
            }
        });
        this.upButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    dumpChain();
                    goUp();
                    dumpChain();
                } catch (Exception ex) {
                    logger.warn(ex);
                }
            }
        });

    }

    /**
     * Create and install the NavigationHandler
     *
     * @param backButton : back button to be managed
     * @param forwardButton : forward button to be managed
     * @param upButton : up button to be managed
     */
    public static void install(JButton backButton, JButton forwardButton, JButton upButton) {
        // Later calls return without effect, which keeps a single set of listeners on the buttons.
        if (instance != null) {
            return;
        }
        instance = new NavigationHandler(backButton, forwardButton, upButton);
    }

    /**
     * Access instance of singleton
     */
    public static NavigationHandler getInstance() {
        return instance;
    }

    private void updateButtons() {
        boolean backOn = false;
        boolean forwardOn = false;
        boolean upOn = false;

        // Back needs an earlier entry and forward needs a later one; with 3 entries and position
        // 2, back is on and forward off. With an empty history, -1 < -1 is false, so forward stays
        // off.
        if (position > 0) {
            backOn = true;
        }
        if (position < history.size() - 1) {
            forwardOn = true;
        }

        SLList l = null;
        // With position -1, get throws; the exception is swallowed and l stays null, which leaves
        // up disabled.
        try {
            l = history.get(position);
        } catch (Exception e) {
        }

        if (l != null) {
            if (l.getParent() != null) {
                // Up is enabled only for a list that has a parent and is not the root list,
                // compared by itemId.
                upOn = l.getItemId().longValue() != SytaRixController.getmRootList().getItemId().longValue();
            }
        }
        if (upOn) {
            upButton.setIcon(SLUtil.navUpEnabledIcon);
        } else {
            upButton.setIcon(SLUtil.navUpDisabledIcon);
        }
        if (backOn) {
            backButton.setIcon(SLUtil.navLeftEnabledIcon);
        } else {
            backButton.setIcon(SLUtil.navLeftDisabledIcon);
        }
        if (forwardOn) {
            forwardButton.setIcon(SLUtil.navRightEnabledIcon);
        } else {
            forwardButton.setIcon(SLUtil.navRightDisabledIcon);
        }

        upButton.setEnabled(upOn);
        backButton.setEnabled(backOn);
        forwardButton.setEnabled(forwardOn);
    }

    /**
     * Pushes a new navigation event into the list
     */
    final void push(SLList list) {
        // A null list leaves the history untouched.
        if (list == null) {
            return;
        }

        // 1: First entry
        if (history.isEmpty()) {
            history.add(list);
            position = 0;
            updateButtons();
            dumpChain();
            return;
        }

        // 2:Equal entry
        if (history.get(position).getItemId().longValue() == list.getItemId().longValue()) {
            dumpChain();
            return;
        }

        // 3:remove dead entries
        int chainLength = history.size();
        // Removes from the end once per entry after position; with 5 entries and position 1, three
        // go, the add leaves 3 entries and position becomes 2.
        for (int i = position + 1; i < chainLength; i++) {

            history.remove(history.size() - 1);
        }

        // 4: add new entry
        history.add(list);
        position++;
        updateButtons();
        dumpChain();
    }

    /**
     * Go one step foreward in navigation
     */
    final void goForward() {
        logger.info(">>>>>>>>>>>>>>>>>>>>>>>>>               ");
        SLList moveTo = null;
        try {
            // Reading past the end throws; moveTo stays null, so position is unchanged.
            moveTo = history.get(position + 1);
        } catch (Exception e) {
        }

        if (moveTo != null) {
            position++;
            try {
                SLLeftSourceListComponent.getInstance().selectList(moveTo);
            } catch (Exception e) {
                // If selection fails, the recursion skips this entry and tries the next one,
                // stopping once no entry is left.
                goForward();
            }
        }

        updateButtons();
    }

    /**
     * Go one step back in navigation
     */
    final void goBack() {
        logger.info("<<<<<<<<<<<<<<<<<               ");
        // At position 0 there is nothing earlier; at -1 the get below throws and moveTo stays
        // null.
        if (position == 0) {
            return;
        }

        SLList moveTo = null;
        try {
            moveTo = history.get(position - 1);
        } catch (Exception e) {
        }
        if (moveTo != null) {
            position--;
            try {
                SLLeftSourceListComponent.getInstance().selectList(moveTo);
            } catch (Exception e) {
                // Skips back over an entry whose selection failed, in the same way as goForward.
                goBack();
            }
        }
        updateButtons();
    }

    /**
     * Go up to the parent of the current list
     */
    final void goUp() {
        logger.info("^^^^^^^^^^^^^^^^^^               ");
        // An empty history has no current list to go up from.
        if (position < 0) {
            return;
        }

        SLList moveTo = null;

        SLList fromList = null;
        try {
            fromList = history.get(position);
        } catch (Exception e) {
        }
        if (fromList != null) {
            moveTo = fromList.getParent();
        }

        try {
            if (moveTo != null) {
                // Selects the parent on the left and then highlights the list just left in the
                // middle table; position is not changed here.
                SLLeftSourceListComponent.getInstance().selectList(moveTo);
                SLMiddleTableComponent.getInstance().selectItem(fromList);
            }
        } catch (Exception e) {
        }
        updateButtons();
    }
}
