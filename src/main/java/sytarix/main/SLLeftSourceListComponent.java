/*
 * Builds the left-hand source list of a Swing window and keeps it in step with the list model. A
 * single shared instance is made by create. It holds a SourceListModel with four categories in
 * fixed order: a blank one, the scheduled entries (today, overdue, upcoming, a spacer and search
 * results), another blank one, and the lists tree at index 3. The tree is filled by walking the
 * SLList hierarchy from a root through addChild, which wraps each list in a cached SLTreeListItem
 * so that later add, remove, select and refresh calls can find nodes by item id. Selecting an
 * entry sets the title label and tells the middle table which list, scheduled view or search to
 * show. create must run before getInstance or any instance method, since model and sourceList are
 * only assigned there.
 */
package sytarix.main;

import com.apple.eawt.Application;
import com.explodingpixels.macwidgets.SourceList;
import com.explodingpixels.macwidgets.SourceListCategory;
import com.explodingpixels.macwidgets.SourceListColorScheme;
import com.explodingpixels.macwidgets.SourceListItem;
import com.explodingpixels.macwidgets.SourceListModel;
import com.explodingpixels.macwidgets.SourceListSelectionListener;
import com.explodingpixels.macwidgets.SourceListStandardColorScheme;
import com.explodingpixels.util.PlatformUtils;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.apache.log4j.Logger;

public class SLLeftSourceListComponent {
    SourceList sourceList;
    final SLMiddleTableComponent middleTable;
    final JLabel titleLabel;
    /**
     * The scheduled entries are fields so that updateBadges can set their counters and
     * onItemSelected can map their text back to a scheduled type; each item's text is the display
     * name of its type.
     */
    SourceListItem todayItem = new SourceListItem(SLScheduledType.getDisplayName(SLScheduledType.SLScheduledToday));
    SourceListItem overdueItem = new SourceListItem(SLScheduledType.getDisplayName(SLScheduledType.SLScheduledOverdue));
    SourceListItem upcomingItem = new SourceListItem(SLScheduledType.getDisplayName(SLScheduledType.SLScheduledUpcoming));
    /**
     * onItemSelected uses equals against this field to tell the search entry apart from the
     * scheduled ones.
     */
    private SourceListItem searchResultsItem = new SourceListItem(SLUtil.messages.getString("searchresults"));

    private SourceListModel model;
    /**
     * Set once inside create and returned by every later create or getInstance call.
     */
    private static SLLeftSourceListComponent instance;
    static Logger logger = Logger.getLogger(SLLeftSourceListComponent.class.getName());

    /*Add a child to the tree*/
    public final void addChild(final SLList child, final SLList parent) {
        // A null child only logs a warning with the call stack, and a non-list child is skipped
        // silently. A null parent puts the child at the top of the Lists category. Otherwise the
        // parent must already have a cached tree item, so parents have to be added before their
        // children; if not, the child is dropped with a warning.
        if (child == null) {
            logger.warn("can not add null child to parent:" + parent + GenUtil.getCallStackAsString());
            return;
        }
        if (!child.isList()) {
            return;
        }

        if (parent == null) {
            SLTreeListItem treeItem = SLTreeListItem.getOrCreate(child);
            // Index 3 is the Lists category because create adds exactly four categories, with
            // Lists last.
            model.addItemToCategory(treeItem, model.getCategories().get(3));
        } else {
            if (SLTreeListItem.isCached(parent.getItemId())) {
                SLTreeListItem parentItem = SLTreeListItem.getCached(parent.getItemId());
                SLTreeListItem childItem = SLTreeListItem.getOrCreate(child);
                model.addItemToItem(childItem, parentItem);
            } else {
                logger.warn("can not add child to parent, parent not in tree:" + parent + GenUtil.getCallStackAsString());
            }
        }
    }

    /* Remove a child */
    public final void removeChild(final SLList child, final SLList parent) {
        // Only a child that already has a cached tree item can be removed, otherwise a warning is
        // logged. With a null parent it is taken out of the Lists category. If the parent is not
        // cached, nothing is removed and nothing is logged.
        if (child == null) {
            logger.warn("can not remove null" + GenUtil.getCallStackAsString());
            return;
        }
        if (SLTreeListItem.isCached(child.getItemId())) {
            SLTreeListItem childItem = SLTreeListItem.getOrCreate(child);

            if (parent == null) {
                model.removeItemFromCategory(childItem, model.getCategories().get(3));
            } else {
                if (SLTreeListItem.isCached(parent.getItemId())) {
                    SLTreeListItem parentItem = SLTreeListItem.getOrCreate(parent);
                    model.removeItemFromItem(childItem, parentItem);
                }
            }
        } else {
            logger.warn("can not remove child, it is not in tree" + child + GenUtil.getCallStackAsString());
        }
    }

    /**
     * Private, so instances are built only through create.
     */
    private SLLeftSourceListComponent(SLMiddleTableComponent table, JLabel titleLabel) {
        this.middleTable = table;
        this.titleLabel = titleLabel;
    }

    public JTree getJTree() {
        // Relies on the source list's component layout: a panel whose first child is a scroll
        // pane, whose first child is a viewport holding the tree. If the layout differs, a cast
        // throws ClassCastException. Valid only after create has assigned sourceList.
        JPanel jPanel = (JPanel) this.getComponent();
        JScrollPane jScrollPane = (JScrollPane) jPanel.getComponent(0);
        JViewport jViewPort = (JViewport) jScrollPane.getComponent(0);
        JTree jTree = (JTree) jViewPort.getComponent(0);

        return jTree;
    }

    public JComponent getComponent() {
        return sourceList.getComponent();
    }

    public static SLLeftSourceListComponent getInstance() {
        // Before create has run, this logs a warning and returns null.
        if (instance == null) {
            logger.warn("Attempting to retreive uniitialized instance" + GenUtil.getCallStackAsString());
        }
        return instance;
    }

    public static SLLeftSourceListComponent create(final SLList rootList, final SLMiddleTableComponent table, JLabel titleLabel) {
        // A second call returns the existing instance and ignores its arguments.
        if (instance != null) {
            return getInstance(); //don't create twice
        }
        // instance is assigned before the tree is built, so it is already set while addChild and
        // loadChildren run below.
        final SLLeftSourceListComponent component = instance = new SLLeftSourceListComponent(table, titleLabel);


        logger.info("init with root" + rootList);
        // Clearing the cache makes every id map to a tree item built for this model.
        SLTreeListItem.clearCache();
        component.model = new SourceListModel();

        // The order of these addCategory calls fixes the indexes that addChild and removeChild
        // rely on.
        component.model.addCategory(new SourceListCategory(""));
        SourceListCategory scheduled = new SourceListCategory(SLUtil.messages.getString("Scheduled"));
        component.model.addCategory(scheduled);

        SourceListItem spacer = new SourceListItem("");
        component.model.addItemToCategory(component.todayItem, scheduled);
        component.model.addItemToCategory(component.overdueItem, scheduled);
        component.model.addItemToCategory(component.upcomingItem, scheduled);
        component.model.addItemToCategory(spacer, scheduled);
        component.model.addItemToCategory(component.searchResultsItem, scheduled);

        component.model.addCategory(new SourceListCategory(""));

        SourceListCategory lists = new SourceListCategory("  " + SLUtil.messages.getString("Lists"));
        component.model.addCategory(lists);
        // The root is added first so that it is cached when loadChildren attaches its sublists
        // under it.
        component.addChild(rootList, null);

        component.loadChildren(rootList, true);
        // The SourceList is built only after the model is filled, and getJTree below depends on
        // it.
        component.sourceList = new SourceList(component.model);
        component.sourceList.useIAppStyleScrollBars();
        SourceListColorScheme scheme = new SourceListStandardColorScheme();

        component.sourceList.setColorScheme(scheme);

        JTree jTree = component.getJTree();
        if (jTree instanceof JTree) {
            logger.info("changing row height to 24 pixels");
            jTree.setRowHeight(24);
        }
        // Tree items send their list to the middle table. Every other non-null entry, including
        // the spacer, goes through onItemSelected. The title label shows the selected entry's text
        // in both cases.
        component.sourceList.addSourceListSelectionListener(new SourceListSelectionListener() {
            @Override
            public void sourceListItemSelected(SourceListItem selected) {
                if (selected == null) {
                    return;
                }
                component.titleLabel.setText(selected.getText());
                if (selected instanceof SLTreeListItem) {
                    final SLList slList = ((SLTreeListItem) selected).getSLList();
                    component.middleTable.setCurrentList(slList);
                    return;
                }
                component.onItemSelected(selected);
            }
        });

        component.updateBadges();
        component.todayItem.setIcon(SLUtil.todayIcon);
        component.overdueItem.setIcon(SLUtil.overdueIcon);
        component.upcomingItem.setIcon(SLUtil.upcomingIcon);
        component.searchResultsItem.setIcon(SLUtil.searchIcon);

        // The root list's tree item is looked up by id in the cache filled by addChild above.
        SLTreeListItem slTree = SLTreeListItem.getCached(SytaRixController.getmRootList().getItemId());
        slTree.setIcon(SLUtil.mailboxIcon);

        JComponent jFocus = component.getJTree();

        // Bound to the key release, not the press, in the tree's focused input map.
        KeyStroke delete = KeyStroke.getKeyStroke("released DELETE");
        jFocus.getInputMap().put(delete, "deleteAction");

        KeyStroke focusRightTable = KeyStroke.getKeyStroke("RIGHT");
        jFocus.getInputMap().put(focusRightTable, "focusRightTable");
        // Right arrow moves keyboard focus from the tree to the middle table.
        jFocus.getActionMap().put("focusRightTable", new AbstractAction("focusRightTable") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                logger.debug("focusRightTable");
                SLMiddleTableComponent.getInstance().table.requestFocusInWindow();
            }
        });

        jFocus.getActionMap().put("deleteAction", new AbstractAction("deleteAction") {
            // Only tree items holding a list can be deleted, and never the list for which isAll is
            // true. The parent list is selected before the delete, so the selection moves off the
            // list that is about to go away.
            @Override
            public void actionPerformed(ActionEvent evt) {
                logger.debug("deleteAction");
                SLTreeListItem treeListitem = null;
                SourceListItem sourceItem = component.sourceList.getSelectedItem();
                if (sourceItem != null && sourceItem instanceof SLTreeListItem) {
                    treeListitem = (SLTreeListItem) sourceItem;
                }
                if (treeListitem == null) {
                    return; //nothing selected
                }
                SLList slList = treeListitem.getSLList();
                if (slList == null) {
                    return; //nothing selected
                }
                if (slList.isAll()) {
                    return; //cannot delete all
                }
                component.selectList(slList.getParent());
                SytaRixView.addDeleteController.deleteList(slList);
            }
        });
        return instance;
    }

    protected final void onItemSelected(SourceListItem sourceItem) {
        // The search entry shows results for the current text of the search field. Any other
        // entry's text is turned back into a scheduled type, which works because the scheduled
        // items were created from those same display names.
        if (sourceItem.equals(searchResultsItem)) {
            logger.debug("setting to search results");
            middleTable.setSearchStringList(AddDeleteController.searchField.getText());
        } else {
            middleTable.setScheduledList(SLScheduledType.fromDisplayName(sourceItem.getText()));
        }
    }

    private void loadChildren(final SLList parent, final boolean addChildren) {

        if (parent == null) {
            return;
        }
        List<SLItem> children = ModelUtils.getSortedItems(parent, SytaRixController.getmSession());
        if (children == null) {
            return;
        }
        for (SLItem item : children) {
            if (item.isList()) {
                addChild((SLList) item, parent);
                if (item instanceof SLList) {
                    loadChildren((SLList) item, true);
                }
            }
        }
    }

    public final void selectList(final SLList list) {
        // A null list falls back to item id 1. If no cached tree item has the id, the selection is
        // left unchanged.
        Long itemId = 1L;
        if (list != null) {
            itemId = list.getItemId();
        }
        SLTreeListItem selected = SLTreeListItem.getCached(itemId);
        if (selected != null) {
            sourceList.setSelectedItem(selected);
        }
    }

    public final void refresh(final SLList list) {
        // Badges are recounted first, then the currently selected tree item is refreshed.
        // Scheduled entries are only logged. After that the given list's tree item is refreshed,
        // which may be the same item. A null list returns early with a warning, after the
        // selection has been refreshed.
        updateBadges();
        SourceListItem item = sourceList.getSelectedItem();
        if (item instanceof SLTreeListItem) {
            SLTreeListItem treelistItem = (SLTreeListItem) item;
            if (treelistItem != null) {
                treelistItem.refresh();
            }
        } else if (item != null) {
            logger.debug("refresh scheduled item " + item.getText());
        }
        if (list == null) {
            logger.warn("can not refresh null");
            return;
        }
        logger.debug("refreshing " + list);

        final SLTreeListItem slTreeItem = SLTreeListItem.getCached(list.getItemId());
        if (slTreeItem != null) {
            slTreeItem.refresh();
        }

    }

    protected final void updateBadges() {
        // Builds one scheduled table model per type and takes its row count as the badge. On a Mac
        // the overdue count also goes on the dock icon: for example, 3 overdue rows show "3", and
        // 0 clears the badge with null.
        logger.debug("updating badges db query");
        int mtoday, moverdue, mupcoming;
        SLMiddleTableScheduledModel tmodel = new SLMiddleTableScheduledModel(SLScheduledType.SLScheduledToday, SytaRixController.getmSession());
        mtoday = tmodel.getRowCount();
        todayItem.setCounterValue(mtoday);
        SLMiddleTableScheduledModel omodel = new SLMiddleTableScheduledModel(SLScheduledType.SLScheduledOverdue, SytaRixController.getmSession());
        moverdue = omodel.getRowCount();
        overdueItem.setCounterValue(moverdue);
        if (PlatformUtils.isMac()) {
            if (omodel.getRowCount() == 0) {
                Application.getApplication().setDockIconBadge(null);
            } else {
                Application.getApplication().setDockIconBadge(String.valueOf(omodel.getRowCount()));
            }
        }
        SLMiddleTableScheduledModel umodel = new SLMiddleTableScheduledModel(SLScheduledType.SLScheduledUpcoming, SytaRixController.getmSession());
        mupcoming = umodel.getRowCount();
        upcomingItem.setCounterValue(mupcoming);
        logger.debug("updating badges db query done");
    }

    final void selectSearchResults() {
        // Selects the search results entry in the source list; needs create to have run.
        this.sourceList.setSelectedItem(searchResultsItem);
    }

}
