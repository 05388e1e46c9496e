/*
 * Lists sort orders by ordinal; fromOrdinal returns SLSortMAX for unmatched ordinals. The Integer
 * argument is unboxed in the comparison, so a null argument throws NullPointerException.
 */
package sytarix.main;

enum SLSortType {
	SLSortCreationUp, SLSortCreationDown, SLSortAlphaUp, SLSortAlphaDown,
	SLSortPriorityUp, SLSortPriorityDown, SLSortDueDateUp, SLSortDueDateDown,
	SLSortTagsUp, SLSortTagsDown, SLSortPriorityDownDueDateUp, SLSortDueDateUpPriorityDown, 
	SLSortCompletionUp, SLSortCompletionDown, SLSortItemsLists, SLSortListsItems, SLSortMAX;


	public static SLSortType fromOrdinal(Integer i) {

		for (SLSortType type : values()) {
			if (type.ordinal() == i)
				return type;
		}
		return SLSortType.SLSortMAX;

	}

}
