package sytarix.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * Adds and deletes items and lists for the add and delete buttons and the keys of the middle
 * table and the left tree, runs the toolbar's search, and refreshes the views after the details
 * pane saved an item.
 */
public class AddDeleteController implements ItemChangeHandler {

    private static Logger logger = Logger.getLogger(AddDeleteController.class.getName());

    static JTextField searchField;

    private final SLLeftSourceListComponent sourceListComponent;
    private final SLMiddleTableComponent middleComponent;
    private final ItemListDetailsController detailsController;
    private final Session session;

    public AddDeleteController(SLLeftSourceListComponent sourceListComponent,
            SLMiddleTableComponent middleComponent, ItemListDetailsController detailsController,
            final JButton addButton, JButton deleteButton, JTextField searchField, Session session) {
        this.sourceListComponent = sourceListComponent;
        this.middleComponent = middleComponent;
        this.detailsController = detailsController;
        this.session = session;
        AddDeleteController.searchField = searchField;

        final JPopupMenu addMenu = new JPopupMenu();
        String[] entries = {"NewItem", "NewList", "NewChecklist"};
        for (int i = 0; i < entries.length; i++) {
            final int type = i;
            JMenuItem menuItem = new JMenuItem(SLUtil.messages.getString(entries[i]));
            menuItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    createNewItem(type);
                }
            });
            addMenu.add(menuItem);
        }
        addButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                addMenu.show(addButton, 0, addButton.getHeight());
            }
        });
        deleteButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                deleteSelectedItem();
            }
        });

        searchField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                search();
            }
        });
        searchField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                search();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                search();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * Shows the items that match the search field's text under Search Results.
     */
    private void search() {
        logger.debug("search for " + searchField.getText());
        sourceListComponent.selectSearchResults();
        middleComponent.setSearchStringList(searchField.getText());
    }

    /**
     * Creates an item, list or checklist in the list shown, or in the Inbox while a scheduled or
     * search view is shown, selects it and opens its title for editing.
     *
     * @param type : 0 item, 1 list, 2 checklist
     */
    public final void createNewItem(int type) {
        SLList list = middleComponent.getMiddleTableModel().getCurrentList();
        if (list == null) {
            list = SytaRixController.getmInboxList();
            sourceListComponent.selectList(list);
        }

        SLItem item;
        switch (type) {
            case 1:
                item = SytaRixController.createList(SLUtil.messages.getString("NewList"), session);
                break;
            case 2:
                item = SytaRixController.createListWithFlags(SLUtil.messages.getString("NewChecklist"), session, true, false);
                break;
            default:
                item = SytaRixController.createItem(SLUtil.messages.getString("NewItem"), session);
        }
        addItemToList(item, list);

        middleComponent.reloadList();
        middleComponent.selectItem(item);
        detailsController.focusTitleField();
    }

    /**
     * Adds the item to the list and saves both; a list also goes into the left tree with the
     * lists that it holds.
     */
    public final void addItemToList(SLItem item, SLList list) {
        logger.info("adding " + item + " to " + list);
        session.beginTransaction();
        list.addChild(item);
        session.saveOrUpdate(item);
        session.getTransaction().commit();

        if (item.isList()) {
            addListToTree((SLList) item, list);
        }
        sourceListComponent.refresh(list);
    }

    private void addListToTree(SLList list, SLList parent) {
        sourceListComponent.addChild(list, parent);
        if (list.getChildren() != null) {
            for (SLItem child : list.getChildren()) {
                if (child.isList()) {
                    addListToTree((SLList) child, list);
                }
            }
        }
    }

    /**
     * Deletes the item selected in the middle table, never the Inbox or the All list.
     */
    public final void deleteSelectedItem() {
        SLItem item = middleComponent.getSelectedItem();
        if (item == null || item.isInbox() || item.isAll()) {
            return;
        }
        int row = middleComponent.table.getSelectedRow();
        deleteItemFromList(item, item.getParent());

        SLMiddleTableModel model = middleComponent.getMiddleTableModel();
        middleComponent.selectItem(model.getItemAt(Math.min(row, model.getRowCount() - 1)));
    }

    /**
     * Deletes a list that the left tree selected, with all that it holds.
     */
    public final void deleteList(SLList list) {
        if (list.isInbox() || list.isAll()) {
            return;
        }
        deleteItemFromList(list, list.getParent());
    }

    /**
     * Deletes the item, and all that it holds, from the list and the database, leaving a deletion
     * record for each, and reloads the table.
     */
    public final void deleteItemFromList(SLItem item, SLList list) {
        logger.info("deleting " + item + " from " + list);
        detailsController.clearCurrentItem();
        SLItem.delete(item, session, false);

        if (item.isList()) {
            sourceListComponent.removeChild((SLList) item, list);
        }
        sourceListComponent.refresh(list);
        middleComponent.reloadList();
    }

    @Override
    public void itemChanged(SLItem item) {
        sourceListComponent.refresh(item.isList() ? (SLList) item : item.getParent());

        SLItem selected = middleComponent.getSelectedItem();
        middleComponent.reloadList();
        middleComponent.selectItem(selected != null ? selected : item);
    }
}
