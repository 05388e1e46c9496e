package sytarix.main;

import java.awt.datatransfer.Transferable;

import javax.swing.DropMode;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * Lets the lists of the left tree take items and lists dragged from the middle table, and moves
 * them there.
 */
public class CustomListsTreeTransferHandler extends TransferHandler {

    private static Logger logger = Logger.getLogger(CustomListsTreeTransferHandler.class.getName());

    public static void install(JTree tree) {
        tree.setDropMode(DropMode.ON);
        tree.setTransferHandler(new CustomListsTreeTransferHandler());
    }

    @Override
    public boolean canImport(TransferSupport support) {
        return support.isDrop() && support.isDataFlavorSupported(TransferableSLItem.stringFlavor)
                && getTargetList(support) != null;
    }

    @Override
    public boolean importData(TransferSupport support) {
        return canImport(support) && importItem(support.getTransferable(), getTargetList(support));
    }

    /**
     * @return the list of the tree node under the drop, or null when that is no list
     */
    private SLList getTargetList(TransferSupport support) {
        TreePath path = ((JTree.DropLocation) support.getDropLocation()).getPath();
        if (path == null) {
            return null;
        }
        Object node = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (node instanceof SLTreeListItem) {
            return ((SLTreeListItem) node).getSLList();
        }
        return null;
    }

    /**
     * Moves the transferred item into the target list.
     *
     * @return false when the transfer can not be read or the move is refused
     */
    static boolean importItem(Transferable transferable, SLList target) {
        try {
            String itemId = (String) transferable.getTransferData(TransferableSLItem.stringFlavor);
            return moveItem(SLItem.findByItemId(Long.valueOf(itemId), SytaRixController.getmSession()), target);
        } catch (Exception ex) {
            logger.warn(ex);
            return false;
        }
    }

    /**
     * Moves the item into the target list, unless the target is the item itself, its present
     * parent or lies inside it, or the item is the Inbox or the All list.
     *
     * @return whether the item moved
     */
    private static boolean moveItem(SLItem item, SLList target) {
        if (item == null || target == null) {
            return false;
        }
        SLList oldParent = item.getParent();
        if (item.equals(target) || target.equals(oldParent) || item.isInbox() || item.isAll()
                || (item.isList() && SLModelHelper.containsItem(target, (SLList) item))) {
            logger.info("refused to move " + item + " to " + target);
            return false;
        }
        logger.info("moving " + item + " from " + oldParent + " to " + target);

        Session session = SytaRixController.getmSession();
        session.beginTransaction();
        if (oldParent != null) {
            oldParent.removeChild(item);
        }
        target.addChild(item);
        session.getTransaction().commit();

        SLLeftSourceListComponent sourceListComponent = SLLeftSourceListComponent.getInstance();
        if (item.isList()) {
            sourceListComponent.removeChild((SLList) item, oldParent);
            sourceListComponent.addChild((SLList) item, target);
        }
        SLMiddleTableComponent.getInstance().reloadList();
        sourceListComponent.refresh(oldParent);
        sourceListComponent.refresh(target);
        return true;
    }
}
