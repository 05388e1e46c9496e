/*
 * Builds one shared JTable of items, binds its keystrokes and mouse clicks to item actions, and
 * switches it among three table models: one list's items, a date-based scheduled view, or search
 * results. createInstance must run first, because it stores the static instance that getInstance,
 * the key actions and the listeners reach through. Every selection change is passed to the details
 * controller. Completion and due-date edits run in a transaction on the shared Hibernate session,
 * then the model is rebuilt and an item is selected again. reloadList rebuilds whichever kind of
 * model is current from its list, scheduled type or search string.
 */
package sytarix.main;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class SLMiddleTableComponent {

    private final Session session;
    /**
     * The table gets its model only when setCurrentList, setScheduledList or setSearchStringList
     * runs, so one of them must be called before getSelectedItem, selectItem or reloadList, which
     * all use model.
     */
    JTable table = new SLTable(null);

    SLMiddleTableModel getMiddleTableModel() {
        return model;
    }
    /**
     * Replaced as a whole by each set*List call; its runtime subclass records which view is
     * showing, and reloadList relies on that.
     */
    SLMiddleTableModel model;
    ItemListDetailsController detailsController;
    /**
     * Assigned only by createInstance; the actions and listeners created below use it once it has
     * been set.
     */
    static SLMiddleTableComponent instance;
    static Logger logger = Logger.getLogger(SLMiddleTableComponent.class.getName());

    public JTable getComponent() {
        return table;
    }

    /**
     * getInputMap() with no argument is the focused-component map, so every binding here fires
     * only while the table itself has focus. Each keystroke maps to an action name, and the action
     * map below maps that name to code; keys listed in pairs, such as C and shift C, share one
     * action.
     */
    private SLMiddleTableComponent(Session session, ItemListDetailsController detailsController) {
        this.session = session;
        this.detailsController = detailsController;

        // Bound to the key release rather than the press.
        table.getInputMap().put(KeyStroke.getKeyStroke("released DELETE"), "deleteAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("control L"), "newListAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("control I"), "newTaskAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("control T"), "newTaskAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("C"), "toggleCompletionAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("shift C"), "toggleCompletionAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("T"), "dueTodayAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("shift T"), "dueTodayAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("shift UP"), "navigateUPAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("shift RIGHT"), "navigateRightAction");
        table.getInputMap().put(KeyStroke.getKeyStroke("shift LEFT"), "navigateLeftAction");
        // The focused map is consulted before the table's own bindings, so plain LEFT and RIGHT
        // move focus to other panes instead of moving between cells.
        table.getInputMap().put(KeyStroke.getKeyStroke("LEFT"), "focusLeftTree");
        table.getInputMap().put(KeyStroke.getKeyStroke("RIGHT"), "focusRightPane");
        // The false argument binds the press of Enter, not its release.
        table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "navigateIntoList");

        table.getActionMap().put("focusLeftTree", 
                new AbstractAction("focusLeftTree") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("focusLeftTree");
                        SLLeftSourceListComponent.getInstance().getJTree().requestFocusInWindow();
                    }
                });        
        table.getActionMap().put("focusRightPane", 
                new AbstractAction("focusRightPane") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("focusRightPane");
                        detailsController.editTitle();
                    }
                });        
        
        table.getActionMap().put("navigateIntoList", 
                new AbstractAction("navigateIntoList") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("navigateIntoList");
                        SLItem item;
                        // Only a selected list can be entered; a plain item or an empty selection
                        // does nothing.
                        if ((item = getSelectedItem()) != null) {
                            if(item instanceof SLList)
                            {
                                SLLeftSourceListComponent.getInstance().selectList((SLList ) item);
                            }
                        }
                    }
                });        
        table.getActionMap().put("deleteAction",
                new AbstractAction("deleteAction") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("delete");
                        SytaRixView.addDeleteController.deleteSelectedItem();
                    }
                });
        table.getActionMap().put("newListAction",
                new AbstractAction("newListAction") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("newListAction");
                        SytaRixView.addDeleteController.createNewItem(1);
                    }
                });
        table.getActionMap().put("newTaskAction",
                new AbstractAction("newTaskAction") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("newTaskAction");
                        SytaRixView.addDeleteController.createNewItem(0);
                    }
                });
        table.getActionMap().put("navigateUPAction",
                new AbstractAction("navigateUPAction") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("navigateUPAction");
                        NavigationHandler.getInstance().goUp();
                    }
                });
        table.getActionMap().put("navigateLeftAction",
                new AbstractAction("navigateLeftAction") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("navigateLeftAction");
                        NavigationHandler.getInstance().goBack();
                    }
                });
        table.getActionMap().put("navigateRightAction",
                new AbstractAction("navigateRightAction") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("navigateRightAction");
                        NavigationHandler.getInstance().goForward();
                    }
                });
        table.getActionMap().put("dueTodayAction",
                new AbstractAction("dueTodayAction") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("duetoday");
                        SLItem item;
                        // Toggles the due date: a set date is cleared, an empty one becomes today.
                        // The modification time is stamped inside the same transaction so both
                        // changes are committed together. Badges are refreshed only after the
                        // commit.
                        if ((item = getSelectedItem()) != null) {
                            session.beginTransaction();
                            if (item.getDueDate() != null) {
                                item.setDueDate(null);
                            } else {
                                item.setDueDate(SLUtil.today());
                            }
                            item.setLastModified(System.currentTimeMillis());
                            session.getTransaction().commit();
                            SLLeftSourceListComponent.getInstance().updateBadges();
                        }
                        // Repaints just the first cell of the selected row rather than the whole
                        // table.
                        Rectangle r = table.getCellRect(table.getSelectedRow(), 0, true);
                        table.repaint(r);
                        // The details controller gets null and then the same item, so it sees a
                        // change of current item instead of being handed the object it already
                        // holds.
                        detailsController.setmCurrentItem(null);
                        detailsController.setmCurrentItem(item);
                    }
                });
        table.getActionMap().put("toggleCompletionAction",
                new AbstractAction("toggleCompletionAction") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        logger.debug("toggleCompletionAction");
                        SLItem item;
                        if ((item = getSelectedItem()) != null) {
                            // Goes through the static instance, which is this same object once
                            // createInstance has returned.
                            SLMiddleTableComponent.instance.toggleCompletion(item);
                        }
                    }
                });

    }

    /**
     * Returns null, and logs a warning with the call stack, if createInstance has not run yet.
     */
    public static SLMiddleTableComponent getInstance() {
        if (instance == null) {
            logger.warn("Attempting to retreive uniitialized instance" + GenUtil.getCallStackAsString());
        }
        return instance;
    }

    /**
     * Any edit in progress in the details controller is finished before the transaction begins.
     * Completing sets isComplete and stamps completedOn with the current time; reopening clears
     * both. The next recurrence is requested after the flip, and may be null. If the first
     * applyCompletion call returns true for a newly completed item, the user is asked, and only on
     * Yes is the second call made; on No the item stays complete but is not deleted below. One
     * commit covers every change.
     */
    public final void toggleCompletion(SLItem item) {
        logger.info("changing completion for" + item);
        ItemListDetailsController.instance.finishEditing();
        session.beginTransaction();
        if (item.getIsComplete()) {
            item.setIsComplete(false);
            item.setCompletedOn(null);
        } else {
            item.setIsComplete(true);
            item.setCompletedOn(new Date());
        }

        SLItem newRecItem;

        newRecItem = SLModelHelper.createNextRecurrence(item);

        boolean userCancelledComplete = false;
        if (item.getIsComplete() && SLModelHelper.applyCompletion(item, true, true)) {
            int ret = JOptionPane.showConfirmDialog(SytaRixView.frame, SLUtil.messages.getString("QueryCompleteChildren"),
                    SLUtil.messages.getString("QueryCompleteChildrenTitle"), JOptionPane.YES_NO_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
                SLModelHelper.applyCompletion(item, true, false);
            } else {
                userCancelledComplete = true;
            }
        }
        item.setLastModified(System.currentTimeMillis());
        session.getTransaction().commit();

        SLList parentOfItem = item.getParent();

        // The item is removed only when it is now complete, has a parent, the user did not answer
        // No, and the parent's completion action equals the delete ordinal. Setting item to null
        // keeps it from being reselected.
        if (item.getIsComplete() && parentOfItem != null && !userCancelledComplete && 
                (parentOfItem.getCompletionAction() == SLCompletionActionType.SLCompletionActionDelete.ordinal())) {
            SytaRixView.addDeleteController.deleteItemFromList(item, parentOfItem);
            item = null;
        }

        // The recurrence goes into the same parent, then the view is rebuilt and the new item
        // selected. When the item was deleted and no recurrence exists, neither branch runs and
        // the table is not reloaded here.
        if (newRecItem != null) {
            SytaRixView.addDeleteController.addItemToList(newRecItem, parentOfItem);
            SLLeftSourceListComponent.getInstance().updateBadges();
            
            instance.reloadList();
            instance.selectItem(newRecItem);
        } else if (item != null) {
            instance.reloadList();
            instance.selectItem(item);
        }
    }

    /**
     * A second call returns the existing instance and ignores both arguments. The first call
     * builds the component and then configures the table, which needs the instance to exist
     * because the listeners read it.
     */
    public static SLMiddleTableComponent createInstance(Session session, ItemListDetailsController detailsController) {

        if (instance != null) {
            return getInstance();
        }

        instance = new SLMiddleTableComponent(session, detailsController);
        JTable table = instance.getComponent();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(false);

        table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        table.setRowHeight(33);
        // A click inside column 0 of the selected row toggles that item's completion. A double
        // click on a list, anywhere in the row, opens it in the left tree.
        table.addMouseListener(new MouseAdapter() {

            @Override
            public final void mouseClicked(MouseEvent e) {
                SLItem item = instance.getSelectedItem();
                JTable table = instance.getComponent();
                Rectangle r = table.getCellRect(table.getSelectedRow(), 0, true);
                if (r.contains(e.getPoint())) {
                    instance.toggleCompletion(item);
                    table.repaint(r);
                }

                if (item != null) {
                    if (e.getClickCount() == 2) {
                        if (item.isList()) {
                            SLLeftSourceListComponent.getInstance().selectList((SLList) item);
                        }
                    }
                }
            }
        });
        ListSelectionModel listSelectionModel = table.getSelectionModel();
        // Fires for every selection change, including those made by selectItem after a model swap,
        // and passes the selected item, or null when nothing is selected, to the details
        // controller.
        listSelectionModel.addListSelectionListener(new ListSelectionListener() {

            @Override
            public final void valueChanged(ListSelectionEvent e) {
                instance.detailsController.setmCurrentItem(instance.getSelectedItem());
            }
        });

        return instance;

    }

    /**
     * Scheduled and search models both have a null current list, so they are tested first;
     * everything else is treated as a list view. The list case goes through setCurrentList and
     * therefore pushes that list onto the navigation handler again.
     */
    public final void reloadList() {
        if (model instanceof SLMiddleTableScheduledModel) {
            setScheduledList(((SLMiddleTableScheduledModel) model).getmScheduledType());
        } else if (model instanceof SLMiddleTableSearchModel) {
            setSearchStringList(((SLMiddleTableSearchModel) model).getSearchString());
        } else {
            setCurrentList(model.getCurrentList());
        }
    }

    /**
     * Column 0 is fixed at 50 pixels and column 1 prefers 325. Column 2 prefers 70 when it holds
     * priority, which is when there is no current list or the list has priority; otherwise it
     * holds the due date and prefers 155, like any later column. Example: a list with due dates
     * but no priority has three columns, sized 50, 325 and 155.
     */
    private void configureColumnWidths() {
        JTable table = instance.getComponent();
        SLList currlist = model.getCurrentList();
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn tc = table.getColumnModel().getColumn(i);
            if (i == 0) {
                tc.setMaxWidth(50);
                tc.setMinWidth(50);
            } else if (i == 1) {
                tc.setPreferredWidth(325);
            } else if (i == 2 && (currlist == null || currlist.getHasPriority())) {
                tc.setPreferredWidth(70);
            } else {
                tc.setPreferredWidth(155);
            }
        }
    }

    /**
     * A null list is allowed and gives an empty list model. A failure to record navigation is only
     * logged, so the table still switches. The first row is then selected, or nothing when the
     * list is empty, because getItemAt(0) returns null. Widths are set after setModel so they
     * apply to the columns built for the new model.
     */
    public void setCurrentList(SLList newlist) {
        if (newlist == null) {
            logger.warn("asked to setup with null currlist,continue" + GenUtil.getCallStackAsString());
        }
        logger.debug("->->->->->->->->->->->Going into list" + newlist + ":" + (newlist == null ? null : newlist.getItemId()));
        try {
            NavigationHandler.getInstance().push(newlist);
        } catch (Exception ex) {
            logger.warn(ex);
        }
        model = new SLMiddleTableListModel(newlist, session);
        table.setModel(model);
        selectItem(model.getItemAt(0));
        configureColumnWidths();
    }

    /**
     * instanceof is already false for null; true only while a scheduled view is showing.
     */
    public boolean isShowingScheduledList() {
        if ((model != null) && (model instanceof SLMiddleTableScheduledModel)) {
            return true;
        }

        return false;
    }

    public void setScheduledList(SLScheduledType scheduledType) {
        model = new SLMiddleTableScheduledModel(scheduledType, session);
        table.setModel(model);
        // also make the first item the current selection
        selectItem(model.getItemAt(0));
        configureColumnWidths();
    }

    /**
     * The search model is first built with an empty string and then searched again with the real
     * one before the table shows it.
     */
    public void setSearchStringList(String searchString) {
        model = new SLMiddleTableSearchModel(session);
        ((SLMiddleTableSearchModel) model).search(searchString);
        table.setModel(model);
        // also make the first item the current selection
        selectItem(model.getItemAt(0));
        configureColumnWidths();
    }

    /**
     * A null item is ignored. An item absent from the current model is logged and the selection is
     * left unchanged. Rows are found with indexOf, so matching uses the item's equals.
     */
    public final void selectItem(SLItem item) {
        if (item == null) {
            logger.debug("asked to select null item" + GenUtil.getCallStackAsString(3));
            return;
        }
        int row = model.getRowIndex(item);
        if (row >= 0) {
            table.getSelectionModel().setSelectionInterval(row, row);
        } else {
            logger.warn("item" + item + "not found in current list" + model.getCurrentList());
        }
    }

    /**
     * With no selection the row is -1, for which getItemAt returns null.
     */
    public SLItem getSelectedItem() {
        int row = table.getSelectedRow();
        SLItem item = model.getItemAt(row);
        return item;
    }

    final void repaintTable() {
        table.repaint();
    }
}
