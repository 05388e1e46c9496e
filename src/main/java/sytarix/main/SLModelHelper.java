package sytarix.main;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import sytarix.model.SLItem;
import sytarix.model.SLList;

import org.apache.log4j.Logger;

public class SLModelHelper {
	private static Logger logger = Logger.getLogger( SLModelHelper.class.getName() );

	public static SLItem createNextRecurrence(SLItem old) {

		// do any condition check here
		if (old == null)
			return null;
		
		if (!old.getIsComplete())
			return null;

		int recurrence = old.getRecurrence();
		if (recurrence <  SLRecurrenceType.SLRecurranceDaily.ordinal() )
			return null;
		
		if (old.getDueDate() == null)
			return null;
		
		if ( old.getParent() != null && !old.getParent().getHasDueDate() ) {
			return null;
		}
		
		logger.info("Will recur list/item "+old+ "recurrence"+ recurrence);
		
		// TODO: needs to handle time as well
		Calendar oldDate = advanceDate(old.getDueDate(), old.getRecurrence());

		long suffix =0;

		// suffix layout: MMDDYY
		if (oldDate != null) {
			suffix += ((oldDate.get(Calendar.YEAR))-2000);
			suffix += oldDate.get(Calendar.DAY_OF_MONTH)*100l;
			suffix += (oldDate.get(Calendar.MONTH)+1)*10000l;

			logger.info("returning suffix "+(suffix));
		}
		
		SLItem item = cloneForRecurrence( old,old.getParent(), suffix);
		item.setParent(old.getParent());
		
		return item;
		
	}

	/**
	 * @param recurrence - ordinal of SLRecurrenceType type

	 */
	private static Calendar advanceDate(Date oldDate, int recurrence) {
		if (oldDate == null)
			return null;

		int advanceDay =0;
		int advanceMonth =0;
		int advanceYear =0;
		
		GregorianCalendar newCal = (GregorianCalendar) GregorianCalendar.getInstance();
		newCal.setTime(oldDate);	

		switch (SLRecurrenceType.fromOrdinal(recurrence)) {
		case SLRecurranceNever:
		case SLRecurranceNone:
			return newCal;
		case SLRecurranceDaily:
			advanceDay += 1;
			break;
		case SLRecurranceWeekly:
			advanceDay += 7;
			break;
		case SLRecurranceBiWeekly:
			advanceDay += 14;
			break;
		case SLRecurranceMonthly:
			advanceMonth += 1;
			break;
		case SLRecurranceAnnually:
			advanceYear += 1;
			break;		
		default:
			break;
		}
		
		newCal.add(Calendar.DATE, advanceDay);
		newCal.add(Calendar.MONTH, advanceMonth);
		newCal.add(Calendar.YEAR, advanceYear);
		
	    return newCal;
	}

	private static SLItem cloneForRecurrence(SLItem source, SLList parent, long suffix) {
		SLItem item = null;
		
		if (!(source instanceof SLList)) {
			item = new SLItem();
			item.copyFieldsFrom(source);	
		}
		else {
			SLList list = new SLList();
			list.copyFrom((SLList)source);
			item = list;

		}
		
		// some common resets
		item.setCompletedOn(null);
		item.setIsComplete(false);
		item.setCreationDate(new Date( item.getLastModified() ));
		
		// recurring copy: new id and advanced due date
		if (suffix != 0) {
			// derive the new id from the original id and the date suffix
			long newId = source.getItemId();
			
			// remove an earlier suffix by dividing by 1M
			if (newId > 1000000000000000l )
				newId = newId/1000000;
			
			logger.info("suffix to add and orig"+suffix+":"+newId);		
			newId = newId*1000000 + suffix;
			logger.info("after conv "+newId);					
			
			item.setItemId(newId);

			if (source.getDueDate() != null && (parent == null || parent.getHasDueDate())) {
				Calendar newDueDate = advanceDate(source.getDueDate(), source.getRecurrence());
				item.setDueDate(newDueDate.getTime());			

			}
			source.setRecurrence(SLRecurrenceType.SLRecurranceNever.ordinal());			
			source.setLastModified(System.currentTimeMillis());

		}
		else {
			item.setDueDate(null);
			item.setDueTime(null);	
			if (item.getRecurrence() == SLRecurrenceType.SLRecurranceNever.ordinal())
				item.setRecurrence(SLRecurrenceType.SLRecurranceNone.ordinal());			
		}
			
		if (item instanceof SLList) {
			SLList parentList = (SLList)item;
			SLList sourceList = (SLList) source;

			
			// add each child to the new list
			if (sourceList.getChildren() != null) {
				for (SLItem child : sourceList.getChildren())  {
					parentList.addChild(cloneForRecurrence( child, parentList, suffix));
				}
			}
		}

		
		return item;		
		}

	/**
	 * @param listOrItem
	 * @param completeStatus
	 * @param completionApplyToAllChildren
	 * @return - did we have something to complete. If no list or no child list that needs to complete etc, then return false
	 */
	public static boolean applyCompletion(SLItem listOrItem,boolean completeStatus,
			boolean completionApplyToAllChildren) {

		SLList list = null;
		if (listOrItem != null  && listOrItem instanceof SLList )
			list = (SLList)listOrItem;
		if (list == null)
			return false;
		if(list.getChildren() == null || list.getChildren().size() == 0)
			return false;
		
		if (completionApplyToAllChildren) {
			// only check: report whether any descendant differs from the requested status
			for (SLItem item : list.getChildren() ) {
				if (item.getIsComplete() != completeStatus)
					return true;

				if (SLModelHelper.applyCompletion(item, completeStatus, completionApplyToAllChildren))
					return true;
			}
		}
		else {
			// for lists, complete children, but even after completing do not return
			// that will enable sub lists deep down the hierarchy to complete as per same rule. 
			// ultimate leaf with no children will simply return false
			for (SLItem item : list.getChildren() ) {

				if (item.getIsComplete() != completeStatus) {
					item.setIsComplete(completeStatus);
					item.setLastModified(System.currentTimeMillis());
				}
				SLModelHelper.applyCompletion(item, completeStatus, completionApplyToAllChildren);
			}
			return true;
		}

		return false;

	}

	static boolean containsItem(SLItem toFind, SLList list) {
		if ((toFind == null) || (list == null)) 
			return false;				

		if (list.getChildren() == null)
			return false;

		for( SLItem item : list.getChildren()) {
			if (item.equals(toFind))
				return true;

			if (item.isList()) {
				if (containsItem(toFind, (SLList) item) )
					return true;
			}
		}

		return false;

	}
	


}
