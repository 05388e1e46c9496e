/*
 * Runs a case-insensitive substring search over item titles and long notes, excluding items whose
 * title equals the root list's title. The search string is kept so reloadList can run the same
 * search again.
 */
package sytarix.main;

import java.util.ArrayList;

import sytarix.model.SLItem;

import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

class SLMiddleTableSearchModel extends SLMiddleTableModel {

    private String searchString;

    public String getSearchString() {
        return searchString;
    }

    SLMiddleTableSearchModel(Session session) {
        super(null, session);
        search("");
    }

    protected final void search(String searchString) {
        this.searchString = searchString;
        // An empty string gives no rows without querying the session, which is what the
        // constructor's initial call relies on.
        if (this.searchString.equals("")) {
            items = new ArrayList<SLItem>();
        } else {
            logger.debug("searching for " + this.searchString);
            // ilike with MatchMode.ANYWHERE matches the text at any position, and the or lets a
            // match in either field include the item.
            items = session.createCriteria(SLItem.class).
                    add(Restrictions.ne("title", SytaRixController.getmRootList().getTitle())).
                    add(Restrictions.or(Restrictions.ilike("title", this.searchString, MatchMode.ANYWHERE),
                    Restrictions.ilike("longNotes", this.searchString, MatchMode.ANYWHERE))).list();
            ModelUtils.moveInboxToTop(items);
            logger.info("looking for " + this.searchString + " found " + items.size());
        }
    }
}
